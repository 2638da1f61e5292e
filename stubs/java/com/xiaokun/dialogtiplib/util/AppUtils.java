// Stand-in for the dialogtiplib utility that keeps the application context.
package com.xiaokun.dialogtiplib.util;

import android.content.Context;

public class AppUtils {
    private static Context context;

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }
}
