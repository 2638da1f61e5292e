/*
 * Downloads videos in background threads and keeps a map of tasks by url whose status moves
 * between ready, loading, pause, error and finish, with each change written to the task's database
 * row and posted on the event bus. addTask and RestartTask queue tasks, and schedule starts ready
 * ones up to the configured limit, giving each run a fresh token. run takes one of two paths: the
 * m3u8 path rewrites the playlist to numbered local segments and fetches them on a pool, while the
 * normal path fetches byte ranges in parallel when the server answers 206 with a total, and
 * otherwise reads one stream. A run keeps writing only while alive finds the task loading and its
 * token still current. Every run calls schedule again when it ends, so the freed slot is refilled.
 */
package com.valrivex.a6ysapp;

import com.valrivex.a6ysapp.base.BaseModelImpl;
import com.valrivex.a6ysapp.bean.VideoInfoBean;
import com.valrivex.a6ysapp.dao.VideoInfoBeanDao;
import com.valrivex.a6ysapp.entity.DownloadTask;
import com.valrivex.a6ysapp.event.ChangeVideoInfoEvent;
import com.valrivex.a6ysapp.event.RefreshDownloadingListEvent;
import com.valrivex.a6ysapp.event.RefreshLocalVideoListEvent;
import com.valrivex.a6ysapp.event.StopDownloadFregroundServiceEvent;
import com.valrivex.a6ysapp.util.MD5;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Download tasks keyed by url, each with a VideoInfoBean row. Files go under appConfig.rootDataPath:
 * an m3u8 into the folder md5(url)/ (segments 0.ts, 1.ts, ... and the local playlist index.m3u8),
 * a normal file to md5(url).ext. At most appConfig.maxConcurrentTask run at once.
 */
public class DownloadManager {
    /**
     * Holds only unfinished tasks, because run removes a task once it finishes; the download
     * centre lists these values. It is a concurrent map because download threads and the UI thread
     * both change it.
     */
    private final Map<String, DownloadTask> tasks = new ConcurrentHashMap<>();
    // the current run of each task; a run whose token was replaced stops
    private final Map<String, Object> runs = new ConcurrentHashMap<>();

    public DownloadManager() {
    }

    public Map<String, DownloadTask> getAllDownloadTaskMap() {
        return tasks;
    }

    /**
     * True while a task for url is ready, loading, paused or failed; a finished task has already
     * left the map.
     */
    public boolean InTask(String url) {
        return tasks.containsKey(url);
    }

    /** Writes the task's row at once, then queues it. */
    public void addTask(DownloadTask task) {
        // An existing ready or loading entry wins, and the new task is dropped after the old row
        // is re-saved. A paused or failed entry is replaced by the new task, which is then queued
        // afresh.
        DownloadTask old = tasks.get(task.getUrl());
        if (old != null && ("loading".equals(old.getStatus()) || "ready".equals(old.getStatus()))) {
            saveRow(old);
            return;
        }
        task.setStatus("ready");
        saveRow(task);
        // download-and-play counts the files in this folder from now on
        if ("m3u8".equals(task.getVideoType())) new File(localPath(task)).mkdirs();
        tasks.put(task.getUrl(), task);
        schedule();
    }

    /**
     * Puts the task of a stored row back into the task map (or takes the one there), queued when
     * start is true, else paused. Throws when there is no row for url.
     */
    public void RestartTask(String url, boolean start) {
        // When the map has no entry, the task is rebuilt from the stored row's fields, so a
        // download from an earlier process can resume.
        DownloadTask task = tasks.get(url);
        if (task == null) {
            VideoInfoBean b = row(url);
            if (b == null) throw new IllegalStateException("no download record for " + url);
            task = new DownloadTask(b.getUrl(), b.getFileName(), b.getVideoType(), b.getFileExtension(), b.getUrl(),
                    b.getSourcePageUrl(), b.getSourcePageTitle(), b.getSize());
            tasks.put(url, task);
        }
        // A loading task is left untouched even when start is false, so its running thread and
        // token stay valid.
        if ("loading".equals(task.getStatus())) return;
        setStatus(task, start ? "ready" : "pause");
        if (start) schedule();
    }

