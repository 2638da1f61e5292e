package com.valrivex.a6ysapp.event;

import com.valrivex.a6ysapp.entity.VideoInfo;

public class AddNewDownloadTaskEvent {
    private VideoInfo videoInfo;

    public AddNewDownloadTaskEvent(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }
}
