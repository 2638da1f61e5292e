/*
 * Checks the update flow from the home screen: the update bar, the offer dialog, and the APK
 * download that follows. It also sends a down_app action through OpenActHelper, once for a good
 * URL and once for one that fails. Successful paths end in downloaded, which waits for the newest
 * progress dialog to close and then checks the file in the external cache dir.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.HomeTest.home;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;

import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.base.BaseData;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

/** The in-app update and the APK download with its progress dialog. */
public class UpdateTest extends AppTest {
    private static final String APK = "https://download.example/app/a6ys-1.1.0.apk";

    /** The progress dialog last shown: it reaches 100 and closes, and the APK is whole. */
    private static void downloaded(File apk) throws Exception {
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("the APK", () -> !dialog.isShowing());
        // Progress 100 on a closed dialog separates a finished download from a failure that closed
        // the dialog early.
        assertEquals(100, dialog.getProgress());
        byte[] b = Files.readAllBytes(apk.toPath());
        // The whole file is 32 KiB and starts with PK, the ZIP signature every APK carries.
        assertEquals(32 * 1024, b.length);
        assertEquals("PK", new String(b, 0, 2, "ISO-8859-1"));
    }

    @Test
    public void updateButtonOffersTheNewVersionAndDownloadsIt() throws Exception {
        IndexActivity home = home();
        waitFor("the update bar", () -> home.findViewById(R.id.update_new).getVisibility() == View.VISIBLE);
        // The update bar shows only after the home screen has read the APK URL from the server's
        // update data.
        assertEquals(APK, home.mApkFileUrl);
        click(home.findViewById(R.id.update_new_btn));
        waitFor("the offer", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog offer = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("发现新版本", offer.getTitle().toString());
        assertEquals("新版本：1.1.0\n1. 新增旧站（GBK）搜索\n2. 修复下载列表刷新", offer.getMessage().toString());
        TestSupport.pressDialog(DialogInterface.BUTTON_POSITIVE);
        downloaded(new File(home.getExternalCacheDir(), "a6ys-1.1.0.apk"));
    }

    @Test
    public void downAppShowsProgressAndClosesItOnError() throws Exception {
        IndexActivity home = home();
        BaseData down = new BaseData();
        down.setClick_type("down_app");
        down.setClick_value(APK);
        OpenActHelper.getInstance(home).openAct(down);
        downloaded(new File(home.getExternalCacheDir(), "a6ys-1.1.0.apk"));

        // A URL expected to fail: the dialog must still close, and no partial file may be left
        // behind.
        down.setClick_value("https://download.example/app/a6ys-0.9.0.apk");
        OpenActHelper.getInstance(home).openAct(down);
        // Taken right after openAct, so this is the second download's dialog, not the first one's.
        ProgressDialog failing = (ProgressDialog) ShadowDialog.getLatestDialog();
        waitFor("the dialog closed", () -> !failing.isShowing());
        assertFalse(new File(home.getExternalCacheDir(), "a6ys-0.9.0.apk").exists());
    }
}
