// Stand-in for the video player library, which no registry serves: leaving window full screen and releasing all players.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoManager {

    public static boolean backFromWindowFull(Context context) {
        return GSYVideoPlayer.quitWindowFull(context);
    }

    public static void releaseAllVideos() {
        GSYVideoPlayer.releaseAll();
    }
}
