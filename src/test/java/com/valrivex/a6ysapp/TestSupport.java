package com.valrivex.a6ysapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import android.app.AlertDialog;

import com.valrivex.a6ysapp.util.SharedPreferencesHelper;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import stubserver.StubServerProcess;

/** Shared by the tests and the start command: waiting on the paused main looper, following started screens, and clearing the app's static state between tests. */
public final class TestSupport {

    private TestSupport() {
    }

    /** Runs the main looper, its clock moving on, until the condition holds; fails after about 30 s. */
    public static void waitFor(String what, BooleanSupplier condition) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The next activity that the given one started, checked against the expected class. */
    public static Intent nextStarted(Activity from, Class<? extends Activity> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started, expected " + expected.getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that the given one started, as the system would. */
    public static <T extends Activity> T open(Activity from, Class<T> expected) {
        return Robolectric.buildActivity(expected, nextStarted(from, expected)).setup().get();
    }

    /** Presses a button of the newest AlertDialog (DialogInterface.BUTTON_POSITIVE or _NEGATIVE). */
    public static void pressDialog(int which) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull("no dialog shown", dialog);
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A click as the user makes it, then the main looper runs. ButterKnife's listener takes one
     * click per main-looper turn (a static flag set again by a posted task), so the flag is set first.
     */
    public static void click(View view) {
        setStatic(butterknife.internal.DebouncingOnClickListener.class, "enabled", true);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void click(Activity activity, int id) {
        click(activity.findViewById(id));
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The app's own preferences ("APP"), where it keeps the suid, counters and plugin state. */
    public static SharedPreferencesHelper prefs() {
        return SharedPreferencesHelper.getInstance(MainApplication.getInstance(), "APP");
    }

    /** What the server stand-in logged of the POSTs it received. */
    public static String serverLog() {
        File log = new File("target/stubserver-posts.log");
        try {
            return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs body against a server stand-in whose data file holds content instead; the usual server comes back after. */
    public static void withServerData(String file, String content, Runnable body) {
        try {
            File dir = Files.createTempDirectory("stubserver").toFile(), data = new File(dir, "stubs/server");
            data.mkdirs();
            for (File f : new File("stubs/server").listFiles()) Files.copy(f.toPath(), new File(data, f.getName()).toPath());
            Files.write(new File(data, file).toPath(), content.getBytes(StandardCharsets.UTF_8));
            StubServerProcess.stop();
            System.setProperty("stubserver.dir", dir.getPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        try {
            StubServerProcess.start();
            body.run();
        } finally {
            StubServerProcess.stop();
            System.clearProperty("stubserver.dir");
            StubServerProcess.start();
        }
    }

    /** The app keeps process-wide singletons; each test gets a new Application, so they are cleared after a test. */
    public static void clearStatics() {
        setStatic(DbHelper.class, "instance", null);
        setStatic(EventBus.class, "defaultInstance", null);
        setStatic(OpenActHelper.class, "instance", null);
        com.valrivex.a6ysapp.activity.IndexActivity.mActivity = null;
        MainApplication.APPConfigMap = null;
        MainApplication.ban_searck_key = null;
        MainApplication.APPSingleList.clear();
        MainApplication.ZhiBoUrlList.clear();
        com.valrivex.a6ysapp.activity.PlayActivity.auto_bigscreen = false;
    }

    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
