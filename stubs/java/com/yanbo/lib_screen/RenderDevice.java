// Stand-in for a casting renderer device and its controller: a plain simulated TV that keeps the
// cast address, its state, position (advancing on the clock while playing), duration and volume.
// It loads no media, so every cast video is taken to last DEFAULT_DURATION.
package com.yanbo.lib_screen;

import android.os.SystemClock;

public class RenderDevice {
    public static final int STOPPED = 0, PLAYING = 1, PAUSED = 2;
    public static final long DEFAULT_DURATION = 45 * 60 * 1000L;
    private final String name;
    private String url;
    private int state = STOPPED;
    private long position, since, duration;
    private int volume = 50;

    public RenderDevice(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public synchronized String getUrl() {
        return url;
    }

    /** Casts a new address and starts it from the beginning. */
    public synchronized void play(String url) {
        this.url = url;
        duration = DEFAULT_DURATION;
        position = 0;
        start();
    }

    /** Resumes (or restarts after the end or a stop) the cast address. */
    public synchronized void play() {
        if (url == null || getState() == PLAYING) return;
        if (position >= duration) position = 0;
        start();
    }

    private void start() {
        since = SystemClock.elapsedRealtime();
        state = PLAYING;
    }

    public synchronized void pause() {
        if (getState() != PLAYING) return;
        position = getPosition();
        state = PAUSED;
    }

    public synchronized void stop() {
        state = STOPPED;
        position = 0;
    }

    public synchronized void seek(long ms) {
        position = Math.max(0, Math.min(ms, duration));
        since = SystemClock.elapsedRealtime();
    }

    public synchronized void setVolume(int volume) {
        this.volume = Math.max(0, Math.min(100, volume));
    }

    public synchronized int getVolume() {
        return volume;
    }

    public synchronized long getDuration() {
        return duration;
    }

    public synchronized long getPosition() {
        if (state != PLAYING) return position;
        long p = position + SystemClock.elapsedRealtime() - since;
        if (p < duration) return p;
        state = STOPPED;
        return position = duration;
    }

    public synchronized int getState() {
        getPosition();
        return state;
    }
}
