/*
 * Exercises the home screen against the test server's plugin list, notice, update and config data.
 * home builds and resumes an IndexActivity and is shared with other test classes. tile finds a
 * plugin tile in the header grid by its title, while store and stored seed and read plugin rows by
 * pid. The tests cover a first start, the plugin check on later starts, a failed plugin check, the
 * header buttons, an interrupted download coming back paused, and pressing back twice to leave.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.valrivex.a6ysapp.activity.AddPlusActivity;
import com.valrivex.a6ysapp.activity.ConfigActivity;
import com.valrivex.a6ysapp.activity.IndexActivity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.MyCollectionActivity;
import com.valrivex.a6ysapp.activity.PlusMemoActivity;
import com.valrivex.a6ysapp.bean.PlugBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.PlugBeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The home screen. */
public class HomeTest extends AppTest {

    static IndexActivity home() {
        // setup() runs create, start and resume, so the screen's start-up work has begun when this
        // returns; callers wait for its asynchronous results.
        return Robolectric.buildActivity(IndexActivity.class).setup().get();
    }

    private static View tile(IndexActivity home, String title) {
        for (int i = 0; i < home.gridLayout_header.getChildCount(); i++) {
            View t = home.gridLayout_header.getChildAt(i);
            if (title.equals(((TextView) t.findViewById(R.id.txt)).getText().toString())) return t;
        }
        // Fails the test by name instead of returning null.
        throw new AssertionError("no tile " + title);
    }

    private static PlugBean stored(String pid) {
        // unique() yields one row or null, so each pid must be stored at most once.
        return DbHelper.getDaoSession().getPlugBeanDao().queryBuilder().where(PlugBeanDao.Properties.Pid.eq(pid)).unique();
    }

    private static void store(String pid, String title, int youxiao, String updateTime) {
        // youxiao is 1 for a running plugin and 0 for a stopped one in these tests, and updateTime
        // is what decides whether a running plugin is reinstalled.
        DbHelper.getDaoSession().getPlugBeanDao().insert(new PlugBean(null, 0, pid, title, null,
                "https://portal.example/article.php?aid=8", youxiao, 0, updateTime, "", "", "", "", "", "", "", ""));
    }

    @Test
    public void firstStartShowsDefaultPluginsNoticeUpdateBarAndConfig() {
        IndexActivity home = home();
        // On a first start there are three tiles: the plugin tiles, plus at index 2 the tile that
        // opens AddPlusActivity.
        waitFor("tiles, config, notice and update bar", () -> home.gridLayout_header.getChildCount() == 3
                && MainApplication.APPConfigMap != null
                && home.findViewById(R.id.app_notice_line).getVisibility() == View.VISIBLE
                && home.findViewById(R.id.update_new).getVisibility() == View.VISIBLE);
        // plug_lastid holds the last default plugin id fetched, which is 2 here.
        assertEquals(2, TestSupport.prefs().getSharedPreference("plug_lastid", 0));
        // The banned keywords come from the loaded config.
        assertArrayEquals(new String[]{"禁播影片", "盗版资源"}, MainApplication.ban_searck_key);
        assertEquals("运行中", ((TextView) tile(home, "示例影院").findViewById(R.id.runstatus)).getText().toString());

        tile(home, "示例影院").performClick();
        assertEquals("https://video.example/", nextStarted(home, MainActivity.class).getStringExtra("GOTOURL"));
        home.gridLayout_header.getChildAt(2).performClick();
        nextStarted(home, AddPlusActivity.class);
        TextView notice = home.findViewById(R.id.app_notice);
        assertEquals("公告：示例站点已更新五部影片，点此查看说明", notice.getText().toString());
        notice.performClick();
        assertEquals("https://portal.example/article.php?aid=5", nextStarted(home, MainActivity.class).getStringExtra("GOTOURL"));
    }