    /**
     * Synchronized so that the end of one run and an addTask cannot both see the same free slot or
     * start the same ready task twice. Example: with a limit of 2, one loading task and three
     * ready ones, only the first ready task met in map order is started.
     */
    private synchronized void schedule() {
        int running = 0;
        boolean started = false;
        for (DownloadTask t : tasks.values()) if ("loading".equals(t.getStatus())) running++;
        for (DownloadTask t : tasks.values()) {
            if (running >= MainApplication.appConfig.maxConcurrentTask) break;
            if (!"ready".equals(t.getStatus())) continue;
            running++;
            started = true;
            // Storing a new token replaces any earlier one for this url, so an older thread still
            // working on the same url sees alive turn false and stops writing.
            Object token = new Object();
            runs.put(t.getUrl(), token);
            // The status is set to loading before the thread starts, so the run's first alive
            // check already passes.
            setStatus(t, "loading");
            new Thread(() -> run(t, token), "Download-" + t.getTaskId()).start();
        }
        if (started) MainApplication.mainApplication.startDownloadForegroundService();
        // Posted whenever nothing is loading after this pass, which includes the case where no
        // task is ready.
        if (running == 0) EventBus.getDefault().post(new StopDownloadFregroundServiceEvent());
    }

    /**
     * Both conditions must hold: the status check stops a run whose task was moved out of loading,
     * and the token check stops a run that a newer run replaced.
     */
    private boolean alive(DownloadTask t, Object token) {
        return "loading".equals(t.getStatus()) && runs.get(t.getUrl()) == token;
    }

    private void run(DownloadTask t, Object token) {
        try {
            // The path comes from md5 of the url, so a restarted task reuses the same file or
            // folder.
            File path = new File(localPath(t));
            if ("m3u8".equals(t.getVideoType())) m3u8(t, token, path);
            else normal(t, token, path);
            // A run that was stopped while downloading records nothing here, and the status stays
            // as whoever stopped it set it.
            if (alive(t, token)) {
                // For an m3u8 folder this adds up the segment and playlist files; for a normal
                // file it is the file's length.
                t.setSize(sizeOf(path));
                setStatus(t, "finish");
                // Removing the task keeps it out of later schedule counts and the download centre,
                // while its row keeps the finish status.
                tasks.remove(t.getUrl());
                EventBus.getDefault().post(new RefreshLocalVideoListEvent());
                EventBus.getDefault().post(new ChangeVideoInfoEvent(t.getUrl(), t.getSourcePageTitle(), t.getSourcePageUrl()));
            }
        } catch (Exception e) {
            // A stopped run's failure does not overwrite the status, for example a pause.
            if (alive(t, token)) setStatus(t, "error");
        }
        schedule();
    }

