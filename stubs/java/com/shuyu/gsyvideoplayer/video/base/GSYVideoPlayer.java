// Stand-in for the video player library, which no registry serves: a view with the app's player
// layout that opens the address (HTTP or a file), reports the player callbacks and counts the play
// position; it decodes and draws no video.
package com.shuyu.gsyvideoplayer.video.base;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.valrivex.a6ysapp.R;
import com.valrivex.a6ysapp.base.BaseModelImpl;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

public abstract class GSYVideoPlayer extends FrameLayout {
    public static final int STATE_NORMAL = 0, STATE_PREPARING = 1, STATE_PLAYING = 2, STATE_PAUSE = 5,
            STATE_COMPLETE = 6, STATE_ERROR = 7;
    private static final Set<GSYVideoPlayer> PLAYERS = Collections.newSetFromMap(new WeakHashMap<>());

    private final Handler handler = new Handler(Looper.getMainLooper());
    protected String url = "", title = "", playTag = "";
    protected boolean cacheWithPlay, touchWiget = true, touchWigetFull = true, needShowWifiTip, rotateViewAuto,
            lockLand, showFullAnimation, needLockFull, rotateWithSystem, ifCurrentIsFullscreen, locked;
    protected int state = STATE_NORMAL, dismissControlTime = 2500, enlargeImageRes, shrinkImageRes;
    protected float speed = 1f, seekRatio = 1f;
    protected long seekOnStart, position;
    protected VideoAllCallBack callBack;
    protected GSYVideoProgressListener progressListener;
    protected LockClickListener lockClickListener;
    private int generation;
    // source: the player this window copy continues; child: the copy (full window or small) now shown
    private GSYVideoPlayer source, child;
    private boolean fullWindow;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            // Play position here is a simulated clock: each tick adds 1000 ms times speed, so
            // speed 1.5 adds 1500 ms a second. The library reads the position from its decoder
            // instead.
            if (state != STATE_PLAYING) return;
            position += (long) (1000 * speed);
            handler.postDelayed(this, 1000);
            // progress, secProgress and duration are always passed as 0 in this stub, while the
            // library reports real percentages and the media length.
            if (progressListener != null) progressListener.onProgress(0, 0, (int) position, 0);
        }
    };

    private final Runnable hideControls = () -> setControlsVisible(false);

    public GSYVideoPlayer(Context context) {
        this(context, null);
    }

    public GSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.video_layout_player, this);
        PLAYERS.add(this);
        findViewById(R.id.lock_screen).setOnClickListener(v -> {
            locked = !locked;
            if (lockClickListener != null) lockClickListener.onClick(v, locked);
        });
        findViewById(R.id.start).setOnClickListener(v -> {
            if (state == STATE_PLAYING) {
                onVideoPause();
                if (callBack != null && ifCurrentIsFullscreen) callBack.onClickStopFullscreen(url, title, this);
                else if (callBack != null) callBack.onClickStop(url, title, this);
            } else if (state == STATE_PAUSE) {
                onVideoResume();
                if (callBack != null && ifCurrentIsFullscreen) callBack.onClickResumeFullscreen(url, title, this);
                else if (callBack != null) callBack.onClickResume(url, title, this);
            } else if (state != STATE_PREPARING) {
                if (callBack != null) callBack.onClickStartIcon(url, title, this);
                startPlayLogic();
            }
        });
        setOnClickListener(v -> {
            if (!locked) setControlsVisible(true);
            restartTimerTask();
        });
    }

    private void setControlsVisible(boolean visible) {
        findViewById(R.id.layout_top).setVisibility(visible ? VISIBLE : GONE);
        findViewById(R.id.layout_bottom).setVisibility(visible ? VISIBLE : GONE);
    }

    private void setState(int state) {
        this.state = state;
        findViewById(R.id.loading).setVisibility(state == STATE_PREPARING ? VISIBLE : GONE);
    }

    private void showFullscreenImage() {
        View button = getFullscreenButton();
        int res = ifCurrentIsFullscreen ? shrinkImageRes : enlargeImageRes;
        if (button instanceof ImageView && res != 0) ((ImageView) button).setImageResource(res);
    }

    public void setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url == null ? "" : url;
        this.cacheWithPlay = cacheWithPlay;
        this.title = title;
    }

    public void startPlayLogic() {
        int gen = ++generation;
        handler.removeCallbacks(tick);
        position = seekOnStart;
        seekOnStart = 0;
        setState(STATE_PREPARING);
        if (callBack != null) callBack.onStartPrepared(url, title, this);
        String address = url;
        new Thread(() -> {
            boolean ok = open(address);
            handler.post(() -> {
                if (gen == generation) active().onOpened(ok);
            });
        }).start();
    }

    // the view that carries on this player's playback: its window copy, or back from a closed copy
    private GSYVideoPlayer active() {
        return child != null ? child : source != null && source.child != this ? source : this;
    }

    private void onOpened(boolean ok) {
        if (state != STATE_PREPARING) return;
        if (!ok) {
            setState(STATE_ERROR);
            if (callBack != null) callBack.onPlayError(url, title, this);
            return;
        }
        setState(STATE_PLAYING);
        handler.postDelayed(tick, 1000);
        if (callBack != null) callBack.onPrepared(url, title, this);
    }

    /**
     * Opening only checks the address. It needs an HTTP answer below 400, reads at most one 8 KB
     * buffer, or finds a readable file. cacheWithPlay is ignored, unlike the library, which caches
     * the stream while playing when that flag is set.
     */
    private static boolean open(String address) {
        try {
            if (HttpUrl.parse(address) != null) {
                try (Response response = BaseModelImpl.client.newCall(new Request.Builder().url(address).build()).execute()) {
                    if (response.code() >= 400) return false;
                    response.body().byteStream().read(new byte[8192]);
                    return true;
                }
            }
            File file = new File(address.startsWith("file://") ? Uri.parse(address).getPath() : address);
            return file.isFile() && file.canRead();
        } catch (Exception e) {
            return false;
        }
    }

    public void onVideoPause() {
        if (state == STATE_PLAYING) {
            setState(STATE_PAUSE);
            handler.removeCallbacks(tick);
        }
    }

    public void onVideoResume() {
        if (state == STATE_PAUSE) {
            setState(STATE_PLAYING);
            handler.postDelayed(tick, 1000);
        }
    }

    public void initUIState() {
        handler.removeCallbacks(tick);
        setState(STATE_NORMAL);
    }

    public static void releaseAll() {
        for (GSYVideoPlayer player : new ArrayList<>(PLAYERS)) {
            player.generation++;
            player.handler.removeCallbacksAndMessages(null);
            player.setState(STATE_NORMAL);
        }
    }

    // continues the other player's playback in this view
    private void takeOver(GSYVideoPlayer other) {
        other.handler.removeCallbacks(other.tick);
        url = other.url;
        title = other.title;
        playTag = other.playTag;
        seekOnStart = other.seekOnStart;
        position = other.position;
        speed = other.speed;
        setState(other.state);
        if (state == STATE_PLAYING) handler.postDelayed(tick, 1000);
    }

    private GSYVideoPlayer showWindow(Context context, LayoutParams params, boolean full) {
        if (child != null) child.closeWindow();
        GSYVideoPlayer copy;
        try {
            copy = getClass().getConstructor(Context.class).newInstance(context);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        copy.source = this;
        copy.fullWindow = full;
        copy.ifCurrentIsFullscreen = full;
        copy.callBack = callBack;
        copy.progressListener = progressListener;
        copy.lockClickListener = lockClickListener;
        copy.enlargeImageRes = enlargeImageRes;
        copy.shrinkImageRes = shrinkImageRes;
        copy.showFullscreenImage();
        copy.takeOver(this);
        child = copy;
        ((ViewGroup) CommonUtil.getActivity(context).findViewById(android.R.id.content)).addView(copy, params);
        return copy;
    }

    private void closeWindow() {
        if (source == null || source.child != this) return;
        source.child = null;
        handler.removeCallbacks(hideControls);
        source.takeOver(this);
        ((ViewGroup) getParent()).removeView(this);
        if (source.callBack == null) return;
        if (fullWindow) source.callBack.onQuitFullscreen(url, title, this);
        else source.callBack.onQuitSmallWidget(url, title, this);
    }

    public GSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYVideoPlayer copy = showWindow(context, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT), true);
        if (callBack != null) callBack.onEnterFullscreen(url, title, copy);
        return copy;
    }

    public void showSmallVideo(Point size, boolean actionBar, boolean statusBar) {
        LayoutParams params = new LayoutParams(size.x, size.y);
        params.leftMargin = size.x;
        params.topMargin = size.y;
        GSYVideoPlayer copy = showWindow(getContext(), params, false);
        copy.getBackButton().setOnClickListener(v -> copy.closeWindow());
        if (callBack != null) callBack.onEnterSmallWidget(url, title, copy);
    }

    public static boolean quitWindowFull(Context context) {
        Activity activity = CommonUtil.getActivity(context);
        ViewGroup content = activity == null ? null : activity.findViewById(android.R.id.content);
        for (int i = content == null ? -1 : content.getChildCount() - 1; i >= 0; i--) {
            View view = content.getChildAt(i);
            if (view instanceof GSYVideoPlayer && ((GSYVideoPlayer) view).fullWindow) {
                ((GSYVideoPlayer) view).closeWindow();
                return true;
            }
        }
        return false;
    }

    public GSYVideoPlayer getFullWindowPlayer() {
        return child != null && child.fullWindow ? child : null;
    }

    public GSYVideoPlayer getCurrentPlayer() {
        return child != null ? child : this;
    }

    public View getBackButton() { return findViewById(R.id.back); }

    public View getFullscreenButton() { return findViewById(R.id.fullscreen); }

    public int getCurrentState() { return state; }

    public void restartTimerTask() {
        handler.removeCallbacks(hideControls);
        handler.postDelayed(hideControls, dismissControlTime);
    }

    public void setDismissControlTime(int dismissControlTime) { this.dismissControlTime = dismissControlTime; }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) { progressListener = listener; }

    public void setVideoAllCallBack(VideoAllCallBack callBack) { this.callBack = callBack; }

    public void setLockClickListener(LockClickListener listener) { lockClickListener = listener; }

    /**
     * These option setters only store their values. Touch gestures, Wi-Fi tip, auto rotation,
     * lock, full-screen animation and seek ratio have no effect in this stub, unlike the library.
     */
    public void setIsTouchWiget(boolean touchWiget) { this.touchWiget = touchWiget; }

    public void setIsTouchWigetFull(boolean touchWigetFull) { this.touchWigetFull = touchWigetFull; }

    public void setNeedShowWifiTip(boolean needShowWifiTip) { this.needShowWifiTip = needShowWifiTip; }

    public void setRotateViewAuto(boolean rotateViewAuto) { this.rotateViewAuto = rotateViewAuto; }

    public void setLockLand(boolean lockLand) { this.lockLand = lockLand; }

    public void setShowFullAnimation(boolean showFullAnimation) { this.showFullAnimation = showFullAnimation; }

    public void setNeedLockFull(boolean needLockFull) { this.needLockFull = needLockFull; }

    public void setRotateWithSystem(boolean rotateWithSystem) { this.rotateWithSystem = rotateWithSystem; }

    public void setSeekRatio(float seekRatio) { this.seekRatio = seekRatio; }

    public void setSeekOnStart(long seekOnStart) { this.seekOnStart = seekOnStart; }

    public void setPlayTag(String playTag) { this.playTag = playTag; }

    /**
     * soundTouch is ignored, and speed only scales the simulated clock in tick.
     */
    public void setSpeedPlaying(float speed, boolean soundTouch) { this.speed = speed; }

    public void setEnlargeImageRes(int res) { enlargeImageRes = res; showFullscreenImage(); }

    public void setShrinkImageRes(int res) { shrinkImageRes = res; showFullscreenImage(); }

    public void setIfCurrentIsFullscreen(boolean fullscreen) { ifCurrentIsFullscreen = fullscreen; showFullscreenImage(); }

    public boolean isIfCurrentIsFullscreen() { return ifCurrentIsFullscreen; }
}
