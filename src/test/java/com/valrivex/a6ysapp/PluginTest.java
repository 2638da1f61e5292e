/*
 * Robolectric tests for installing plugins by code and for the plugin details screen. Each test
 * reaches the home screen first, then checks the PlugBean rows and the home grid's tiles against
 * what the add and details screens did. The stub server process answers the install requests. One
 * test stops it to force a network failure and restarts it in finally, so later tests still have
 * it.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.open;
import static com.valrivex.a6ysapp.TestSupport.pressDialog;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.valrivex.a6ysapp.activity.AddPlusActivity;
import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlusMemoActivity;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.dao.PlugBeanDao;
import com.valrivex.a6ysapp.ui.widget.ProgressDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubserver.StubServerProcess;

/** Adding a plugin by its code, and the plugin details screen. */
public class PluginTest extends AppTest {

    /**
     * Builds the home screen and waits for three header tiles. The later counts show these are the
     * two seeded plugins plus the add tile at index 2.
     */
    static IndexActivity home() {
        IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
        waitFor("the default plugin tiles", () -> home.gridLayout_header.getChildCount() == 3);
        return home;
    }

    /**
     * All stored rows for one plugin code, used to check installs, reinstalls and deletes.
     */
    static List<PlugBean> rows(String pid) {
        return DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Pid.eq(pid)).list();
    }

    /**
     * Puts text on the clipboard; the add screen reads the clipboard when the field is clicked.
     */
    private static void copy(Activity a, String s) {
        ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("t", s));
    }

    /**
     * Polls because the toast appears only after the asynchronous install answer.
     */
    private static void toast(String text) {
        waitFor("the toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void addPluginPastesCodeAndInstallsIt() {
        IndexActivity home = home();
        // Child 2 is the add tile, which comes after the two plugin tiles.
        click(home.gridLayout_header.getChildAt(2));
        AddPlusActivity add = open(home, AddPlusActivity.class);
        EditText field = add.findViewById(R.id.plugtextedit);
        // Clipboard text with other words around the code is not pasted, so the field stays empty.
        copy(add, "请安装 PLUG5C2E44");
        click(field);
        assertEquals("", field.getText().toString());
        // Surrounding spaces and the line break are trimmed, so this clipboard text is accepted.
        copy(add, " PLUG5C2E44\r\n");
        click(field);
        assertEquals("PLUG5C2E44", field.getText().toString());
        click(add, R.id.submit);
        toast("安装成功！");
        assertTrue(add.isFinishing());
        assertEquals("净化助手", rows("PLUG5C2E44").get(0).getTitle());
        // The installed plugin adds a fourth tile and takes the first position.
        assertEquals(4, home.gridLayout_header.getChildCount());
        assertEquals("净化助手", text(home.gridLayout_header.getChildAt(0), R.id.txt));
    }

    @Test
    public void unknownCodeShowsServerMessage() {
        home();
        AddPlusActivity add = Robolectric.buildActivity(AddPlusActivity.class).setup().get();
        ((EditText) add.findViewById(R.id.plugtextedit)).setText("PLUG000000");
        click(add, R.id.submit);
        toast("插件代码不存在！");
        assertFalse(add.isFinishing());
        // The rejected code leaves the two seeded rows unchanged.
        assertEquals(2, DbHelper.getDaoSession().getPlugBeanDao().count());
        // Without the server the install fails and its dialog closes.
        StubServerProcess.stop();
        try {
            click(add, R.id.submit);
            toast("安装失败，请检查网络！");
            // The progress dialog has to be closed after the failure.
            assertFalse(ProgressDialog.getInstance(true, add).isShowing());
        } finally {
            // Restarted in finally so that later tests keep a server even if an assertion fails.
            StubServerProcess.start();
        }
    }

    @Test
    public void marketLinkListsInstalledIdsAndCancelCloses() {
        home();
        AddPlusActivity add = Robolectric.buildActivity(AddPlusActivity.class).setup().get();
        click(add, R.id.goto_shichang);
        Intent page = nextStarted(add, MainActivity.class);
        // The market link lists the installed ids, each followed by a comma.
        assertEquals("https://portal.example/app/vapp/shichang.php?idlist=1,2,", page.getStringExtra("GOTOURL"));
        assertTrue(add.isFinishing());
        add = Robolectric.buildActivity(AddPlusActivity.class).setup().get();
        click(add, R.id.cancel);
        assertTrue(add.isFinishing());
    }

    @Test
    public void detailsToggleShareReinstallDelete() {
        IndexActivity home = home();
        PlusMemoActivity memo = Robolectric.buildActivity(PlusMemoActivity.class,
                new Intent().putExtra(PlusMemoActivity.PLUSPID, "PLUG7A31C2")).setup().get();
        assertEquals("示例影院", text(memo, R.id.txt));
        assertEquals("运行中", text(memo, R.id.status));
        // Stopping sets youxiao to 0 and changes the status text. The home tile at index 1 shows
        // the same state.
        click(memo, R.id.stop_btn);
        assertEquals("已停止", text(memo, R.id.status));
        assertEquals(0, rows("PLUG7A31C2").get(0).getYouxiao());
        View tile = home.gridLayout_header.getChildAt(1);
        assertEquals("已停止", text(tile, R.id.runstatus));
        // Clicking a plugin tile opens its details with its code.
        click(tile);
        assertEquals("PLUG7A31C2", nextStarted(home, PlusMemoActivity.class).getStringExtra(PlusMemoActivity.PLUSPID));

        click(memo, R.id.share_btn);
        ClipboardManager cm = (ClipboardManager) memo.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("PLUG7A31C2", cm.getPrimaryClip().getItemAt(0).getText().toString());

        // Reinstalling sets the plugin running again and keeps a single row.
        click(memo, R.id.update_btn);
        toast("安装成功！");
        assertEquals("运行中", text(memo, R.id.status));
        assertEquals(1, rows("PLUG7A31C2").size());

        // Delete needs the dialog's confirm button. Afterwards home is left with one plugin tile
        // plus the add tile.
        click(memo, R.id.del_btn);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(memo.isFinishing());
        assertEquals(0, rows("PLUG7A31C2").size());
        assertEquals(2, home.gridLayout_header.getChildCount());
    }

    @Test
    public void unknownPluginClosesDetails() {
        home();
        PlusMemoActivity memo = Robolectric.buildActivity(PlusMemoActivity.class,
                new Intent().putExtra(PlusMemoActivity.PLUSPID, "PLUG000000")).setup().get();
        // An unknown code shows an error and closes the screen right away.
        assertEquals("抱歉：插件错误！", ShadowToast.getTextOfLatestToast());
        assertTrue(memo.isFinishing());
    }
}
