/*
 * Tests detected urls in the background to find which ones are videos. startSniffer replaces any
 * workers with threadNum daemon threads, and each takes items from the shared queue, skips urls
 * already in foundVideoInfoMap and calls detect, which retries ask. ask sends a HEAD request and,
 * when that yields no format, a GET whose first 1024 bytes are checked for an m3u8 playlist. A
 * worker counts as running only while it is in workers; stopSniffer interrupts and clears the
 * list, which ends blocked takes and makes running() false.
 */
package com.valrivex.a6ysapp;

import com.valrivex.a6ysapp.base.BaseModelImpl;
import com.valrivex.a6ysapp.entity.DetectedVideoInfo;
import com.valrivex.a6ysapp.entity.VideoFormat;
import com.valrivex.a6ysapp.entity.VideoInfo;
import com.valrivex.a6ysapp.event.NewVideoItemDetectedEvent;
import com.valrivex.a6ysapp.util.VideoFormatUtil;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;
import java.util.concurrent.LinkedBlockingQueue;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Worker threads take detected addresses from the queue, ask each one whether it is a video and
 * put what they find into foundVideoInfoMap (keyed by url).
 */
public class VideoSniffer {
    private final LinkedBlockingQueue<DetectedVideoInfo> queue;
    private final SortedMap<String, VideoInfo> foundVideoInfoMap;
    private final int threadNum;
    private final int retryCountOnFail;
    private final List<Thread> workers = new ArrayList<>();

    public VideoSniffer(LinkedBlockingQueue<DetectedVideoInfo> queue, SortedMap<String, VideoInfo> foundVideoInfoMap,
                        int threadNum, int retryCountOnFail) {
        this.queue = queue;
        this.foundVideoInfoMap = foundVideoInfoMap;
        this.threadNum = threadNum;
        this.retryCountOnFail = retryCountOnFail;
    }

    /**
     * Stopping first means that repeated starts never leave more than threadNum live workers. The
     * threads are daemons so that they do not keep the process alive.
     */
    public synchronized void startSniffer() {
        stopSniffer();
        for (int i = 0; i < threadNum; i++) {
            Thread t = new Thread(this::work, "VideoSniffer-" + i);
            t.setDaemon(true);
            workers.add(t);
            t.start();
        }
    }

    /**
     * The interrupt wakes workers blocked in take, and clearing the list makes running() false
     * even for a worker in the middle of a request.
     */
    public synchronized void stopSniffer() {
        for (Thread t : workers) t.interrupt();
        workers.clear();
    }

    public synchronized boolean stateSniffer() {
        return !workers.isEmpty();
    }

    /**
     * A thread from an earlier start fails this check after a restart, because the list is rebuilt
     * with new threads.
     */
    private synchronized boolean running() {
        return workers.contains(Thread.currentThread());
    }

    private void work() {
        while (running()) {
            DetectedVideoInfo d;
            try {
                d = queue.take();
            } catch (InterruptedException e) {
                return;
            }
            if (foundVideoInfoMap.containsKey(d.getUrl())) continue;
            try {
                VideoInfo info = detect(d);
                if (info != null) {
                    foundVideoInfoMap.put(d.getUrl(), info);
                    EventBus.getDefault().post(new NewVideoItemDetectedEvent());
                }
            } catch (Exception e) {
                // While the sniffer is running, a failed item is dropped; it is put back on the
                // queue only when the failure came from a stop.
                if (!running()) {
                    queue.add(d); // stopped while asking: left for the next start
                    return;
                }
            }
        }
    }

    /**
     * This makes retryCountOnFail plus one attempts; for example, 2 gives three. Retrying ends
     * early once the worker is stopped, and the last IOException is rethrown.
     */
    private VideoInfo detect(DetectedVideoInfo d) throws IOException {
        IOException last = null;
        for (int i = 0; i <= retryCountOnFail; i++) {
            try {
                return ask(d);
            } catch (IOException e) {
                last = e;
                if (!running()) break;
            }
        }
        throw last;
    }

    private VideoInfo ask(DetectedVideoInfo d) throws IOException {
        String url = d.getUrl();
        String mime = null;
        long size = -1;
        VideoFormat format = null;
        try (Response r = BaseModelImpl.client.newCall(new Request.Builder().url(url).head().build()).execute()) {
            // A failed HEAD leaves format null, so the GET below is tried next.
            if (r.isSuccessful()) {
                mime = r.header("Content-Type");
                size = length(r);
                format = VideoFormatUtil.detectVideoFormat(url, mime);
            }
        }
        if (format == null) {
            // HEAD failed or told nothing: look at the start of the body
            try (Response r = BaseModelImpl.client.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!r.isSuccessful()) throw new IOException("HTTP " + r.code());
                mime = r.header("Content-Type");
                size = length(r);
                byte[] buf = new byte[1024];
                int n = 0, len;
                InputStream in = r.body().byteStream();
                while (n < buf.length && (len = in.read(buf, n, buf.length - n)) != -1) n += len;
                boolean m3u8 = VideoFormatUtil.isM3u8Body(new String(buf, 0, n, StandardCharsets.UTF_8));
                // A body that looks like an m3u8 overrides the server's Content-Type with the HLS
                // type.
                format = VideoFormatUtil.detectVideoFormat(url, m3u8 ? "application/vnd.apple.mpegurl" : mime);
            }
        }
        if (format == null) return null;
        VideoInfo info = new VideoInfo();
        info.setUrl(url);
        info.setVideoFormat(format);
        info.setSize(size);
        info.setFileName(fileName(url));
        info.setSourcePageUrl(d.getSourcePageUrl());
        info.setSourcePageTitle(d.getSourcePageTitle());
        return info;
    }

    /**
     * A missing or non-numeric header gives -1.
     */
    private static long length(Response r) {
        try {
            return Long.parseLong(r.header("Content-Length"));
        } catch (Exception e) {
            return -1;
        }
    }

    /** Last path segment without its extension. */
    private static String fileName(String url) {
        List<String> segs = HttpUrl.get(url).pathSegments();
        String name = segs.get(segs.size() - 1);
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }
}
