// Stand-in for the video player library, which no registry serves: collects player options and applies them to a player.
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoPlayer;

public class GSYVideoOptionBuilder {
    private String url = "", videoTitle = "";
    private boolean cacheWithPlay, isTouchWiget = true, lockLand, showFullAnimation, needLockFull, needShowWifiTip,
            rotateViewAuto, rotateWithSystem;
    private float seekRatio = 1;

    public GSYVideoOptionBuilder setUrl(String url) { this.url = url; return this; }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) { this.cacheWithPlay = cacheWithPlay; return this; }

    public GSYVideoOptionBuilder setVideoTitle(String videoTitle) { this.videoTitle = videoTitle; return this; }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) { this.isTouchWiget = isTouchWiget; return this; }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) { this.lockLand = lockLand; return this; }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean show) { this.showFullAnimation = show; return this; }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) { this.needLockFull = needLockFull; return this; }

    public GSYVideoOptionBuilder setNeedShowWifiTip(boolean show) { this.needShowWifiTip = show; return this; }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean auto) { this.rotateViewAuto = auto; return this; }

    public GSYVideoOptionBuilder setRotateWithSystem(boolean withSystem) { this.rotateWithSystem = withSystem; return this; }

    public GSYVideoOptionBuilder setSeekRatio(float seekRatio) { this.seekRatio = seekRatio; return this; }

    public void build(GSYVideoPlayer player) {
        player.setUp(url, cacheWithPlay, videoTitle);
        player.setIsTouchWiget(isTouchWiget);
        player.setLockLand(lockLand);
        player.setShowFullAnimation(showFullAnimation);
        player.setNeedLockFull(needLockFull);
        player.setNeedShowWifiTip(needShowWifiTip);
        player.setRotateViewAuto(rotateViewAuto);
        player.setRotateWithSystem(rotateWithSystem);
        player.setSeekRatio(seekRatio);
    }
}
