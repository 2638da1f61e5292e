/*
 * Robolectric tests for the player screen. Each test starts PlayActivity from an intent that
 * carries a VideoInfo JSON, or reaches it through the item page, and then waits on the player's
 * state or on last_play_position. It then checks the greenDAO rows for play history, episode lists
 * and downloads, along with toasts, the clipboard and the intents the player starts. The helpers
 * seed the database before a screen is built, because the player reads those rows when it starts.
 * The waits poll until the player has advanced, so position checks compare whole ticks of 1000 ms.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.open;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.valrivex.a6ysapp.activity.DeviceListActivity;
import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.ItemAcitvity;
import com.valrivex.a6ysapp.activity.MainActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.ItemListBean;
import com.valrivex.a6ysapp.bean.PlayViewLogBean;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.util.MD5;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The player screen, its history, episodes, controls and local copies. */
public class PlayTest extends AppTest {
    /**
     * Shorthand for the first item; ep(2) gives the address of item 1, episode 2.
     */
    private static String ep(int i) {
        return ep(1, i);
    }

    /**
     * Every (item, episode) pair gets its own address, so tests can compare vurl and
     * next_video_url exactly; ep(2, 3) ends in "/hls/2/3/index.m3u8".
     */
    private static String ep(int item, int i) {
        return "https://video.example/hls/" + item + "/" + i + "/index.m3u8";
    }

    /** A VideoInfo as the browser's sniffer hands it to the player. */
    private static String vinfo(String url, String page) {
        // Joined without escaping, so url and page must not contain quotes or backslashes. The
        // fixed title is what the first test expects to see as the history title.
        return "{\"url\":\"" + url + "\",\"videoFormat\":{\"name\":\"m3u8\"},\"sourcePageUrl\":\"" + page + "\",\"sourcePageTitle\":\"极地奇遇 第1集\"}";
    }

    private static ActivityController<PlayActivity> play(String vinfo) {
        // setup() runs create, start and resume, so the returned controller already holds a
        // started player. VINFOTYPE "1" is the type the history row is later asserted to carry.
        return Robolectric.buildActivity(PlayActivity.class, new Intent().putExtra("VINFOJSON", vinfo).putExtra("VINFOTYPE", "1")).setup();
    }

    /**
     * Takes the player once, before waiting. After a switch to fullscreen, call getGSYVideoPlayer
     * again, because it then returns a different view.
     */
    private static GSYVideoPlayer playing(PlayActivity a) {
        GSYVideoPlayer p = a.getGSYVideoPlayer();
        waitFor("the video playing", () -> p.getCurrentState() == GSYVideoPlayer.STATE_PLAYING);
        return p;
    }

    /**
     * Titles go in the given order with addresses ep(item, 1..n), so titles[0] is list position 0
     * and plays ep(item, 1). All rows of one item share that item's detail page.
     */
    private static void episodes(int item, String... titles) {
        for (int i = 0; i < titles.length; i++) {
            DbHelper.getDaoSession().getItemListBeanDao().insert(new ItemListBean(null, titles[i], ep(item, i + 1),
                    "https://video.example/detail/" + item + ".html", "云播M3U8"));
        }
    }

    /**
     * A download row with the given status and local server address. The tests expect only
     * "finish" rows to redirect the player to that address.
     */
    private static void finished(String url, String page, String status, String local) {
        DbHelper.getDaoSession().getVideoInfoBeanDao().insert(new VideoInfoBean(null, url, "index.m3u8", "m3u8", "m3u8",
                status, "/sdcard/x", local, 100, page, "极地奇遇 本地"));
    }

    @Test
    public void playsRecordsHistoryAndResumesAtTheSavedPosition() {
        // The page address differs from the video address, so the assertions below show which one
        // each field keeps.
        ActivityController<PlayActivity> c = play(vinfo(ep(1), "https://video.example/watch/1.html"));
        PlayActivity a = c.get();
        playing(a);
        waitFor("5 s played", () -> a.last_play_position >= 5000);
        // The single history row exists while playback is still running, before any pause or stop.
        PlayViewLogBean log = DbHelper.getDaoSession().getPlayViewLogBeanDao().loadAll().get(0);
        assertEquals(1, log.getType());
        assertEquals(ep(1), log.getUrl());
        assertEquals("极地奇遇 第1集", log.getTitle());

        // Pausing and stopping is what writes the position; the next line reads it back from the
        // stored row.
        c.pause().stop();
        long saved = DbHelper.getDaoSession().getPlayViewLogBeanDao().loadAll().get(0).getCurrentPosition();
        assertTrue(saved >= 5000);
        // restart and resume stand for coming back to the screen. Playback should pick up at the
        // saved position, so the first tick after it is exactly one second later, e.g. 6000 after
        // a saved 5000.
        c.restart();
        c.resume();
        playing(a);
        waitFor("the next tick", () -> a.last_play_position != saved);
        assertEquals(saved + 1000, a.last_play_position);
        // Resuming updates the existing row instead of adding a second one.
        assertEquals(1, DbHelper.getDaoSession().getPlayViewLogBeanDao().count());
    }

