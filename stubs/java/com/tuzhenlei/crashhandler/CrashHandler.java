// Stand-in for the crashhandler library: writes uncaught exceptions to files/crash/<time>.txt, then
// hands on to the previous default handler.
package com.tuzhenlei.crashhandler;

import android.content.Context;

import java.io.File;
import java.io.PrintWriter;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final CrashHandler INSTANCE = new CrashHandler();
    private Context context;
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    /** flag is not used by this stand-in. */
    public void init(Context context, boolean flag) {
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) previous = current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable e) {
        try {
            File dir = new File(context.getFilesDir(), "crash");
            dir.mkdirs();
            try (PrintWriter writer = new PrintWriter(new File(dir, System.currentTimeMillis() + ".txt"))) {
                e.printStackTrace(writer);
            }
        } catch (Exception ignored) {
        }
        if (previous != null) previous.uncaughtException(thread, e);
    }
}