    /**
     * The playlist may be a master playlist; in that case the first variant playlist is followed
     * before segments are read.
     */
    private void m3u8(DownloadTask t, Object token, File dir) throws Exception {
        String url = t.getUrl();
        String body = text(url);
        if (body.contains("#EXT-X-STREAM-INF")) { // master playlist: take its first media playlist
            for (String line : body.split("\n")) {
                if (!line.trim().isEmpty() && !line.trim().startsWith("#")) {
                    url = HttpUrl.get(url).resolve(line.trim()).toString();
                    break;
                }
            }
            body = text(url);
        }
        List<String> segments = new ArrayList<>();
        StringBuilder local = new StringBuilder();
        // Each tag line is copied as it stands, and each uri line is replaced by its index plus
        // .ts while its absolute url is kept. Example: #EXTINF:10, then seg-a.ts, then #EXTINF:10,
        // then seg-b.ts become 0.ts and 1.ts in the local playlist.
        for (String line : body.split("\n")) {
            line = line.trim();
            if (line.isEmpty()) continue;
            if (line.startsWith("#")) {
                local.append(line).append('\n');
            } else {
                local.append(segments.size()).append(".ts\n");
                segments.add(HttpUrl.get(url).resolve(line).toString());
            }
        }
        dir.mkdirs();
        // written first, so that download-and-play can start on the segments already there
        write(new File(dir, "index.m3u8"), local.toString().getBytes(StandardCharsets.UTF_8));
        // Progress for an m3u8 task counts segments, not bytes.
        t.setTotal(segments.size());
        t.setDownloaded(0);
        List<Callable<Void>> jobs = new ArrayList<>();
        for (int i = 0; i < segments.size(); i++) {
            File f = new File(dir, i + ".ts");
            String u = segments.get(i);
            // Each job rechecks alive, so the segments left after a stop are skipped. A segment
            // file that already exists is not fetched again but still counts toward progress,
            // which lets a restart resume.
            jobs.add(() -> {
                if (!alive(t, token)) return null;
                if (!f.exists()) write(f, bytes(u));
                progress(t, 1);
                return null;
            });
        }
        runAll(jobs, MainApplication.appConfig.m3U8DownloadThreadNum);
    }

