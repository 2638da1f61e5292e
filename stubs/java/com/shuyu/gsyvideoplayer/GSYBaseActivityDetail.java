// Stand-in for the video player library, which no registry serves: an activity that hosts one player and opens its window full screen.
package com.shuyu.gsyvideoplayer;

import android.content.pm.ActivityInfo;

import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYVideoPlayer> extends AppCompatActivity {
    protected boolean isPlay, isPause;
    protected OrientationUtils orientationUtils;

    public abstract T getGSYVideoPlayer();

    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    public abstract void clickForFullScreen();

    public abstract boolean getDetailOrientationRotateAuto();

    public void initVideoBuilderMode() {
        getGSYVideoOptionBuilder().build(getGSYVideoPlayer());
    }

    public void showFull() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getGSYVideoPlayer().startWindowFullscreen(this, true, true);
    }
}
