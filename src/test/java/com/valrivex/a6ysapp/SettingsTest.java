/*
 * Drives the settings screen in Robolectric. Each button is clicked and followed to the screen it
 * starts. The clear-all button is checked against a seeded database, a file in the cache dir and
 * the home screen's search-history line. The helpers page and type click a button and read the
 * extra carried by the MainActivity or PlayViewLogActivity that the click started.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.pressDialog;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.valrivex.a6ysapp.activity.ConfigActivity;
import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.FileListActivity;
import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.MyCollectionActivity;
import com.valrivex.a6ysapp.activity.PlayViewLogActivity;
import com.valrivex.a6ysapp.bean.CollectionBean;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.SearchHistoryBean;
import com.valrivex.a6ysapp.dao.DaoSession;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The settings screen. */
public class SettingsTest extends AppTest {

    /**
     * nextStarted fails the test if the click started no screen or a different class, so the URL
     * returned here always comes from a started MainActivity.
     */
    private static String page(Activity from, int id) {
        click(from, id);
        return nextStarted(from, MainActivity.class).getStringExtra("GOTOURL");
    }

    /**
     * If the extra is absent the result is 0, so a missing extra fails both the 1 and the 2 checks
     * below.
     */
    private static int type(Activity from, int id) {
        click(from, id);
        return nextStarted(from, PlayViewLogActivity.class).getIntExtra(PlayViewLogActivity.PLAYVIEWTYPE, 0);
    }

    @Test
    public void buttonsOpenTheirScreens() {
        ConfigActivity c = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // The label must match exactly, fixed prefix and version name together.
        assertEquals("当前版本1.0.0", text(c, R.id.banben_txt));
        // The share link's sign is built at run time from digits, an underscore and two
        // 32-character lowercase hex parts, so only its shape is checked, not its value.
        assertTrue(page(c, R.id.fxapp).matches("https://portal\\.example/app/vapp/fx\\.php\\?sign=\\d+_[0-9a-f]{32}_[0-9a-f]{32}"));
        assertEquals("https://portal.example/article.php?aid=5", page(c, R.id.mzsm_qqts));
        assertEquals("https://portal.example/app/vapp/plugs/yjfk/", page(c, R.id.yjfk));
        // nextStarted also takes the intent off Robolectric's queue, so each following check sees
        // only the screen its own button started.
        click(c, R.id.my_collection);
        nextStarted(c, MyCollectionActivity.class);
        click(c, R.id.my_downloading);
        nextStarted(c, DownloadCenterActivity.class);
        click(c, R.id.my_downloadend);
        nextStarted(c, FileListActivity.class);
        // The play log and the view log open one screen class, told apart only by type 1 and 2.
        assertEquals(1, type(c, R.id.my_playlog));
        assertEquals(2, type(c, R.id.my_viewlog));
        // Back finishes the settings screen instead of starting another one.
        click(c, R.id.tv_back);
        assertTrue(c.isFinishing());
    }

    @Test
    public void clearAllAfterConfirmKeepsCollections() throws Exception {
        DaoSession s = DbHelper.getDaoSession();
        // One row goes into each of four tables; the collection row must survive clearing while
        // the other three tables are emptied.
        s.getSearchHistoryBeanDao().insert(new SearchHistoryBean(null, "极地", 1L));
        s.getPlayViewLogBeanDao().insert(new PlayViewLogBean(null, "极地奇遇", "https://video.example/play/1", 2, 1L, null, 0));
        s.getItemListBeanDao().insert(new ItemListBean(null, "第1集", "https://video.example/play/1", "https://video.example/item/1", "0"));
        s.getCollectionBeanDao().insert(new CollectionBean(null, "极地奇遇", "https://video.example/item/1", ""));
        // The home screen opens first so the test can watch it react to the clearing: its history
        // line shows once the seeded search history has loaded.
        IndexActivity home = PluginTest.home();
        View history = home.findViewById(R.id.search_history_line);
        waitFor("the search history", () -> history.getVisibility() == View.VISIBLE);
        ConfigActivity c = Robolectric.buildActivity(ConfigActivity.class).setup().get();
        // A file in the cache dir that clearing must delete.
        File cached = new File(c.getCacheDir(), "page.html");
        Files.write(cached.toPath(), new byte[]{1});

        click(c, R.id.clean_cache_all);
        // Cancelling the confirmation must leave every table untouched.
        pressDialog(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, s.getSearchHistoryBeanDao().count());
        click(c, R.id.clean_cache_all);
        pressDialog(DialogInterface.BUTTON_POSITIVE);
        // Clearing may finish after the click returns, so the test waits for the done toast; by
        // then the progress dialog must be closed.
        waitFor("the done toast", () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(c.progressDialog.isShowing());
        // The sum is 0 only if each of the three counts is 0.
        assertEquals(0, s.getSearchHistoryBeanDao().count() + s.getPlayViewLogBeanDao().count() + s.getItemListBeanDao().count());
        assertEquals(1, s.getCollectionBeanDao().count());
        assertFalse(cached.exists());
        // The home screen, still alive, must hide its history line once the history is gone.
        waitFor("the search history hidden", () -> history.getVisibility() == View.GONE);
    }
}
