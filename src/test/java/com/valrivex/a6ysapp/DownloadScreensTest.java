/*
 * Puts VideoInfoBean rows and files under rootDataPath, then builds DownloadCenterActivity or
 * FileListActivity and reads the rows their adapters draw. The centre lists paused tasks handed
 * back to downloadManager and drops one once it finishes. The file list shows finished records
 * only, plays one, and deletes the files of all finished records. Rows are drawn through getView
 * rather than taken from on-screen children, so checks do not depend on layout.
 */
package com.valrivex.a6ysapp;

import static com.valrivex.a6ysapp.DownloadTest.MP4;
import static com.valrivex.a6ysapp.DownloadTest.PAGE;
import static com.valrivex.a6ysapp.TestSupport.click;
import static com.valrivex.a6ysapp.TestSupport.nextStarted;
import static com.valrivex.a6ysapp.TestSupport.text;
import static com.valrivex.a6ysapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.valrivex.a6ysapp.activity.DownloadCenterActivity;
import com.valrivex.a6ysapp.activity.FileListActivity;
import com.valrivex.a6ysapp.activity.PlayActivity;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** The download centre and the list of downloaded files. */
public class DownloadScreensTest extends AppTest {

    /**
     * Draws row i with no recycled view, so the text matches the adapter's data at the moment of
     * the call.
     */
    private static View row(ListView list, int i) {
        return list.getAdapter().getView(i, null, list);
    }

    private static VideoInfoBean record(String url, String name, String status, File local, String title) {
        return new VideoInfoBean(null, url, name, "normal", "mp4", status, local.getPath(),
                "http://127.0.0.1:8090/" + local.getName(), 0, PAGE, title);
    }

    @Test
    public void centreShowsPausedTasksByPageTitleRestartsOneAndOpensFileList() {
        File root = new File(MainApplication.appConfig.rootDataPath);
        String other = "https://video.example/mp4/3/1.mp4";
        DbHelper.getDaoSession().getVideoInfoBeanDao().insert(record(MP4, "1", "pause", new File(root, "a.mp4"), "山海小镇 第1集"));
        DbHelper.getDaoSession().getVideoInfoBeanDao().insert(record(other, "1", "pause", new File(root, "c.mp4"), "星河故事 第1集"));
        // RestartTask with false is called for both paused records before the centre is built, and
        // the centre lists both.
        MainApplication.downloadManager.RestartTask(MP4, false);
        MainApplication.downloadManager.RestartTask(other, false);
        DownloadCenterActivity c = Robolectric.buildActivity(DownloadCenterActivity.class).setup().get();
        ListView list = c.findViewById(R.id.list_view);
        assertEquals("下载中心", text(c, R.id.tv_title));
        // The test does not assume an order for the two tasks, so the mp4's row index is looked up
        // in c.tasks.
        int i = MP4.equals(c.tasks.get(0).getUrl()) ? 0 : 1;
        View paused = row(list, i);
        assertEquals("山海小镇 第1集", text(paused, R.id.title));
        assertEquals("星河故事 第1集", text(row(list, 1 - i), R.id.title));
        // The paused row shows the page title and a status with 0% progress.
        assertEquals("已暂停，点击继续  0%", text(paused, R.id.status));

        // Clicking the paused row resumes it. The index is looked up again because the order may
        // change.
        list.performItemClick(paused, i, 0);
        View running = row(list, MP4.equals(c.tasks.get(0).getUrl()) ? 0 : 1);
        String status = text(running, R.id.status);
        assertTrue(status, status.startsWith("下载中  "));
        // The status text and the progress bar must show the same percentage.
        assertEquals(status, "下载中  " + ((ProgressBar) running.findViewById(R.id.progress)).getProgress() + "%");
        // The finished task leaves the centre, and the other paused one remains.
        waitFor("the download to leave the centre", () -> list.getAdapter().getCount() == 1);
        assertEquals("finish", DownloadTest.row(MP4).getStatus());
        click(c, R.id.tv_close);
        nextStarted(c, FileListActivity.class);
    }

    @Test
    public void fileListPlaysADownloadAndDeletesAll() throws IOException {
        // dir stands for an hls download holding one 188-byte segment; mp4 is a single 188-byte
        // file.
        File root = new File(MainApplication.appConfig.rootDataPath), dir = new File(root, "hls"), mp4 = new File(root, "b.mp4");
        dir.mkdirs();
        Files.write(new File(dir, "0.ts").toPath(), new byte[188]);
        Files.write(mp4.toPath(), new byte[188]);
        VideoInfoBeanDao dao = DbHelper.getDaoSession().getVideoInfoBeanDao();
        // Two finished records and one paused. Only the finished two are listed.
        dao.insert(record(DownloadTest.HLS, "极地奇遇", "finish", dir, "极地奇遇 第2集"));
        dao.insert(record(MP4, "山海小镇", "finish", mp4, "山海小镇 第1集"));
        dao.insert(record("https://video.example/mp4/3/1.mp4", "星河故事", "pause", new File(root, "c.mp4"), "星河故事 第1集"));
        FileListActivity f = Robolectric.buildActivity(FileListActivity.class).setup().get();
        ListView list = f.findViewById(R.id.list_view);
        assertEquals(2, list.getAdapter().getCount());
        // Row 0 is the mp4, inserted after the hls record, so the newest is listed first. Its
        // title is the record's name and its status line is the page title.
        View newest = row(list, 0);
        assertEquals("山海小镇", text(newest, R.id.title));
        assertEquals("山海小镇 第1集", text(newest, R.id.status));

        list.performItemClick(newest, 0, 0);
        Intent play = nextStarted(f, PlayActivity.class);
        // The intent carries the local URL and VINFOTYPE "1".
        assertTrue(play.getStringExtra("VINFOJSON").contains("\"url\":\"http://127.0.0.1:8090/b.mp4\""));
        assertEquals("1", play.getStringExtra("VINFOTYPE"));

        click(f, R.id.tv_close);
        // Confirming deletes both finished downloads' files and empties the list. The paused
        // record stays in the database.
        TestSupport.pressDialog(DialogInterface.BUTTON_POSITIVE);
        waitFor("the toast", () -> "删除完成".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.getAdapter().getCount());
        assertFalse(dir.exists() || mp4.exists());
        assertEquals("pause", dao.queryBuilder().unique().getStatus());
    }
}