    @Test
    public void anAddressThatDoesNotPlayClosesWithAMessageAndForgetsThePosition() {
        String missing = "https://video.example/hls/9/9/index.m3u8";
        // The history row is seeded with a 7000 ms position, so the reset to 0 below is
        // observable.
        DbHelper.getDaoSession().getPlayViewLogBeanDao().insert(new PlayViewLogBean(null, "极地奇遇 第9集", missing, 1, 1L, null, 7000L));
        PlayActivity a = play(vinfo(missing, "https://video.example/watch/9.html")).get();
        waitFor("the screen closed", a::isFinishing);
        assertEquals("播放错误", ShadowToast.getTextOfLatestToast());
        // After the play error the stored position is cleared, so a later open starts from 0.
        assertEquals(0, (long) DbHelper.getDaoSession().getPlayViewLogBeanDao().loadAll().get(0).getCurrentPosition());
    }

    @Test
    public void nextEpisodeAndPickerFollowTheCachedList() {
        episodes(1, "第1集", "第2集", "第3集");
        // The page address equals ep(1), the video address of the first cached episode.
        PlayActivity a = play(vinfo(ep(1), ep(1))).get();
        // The next address is the row after the current one in the cached list.
        assertEquals(ep(2), a.next_video_url);
        // The next button stays hidden in the normal view and shows only in fullscreen.
        assertEquals(View.GONE, a.getGSYVideoPlayer().findViewById(R.id.next_video).getVisibility());
        click(a.getGSYVideoPlayer().getFullscreenButton());
        GSYVideoPlayer full = a.getGSYVideoPlayer();
        // Fullscreen uses a separate player view, so every later lookup goes through full.
        assertTrue(full != a.findViewById(R.id.detail_player));
        assertEquals(View.VISIBLE, full.findViewById(R.id.next_video).getVisibility());

        click(full.findViewById(R.id.select_video));
        assertEquals(View.VISIBLE, full.findViewById(R.id.select_video_rala).getVisibility());
        RecyclerView list = full.findViewById(R.id.recycler_view_sub);
        waitFor("the episodes", () -> list.findViewHolderForAdapterPosition(2) != null);
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title);
        // The playing episode, row 0, is drawn in the highlight colour.
        assertEquals(Color.parseColor("#f60f60"), first.getCurrentTextColor());
        // A row's holder used again for another episode takes that row's colour and click.
        RecyclerView.Adapter ad = list.getAdapter();
        // Builds a detached holder so the adapter's rebinding can be checked directly. Binding row
        // 1 and then row 0 must leave row 0's click, which plays ep(1).
        RecyclerView.ViewHolder h = ad.createViewHolder(list, 0);
        ad.bindViewHolder(h, 1);
        ad.bindViewHolder(h, 0);
        click(h.itemView.findViewById(R.id.title));
        assertEquals(ep(1), a.vurl);
        ad.bindViewHolder(h, 2);
        // Rebinding the same holder to a row that is not playing resets it to the plain colour.
        assertEquals(Color.parseColor("#333333"), ((TextView) h.itemView.findViewById(R.id.title)).getCurrentTextColor());
        // Picking row 1 switches to ep(2) and moves the next address on to ep(3).
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title));
        assertEquals(ep(2), a.vurl);
        assertEquals(ep(3), a.next_video_url);

        // The next button passes the next address to MainActivity with STOKCLOSE "1" and closes
        // the player.
        click(full.findViewById(R.id.next_video));
        Intent next = nextStarted(a, MainActivity.class);
        assertEquals(ep(3), next.getStringExtra("GOTOURL"));
        assertEquals("1", next.getStringExtra("STOKCLOSE"));
        assertTrue(a.isFinishing());

        // Item 2 is listed in reverse: ep(2, 3) is at position 0 and ep(2, 2) at position 1. The
        // next address follows list order, not episode number.
        episodes(2, "第3集", "第2集", "第1集");
        assertEquals(ep(2, 2), play(vinfo(ep(2, 3), ep(2, 3))).get().next_video_url);
    }

    @Test
    public void speedCyclesAndCopyLinkCopiesThePage() {
        PlayActivity a = play(vinfo(ep(1), "https://video.example/watch/1.html")).get();
        View speed = a.getGSYVideoPlayer().findViewById(R.id.beisu_this);
        // Three clicks step through 1.5, then 2.0, then back to 1.0, whose label is "倍速".
        String[] labels = {"x1.5", "x2.0", "倍速"};
        double[] speeds = {1.5, 2.0, 1.0};
        for (int i = 0; i < 3; i++) {
            click(speed);
            assertEquals(labels[i], ((TextView) speed).getText().toString());
            assertEquals(speeds[i], a.beisu_speed, 0);
        }
        // The copied link is the source page, not the video address.
        click(a.getGSYVideoPlayer().findViewById(R.id.copyurl_this));
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("https://video.example/watch/1.html", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        waitFor("the toast", () -> "链接复制成功！".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void finishedLocalCopyIsPreferred() {
        // Seeds one finished copy that matches by video address, and two finished copies that
        // share a page. It also seeds a still-loading copy of ep(2).
        String page = "https://video.example/watch/1.html?ep=2";
        finished(ep(1), "https://video.example/watch/1.html", "finish", "http://127.0.0.1:8090/a/index.m3u8");
        finished("https://video.example/old/2.m3u8", page, "finish", "http://127.0.0.1:8090/old/index.m3u8");
        finished("https://video.example/new/2.m3u8", page, "finish", "http://127.0.0.1:8090/new/index.m3u8");
        finished(ep(2), page, "loading", "http://127.0.0.1:8090/loading/index.m3u8");

        // This page matches no row, so the match comes from the video address. The stored row's
        // page then replaces the one in the intent.
        PlayActivity byUrl = play(vinfo(ep(1), "https://video.example/x")).get();
        assertEquals("http://127.0.0.1:8090/a/index.m3u8", byUrl.vurl);
        assertTrue(byUrl.is_local);
        assertEquals("https://video.example/watch/1.html", byUrl.videoInfo.getSourcePageUrl());
        // ep(2) matches only the loading row, which is passed over. Of the two finished rows for
        // this page, the one inserted later ("new") wins.
        PlayActivity byPage = play(vinfo(ep(2), page)).get();
        assertEquals("http://127.0.0.1:8090/new/index.m3u8", byPage.vurl);
        // The title is taken from the stored download row as well.
        assertEquals("极地奇遇 本地", byPage.vname);
        assertTrue(byPage.is_local);
        // Download-and-play is refused while the source is already local.
        click(byPage.getGSYVideoPlayer().findViewById(R.id.down_and_play));
        waitFor("the refusal", () -> "已经是本地播放啦！".equals(ShadowToast.getTextOfLatestToast()));
        click(byPage.getGSYVideoPlayer().findViewById(R.id.download_this));
        // Download reopens the download center in front instead of starting a new one.
        assertTrue((nextStarted(byPage, DownloadCenterActivity.class).getFlags() & Intent.FLAG_ACTIVITY_REORDER_TO_FRONT) != 0);
    }

    @Test
    public void liveListHidesDownloadAndSpeedAndTheImageAdOpensItsLink() {
        // Opening home and waiting for APPConfigMap loads the app config before the live list is
        // extended.
        HomeTest.home();
        waitFor("the config", () -> MainApplication.APPConfigMap != null);
        MainApplication.ZhiBoUrlList.add("https://live.example/");
        // The page address begins with the added live entry, and the player marks the video as
        // live.
        PlayActivity a = play(vinfo(ep(1), "https://live.example/ch1")).get();
        GSYVideoPlayer p = a.getGSYVideoPlayer();
        assertTrue(a.videoInfo.getZhibo());
        for (int id : new int[]{R.id.download_this, R.id.beisu_this, R.id.down_and_play}) {
            assertEquals(View.GONE, p.findViewById(id).getVisibility());
        }
        // The progress bar is disabled for live video.
        assertFalse(p.findViewById(R.id.progress).isEnabled());

        waitFor("the image ad", () -> p.findViewById(R.id.my_ad_rala).getVisibility() == View.VISIBLE);
        assertEquals("月光面包店 夜间开播", text(p, R.id.ad_img_title));
        // The image ad opens its link through MainActivity.
        click(p.findViewById(R.id.ad_img));
        assertEquals("https://video.example/detail/5.html", nextStarted(a, MainActivity.class).getStringExtra("GOTOURL"));
        click(p.findViewById(R.id.big_screen));
        waitFor("the device list", () -> shadowOf(a).peekNextStartedActivity() != null);
        // Casting forwards the VideoInfo JSON with its live flag set.
        assertTrue(nextStarted(a, DeviceListActivity.class).getStringExtra("VINFOJSON").contains("\"zhibo\":true"));
    }

    /** The player as the item page opens it for one of its episodes (grid 0: m3u8, grid 1: mp4). */
    private static PlayActivity fromItem(int grid, int i) {
        // Opens the item page for detail 1, clicks episode i of the given grid and returns the
        // player it started.
        ItemAcitvity item = ItemTest.item("https://video.example/detail/1.html");
        click(ItemTest.episode(item, grid, i));
        return open(item, PlayActivity.class);
    }

    @Test
    public void downloadThisFromTheItemPageThenPlaysTheLocalCopyWhenFinished() {
        HomeTest.home();
        // Expected local names are the MD5 of the source address: an m3u8 gets a folder holding
        // index.m3u8, and an mp4 gets a single .mp4 file.
        String[] locals = {MD5.md5(ep(1)) + "/index.m3u8", MD5.md5("https://video.example/mp4/1/1.mp4") + ".mp4"};
        for (int grid = 0; grid < 2; grid++) {
            PlayActivity a = fromItem(grid, 0);
            playing(a);
            click(a.getGSYVideoPlayer().findViewById(R.id.download_this));
            nextStarted(a, DownloadCenterActivity.class);
            String local = "http://127.0.0.1:8090/" + locals[grid];
            // Once the download finishes, the running player switches to the local server copy.
            waitFor("the local copy", () -> local.equals(a.vurl));
            long at = a.last_play_position;
            assertTrue(a.is_local);
            assertEquals("切换到本地资源播放", ShadowToast.getTextOfLatestToast());
            // The local copy must advance at least two more seconds without the screen closing.
            waitFor("the local copy playing on", () -> a.last_play_position >= at + 2000);
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void downloadThisWithoutAFormatTakesTheAddressSuffix() {
        HomeTest.home();
        String mp4 = "https://video.example/mp4/1/2.mp4";
        // The JSON has no videoFormat, so the format has to come from the ".mp4" ending of the
        // address.
        PlayActivity a = play("{\"url\":\"" + mp4 + "\",\"sourcePageTitle\":\"极地奇遇 第2集\"}").get();
        playing(a);
        click(a.getGSYVideoPlayer().findViewById(R.id.download_this));
        waitFor("the download", () -> DownloadTest.row(mp4) != null && "finish".equals(DownloadTest.row(mp4).getStatus()));
        // The stored row expects type "normal" and extension "mp4".
        assertEquals("normal mp4", DownloadTest.row(mp4).getVideoType() + " " + DownloadTest.row(mp4).getFileExtension());
    }

    @Test
    public void downloadAndPlayStartsFromTheLocalServer() {
        HomeTest.home();
        // Index 1 of the m3u8 grid is ep(2), whose MD5 names the local folder checked below.
        PlayActivity a = fromItem(0, 1);
        playing(a);
        click(a.getGSYVideoPlayer().findViewById(R.id.down_and_play));
        // Waits for the toast that reports download-and-play has started.
        waitFor("the local start", () -> "开始边下边播".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("http://127.0.0.1:8090/" + MD5.md5(ep(2)) + "/index.m3u8", a.vurl);
        // Playback has to reach the playing state again from the local address.
        playing(a);
    }

    @Test
    public void anEpisodePickedAfterAResumedOneStartsAtTheBeginning() {
        episodes(1, "第1集", "第2集");
        // A saved 7000 ms for ep(1) makes the first episode resume partway through.
        DbHelper.getDaoSession().getPlayViewLogBeanDao().insert(new PlayViewLogBean(null, "第1集", ep(1), 1, 1L, null, 7000L));
        PlayActivity a = play(vinfo(ep(1), ep(1))).get();
        // Reaching 8000 proves the resume started at 7000 and not at 0.
        waitFor("the resumed position", () -> a.last_play_position >= 8000);
        click(a.getGSYVideoPlayer().getFullscreenButton());
        GSYVideoPlayer full = a.getGSYVideoPlayer();
        click(full.findViewById(R.id.select_video));
        RecyclerView list = full.findViewById(R.id.recycler_view_sub);
        waitFor("the episodes", () -> list.findViewHolderForAdapterPosition(1) != null);
        click(list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title));
        assertEquals(ep(2), a.vurl);
        // The picked episode must not inherit the 7000 ms; its first tick is expected to read
        // exactly 1000.
        waitFor("the first second", () -> a.last_play_position > 0 && a.last_play_position < 7000);
        assertEquals(1000, a.last_play_position);
    }
}