    /**
     * Any earlier file is deleted, so a normal download always starts from byte zero.
     */
    private void normal(DownloadTask t, Object token, File f) throws Exception {
        f.getParentFile().mkdirs();
        f.delete();
        Response r = BaseModelImpl.client.newCall(new Request.Builder().url(t.getUrl()).header("Range", "bytes=0-").build()).execute();
        String cr = r.header("Content-Range", "");
        // The total is taken from after the last slash of Content-Range; for example, bytes
        // 0-999/1000 gives 1000. A missing header gives an empty string, and a total of * is not a
        // number, so either case falls to the single-stream branch.
        String total = cr.substring(cr.lastIndexOf('/') + 1).trim();
        t.setDownloaded(0);
        if (r.code() == HttpURLConnection.HTTP_PARTIAL && total.matches("\\d+")) { // ranges on several threads
            // The probe response is closed unread, and each part is then requested on its own.
            r.close();
            long len = Long.parseLong(total);
            t.setTotal(len);
            try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
                // The file is sized up front so that each part can write at its own offset without
                // waiting for the parts before it.
                raf.setLength(len);
            }
            int n = Math.max(1, MainApplication.appConfig.normalFileDownloadThreadNum);
            // Ceiling division. Example: len 1000 and n 3 give part 334, which makes the ranges
            // 0-333, 334-667 and 668-999.
            long part = (len + n - 1) / n;
            List<Callable<Void>> jobs = new ArrayList<>();
            for (long s = 0; s < len; s += part) {
                long from = s, to = Math.min(len, s + part) - 1;
                jobs.add(() -> {
                    Response rr = BaseModelImpl.client.newCall(new Request.Builder().url(t.getUrl())
                            .header("Range", "bytes=" + from + "-" + to).build()).execute();
                    // A part that is not answered with 206 throws; runAll passes that error up,
                    // and run marks the task as failed.
                    if (rr.code() != HttpURLConnection.HTTP_PARTIAL) {
                        rr.close();
                        throw new IOException("HTTP " + rr.code());
                    }
                    copy(t, token, rr, f, from);
                    return null;
                });
            }
            runAll(jobs, n);
        } else { // one stream
            if (!r.isSuccessful()) {
                r.close();
                throw new IOException("HTTP " + r.code());
            }
            // When the body length is unknown, OkHttp reports -1 here.
            t.setTotal(r.body().contentLength());
            copy(t, token, r, f, 0);
        }
    }

    /**
     * Each call opens its own RandomAccessFile, so parallel parts do not share a file pointer. The
     * response, stream and file are all closed on return.
     */
    private void copy(DownloadTask t, Object token, Response r, File f, long pos) throws IOException {
        try (Response closing = r; InputStream in = r.body().byteStream(); RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            raf.seek(pos);
            byte[] buf = new byte[64 * 1024];
            int len;
            // alive is checked after each read, so a stop leaves at most one read chunk unwritten.
            while ((len = in.read(buf)) != -1 && alive(t, token)) {
                raf.write(buf, 0, len);
                progress(t, len);
            }
        }
    }

    /** Counts progress; the download centre hears of each new percent. */
    private static void progress(DownloadTask t, long n) {
        // An event is posted only when getProgress changes across the add, not for every chunk.
        int before = t.getProgress();
        t.addDownloaded(n);
        if (t.getProgress() != before) EventBus.getDefault().post(new RefreshDownloadingListEvent());
    }

    /**
     * Futures are waited on in submit order, and the first failing job's ExecutionException is
     * thrown. shutdownNow in finally interrupts the jobs that are still running.
     */
    private static void runAll(List<Callable<Void>> jobs, int threads) throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(Math.max(1, threads));
        try {
            List<Future<Void>> futures = new ArrayList<>();
            for (Callable<Void> job : jobs) futures.add(pool.submit(job));
            for (Future<Void> future : futures) future.get();
        } finally {
            pool.shutdownNow();
        }
    }

    private static String text(String url) throws IOException {
        return new String(bytes(url), StandardCharsets.UTF_8);
    }

    /**
     * The whole body is held in memory; any non-2xx status becomes an IOException carrying the
     * code and url.
     */
    private static byte[] bytes(String url) throws IOException {
        try (Response r = BaseModelImpl.client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!r.isSuccessful()) throw new IOException("HTTP " + r.code() + " " + url);
            return r.body().bytes();
        }
    }

    private static void write(File f, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
    }

    /**
     * This is not recursive: a folder counts its own length plus its direct children, and a plain
     * file has no children to add.
     */
    private static long sizeOf(File f) {
        long size = f.length();
        File[] files = f.listFiles();
        if (files != null) for (File c : files) size += c.length();
        return size;
    }

    /** The task's file (normal) or folder (m3u8) relative to rootDataPath. */
    private static String relativePath(DownloadTask t) {
        String name = MD5.md5(t.getUrl());
        return "m3u8".equals(t.getVideoType()) ? name : name + "." + t.getFileExtension();
    }

    private static String localPath(DownloadTask t) {
        return new File(MainApplication.appConfig.rootDataPath, relativePath(t)).getPath();
    }

    private static VideoInfoBean row(String url) {
        return DbHelper.getDaoSession().getVideoInfoBeanDao().queryBuilder()
                .where(VideoInfoBeanDao.Properties.Url.eq(url)).build().unique();
    }

    private void setStatus(DownloadTask t, String status) {
        t.setStatus(status);
        saveRow(t);
        EventBus.getDefault().post(new RefreshDownloadingListEvent());
    }

    /**
     * Synchronized because the lookup and the insertOrReplace form one read-then-write step.
     * Without it, two threads could both find no row and each insert one for the same url.
     */
    private synchronized void saveRow(DownloadTask t) {
        VideoInfoBean b = row(t.getUrl());
        if (b == null) b = new VideoInfoBean();
        String rel = relativePath(t);
        b.setUrl(t.getUrl());
        b.setFileName(t.getFileName());
        b.setVideoType(t.getVideoType());
        b.setFileExtension(t.getFileExtension());
        b.setStatus(t.getStatus());
        b.setLocalPath(localPath(t));
        b.setLocalUrl("http://127.0.0.1:" + MainApplication.appConfig.webServerPort + "/"
                + ("m3u8".equals(t.getVideoType()) ? rel + "/index.m3u8" : rel));
        b.setSize(t.getSize());
        b.setSourcePageUrl(t.getSourcePageUrl());
        b.setSourcePageTitle(t.getSourcePageTitle());
        DbHelper.getDaoSession().getVideoInfoBeanDao().insertOrReplace(b);
    }
}
