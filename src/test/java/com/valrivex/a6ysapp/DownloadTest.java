package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.DownloadTask;
import com.valrivex.a6ysapp.event.RefreshDownloadingListEvent;
import com.valrivex.a6ysapp.service.DownloadForegroundService;
import com.valrivex.a6ysapp.util.MD5;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** m3u8 and plain downloads, their queue, restart and service, and the local server that plays them. */
public class DownloadTest extends AppTest {
    /**
     * HLS and MP4 are shared with DownloadScreensTest; PAGE is the source page of every task built
     * here.
     */
    static final String PAGE = "https://video.example/watch/1.html", HLS = "https://video.example/hls/1/2/index.m3u8";
    static final String MP4 = "https://video.example/mp4/2/1.mp4";
    /**
     * Counted down once, after which await returns at once for every waiting thread, including
     * later ones.
     */
    private final CountDownLatch gate = new CountDownLatch(1);

    /**
     * Builds a task for url with a fixed name, page and title. The extension is m3u8 only for type
     * m3u8, otherwise mp4.
     */
    private static DownloadTask task(String url, String type) {
        return new DownloadTask(url, "极地奇遇", type, "m3u8".equals(type) ? "m3u8" : "mp4", url, PAGE, "极地奇遇 第1集", 0);
    }

    /**
     * unique() throws on a second record for the same URL, so duplicates fail the test.
     */
    static VideoInfoBean row(String url) {
        return DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder().where(VideoInfoBeanDao.Properties.Url.eq(url)).unique();
    }

    private static void finished(String... urls) {
        waitFor("the downloads", () -> {
            for (String u : urls) if (!"finish".equals(row(u).getStatus())) return false;
            return true;
        });
    }

    /**
     * A null range sends a plain GET.
     */
    private static Response get(String url, String range) throws IOException {
        Request.Builder r = new Request.Builder().url(url);
        if (range != null) r.header("Range", range);
        return new OkHttpClient().newCall(r.build()).execute();
    }

    private static byte[] bytes(String url) throws IOException {
        // try-with-resources closes the response after its body is read.
        try (Response r = get(url, null)) {
            assertEquals(url, 200, r.code());
            return r.body().bytes();
        }
    }

    /** Download threads wait here on their first progress until the gate opens. */
    @Subscribe
    public void onProgress(RefreshDownloadingListEvent event) throws InterruptedException {
        // Only background threads block. Under Robolectric the main looper runs on the test
        // thread, which must never wait on its own gate.
        if (!Looper.getMainLooper().isCurrentThread()) gate.await();
    }

    @Test
    public void m3u8AndPlainFileDownloadAndPlayFromLocalServer() throws IOException {
        // Both tasks are queued together and waited for together.
        MainApplication.downloadManager.addTask(task(HLS, "m3u8"));
        MainApplication.downloadManager.addTask(task(MP4, "normal"));
        finished(HLS, MP4);

        VideoInfoBean hls = row(HLS), mp4 = row(MP4);
        // The local folder is named by the MD5 of the remote playlist URL.
        String local = "http://127.0.0.1:8090/" + MD5.md5(HLS) + "/";
        assertEquals(local + "index.m3u8", hls.getLocalUrl());
        String playlist = new String(bytes(hls.getLocalUrl()), StandardCharsets.UTF_8);
        // The saved playlist lists segments by index from 0.ts to 11.ts, each 2 seconds long, and
        // ends with ENDLIST.
        assertTrue(playlist, playlist.startsWith("#EXTM3U\n") && playlist.contains("#EXTINF:2.000,\n0.ts\n")
                && playlist.endsWith("\n11.ts\n#EXT-X-ENDLIST\n"));
        // Local 3.ts matches the remote hd/seg3.ts, so segments are stored under their index.
        assertArrayEquals(bytes("https://video.example/hls/1/2/hd/seg3.ts"), bytes(local + "3.ts"));

        // A plain file is served at its URL's MD5 plus .mp4, and all 200000 bytes match the
        // original.
        assertEquals("http://127.0.0.1:8090/" + MD5.md5(MP4) + ".mp4", mp4.getLocalUrl());
        assertEquals(200_000, mp4.getSize());
        byte[] original = bytes(MP4);
        assertArrayEquals(original, bytes(mp4.getLocalUrl()));
        // bytes=199990- asks for the last 10 of 200000 bytes. The answer is 206 with Content-Range
        // 199990-199999/200000 and exactly those bytes.
        try (Response part = get(mp4.getLocalUrl(), "bytes=199990-")) {
            assertEquals(206, part.code());
            assertEquals("bytes 199990-199999/200000", part.header("Content-Range"));
            assertArrayEquals(Arrays.copyOfRange(original, 199990, 200000), part.body().bytes());
        }
    }