    @Test
    public void activePluginsAreCheckedAndOnlyChangedOnesReinstalled() {
        TestSupport.prefs().put("plug_lastid", 2);
        // 示例影院 runs with a stale update time, 旧帮助 runs with an update time the test expects to
        // keep, and 净化助手 is stopped.
        store("PLUG7A31C2", "示例影院", 1, "old");
        store("PLUG2B94E0", "旧帮助", 1, "2024-03-18 09:30:00");
        store("PLUG5C2E44", "净化助手", 0, "old");
        IndexActivity home = home();
        // The reinstall shows when the stale row takes the server's update time; first_star_app
        // must also have been set to "1".
        waitFor("the reinstall and the config", () -> "2024-05-01 10:00:00".equals(stored("PLUG7A31C2").getUpdate_time())
                && MainApplication.APPConfigMap != null
                && "1".equals(TestSupport.prefs().getSharedPreference("first_star_app", "")));
        assertEquals("https://video.example/", stored("PLUG7A31C2").getUrl());
        // The running plugin with a current time keeps its stored title, and the stopped one is
        // left untouched.
        assertEquals("旧帮助", stored("PLUG2B94E0").getTitle());
        assertEquals("old", stored("PLUG5C2E44").getUpdate_time());
        // Nothing new after plug_lastid: the saved id stays, so the defaults are not fetched again.
        assertEquals(2, TestSupport.prefs().getSharedPreference("plug_lastid", 0));

        View stopped = tile(home, "净化助手");
        // A stopped plugin's tile opens PlusMemoActivity with its pid instead of its site.
        assertEquals("已停止", ((TextView) stopped.findViewById(R.id.runstatus)).getText().toString());
        stopped.performClick();
        assertEquals("PLUG5C2E44", nextStarted(home, PlusMemoActivity.class).getStringExtra("PLUSPID"));
    }

    @Test
    public void failedPluginChecksStillLoadTheConfig() {
        store("PLUG7A31C2", "示例影院", 1, "old");
        // plugins.json is served as plain text while the block runs; the config must still load
        // and fill the banned keywords.
        TestSupport.withServerData("plugins.json", "维护中", () -> {
            home();
            waitFor("the config", () -> MainApplication.APPConfigMap != null);
        });
        assertArrayEquals(new String[]{"禁播影片", "盗版资源"}, MainApplication.ban_searck_key);
    }

    @Test
    public void shareSettingsCollectionsAndArticle() {
        IndexActivity home = home();
        click(home.findViewById(R.id.app_share));
        // The test fixes only the prefix of the share address, up to its sign parameter.
        assertTrue(nextStarted(home, MainActivity.class).getStringExtra("GOTOURL").startsWith("https://app.example/app/vapp/fx.php?sign="));
        click(home.findViewById(R.id.app_config));
        nextStarted(home, ConfigActivity.class);
        click(home.findViewById(R.id.app_shoucan));
        nextStarted(home, MyCollectionActivity.class);
        // The bottom bar opens an article page in the in-app browser.
        click(home.findViewById(R.id.bottom));
        assertEquals("https://app.example/article.php?aid=5", nextStarted(home, MainActivity.class).getStringExtra("GOTOURL"));
    }

    @Test
    public void unfinishedDownloadComesBackPaused() {
        String url = "https://video.example/media/2.mp4";
        // A download saved with status loading, the way an interrupted run leaves it.
        DbHelper.getDaoSession().getVideoInfoBeanDao().insert(new VideoInfoBean(null, url, "山海小镇", "normal", "mp4",
                "loading", null, null, 0, "https://video.example/watch/2.html", "山海小镇"));
        home();
        waitFor("the toast", () -> ShadowToast.showedToast("有下载任务未完成（已暂停）"));
        // On start, the home re-adds the task to the download manager, marks it pause in the
        // database and shows a toast.
        assertTrue(MainApplication.downloadManager.InTask(url));
        assertEquals("pause", DbHelper.getDaoSession().getVideoInfoBeanDao().loadAll().get(0).getStatus());
    }

    @Test
    public void backTwiceLeaves() {
        IndexActivity home = home();
        // Robolectric's clock starts near 0; the app has been open a while, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first back press only warns; a second one, pressed right away, finishes the
        // activity.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        waitFor("the toast", () -> "再按一次退出APP".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(home.isFinishing());
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(home.isFinishing());
    }
}