    @Test
    public void queueKeepsToMaxConcurrentTaskUnderForegroundService() {
        // The service is built here, so its shadow can record the foreground notification and the
        // self-stop.
        DownloadForegroundService service = Robolectric.buildService(DownloadForegroundService.class).create().get();
        ShadowService shadow = shadowOf(service);
        EventBus.getDefault().register(this);
        // With the gate closed and a limit of 2, the first two tasks are loading and the other two
        // wait as ready.
        MainApplication.appConfig.maxConcurrentTask = 2;
        // This playlist task ends in error once the queue runs.
        String missing = "https://video.example/hls/1/9/index.m3u8";
        String[] urls = {MP4, "https://video.example/mp4/2/2.mp4", HLS, missing};
        for (String u : urls) MainApplication.downloadManager.addTask(task(u, u.endsWith("m3u8") ? "m3u8" : "normal"));
        assertEquals("loading loading ready ready", row(urls[0]).getStatus() + " " + row(urls[1]).getStatus() + " "
                + row(HLS).getStatus() + " " + row(missing).getStatus());
        // Adding tasks starts DownloadForegroundService.
        assertEquals(DownloadForegroundService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        assertTrue(!shadow.isStoppedBySelf() && shadow.getLastForegroundNotification() != null);

        // Opening the gate lets the running tasks finish, and the waiting ones move up in turn.
        gate.countDown();
        finished(urls[0], urls[1], HLS);
        // Once the queue is done, the service stops itself and leaves the foreground.
        waitFor("the service stopped", shadow::isStoppedBySelf);
        assertTrue(shadow.isForegroundStopped());
        assertEquals("error", row(missing).getStatus());
        // Only the failed task remains in the task map.
        assertEquals("[" + missing + "]", MainApplication.downloadManager.getAllDownloadTaskMap().keySet().toString());
    }

    @Test
    public void restartedDownloadComesFromItsRecordAndKeepsSegments() throws IOException {
        // The folder has the same MD5 name a fresh download would use, with 0.ts already holding
        // "kept".
        File dir = new File(MainApplication.appConfig.rootDataPath, MD5.md5(HLS));
        dir.mkdirs();
        Files.write(new File(dir, "0.ts").toPath(), "kept".getBytes(StandardCharsets.UTF_8));
        DbHelper.getDaoSession().getVideoInfoBeanDao().insert(new VideoInfoBean(null, HLS, "极地奇遇", "m3u8", "m3u8", "pause",
                dir.getPath(), null, 0, PAGE, "极地奇遇 第2集"));
        // RestartTask with true is given only the URL; the task is rebuilt from the stored record.
        MainApplication.downloadManager.RestartTask(HLS, true);
        finished(HLS);
        // The existing segment is not fetched again, while missing ones such as the 3008-byte 3.ts
        // are.
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "0.ts").toPath()), StandardCharsets.UTF_8));
        assertEquals(3008, new File(dir, "3.ts").length());
        assertEquals("极地奇遇 第2集", row(HLS).getSourcePageTitle());
        // Restarting reuses the record instead of adding a second one.
        assertEquals(1, DbHelper.getDaoSession().getVideoInfoBeanDao().count());
    }
}
