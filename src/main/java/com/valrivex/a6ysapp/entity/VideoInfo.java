package com.valrivex.a6ysapp.entity;

/**
 * A playable or downloadable video; travels as JSON in intents and play history.
 */
public class VideoInfo {
    private String url;
    private VideoFormat videoFormat;
    private long size;
    private String fileName;
    private String sourcePageUrl;
    private String sourcePageTitle;
    private Boolean zhibo; //直播

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public VideoFormat getVideoFormat() {
        return videoFormat;
    }

    public void setVideoFormat(VideoFormat videoFormat) {
        this.videoFormat = videoFormat;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public void setSourcePageUrl(String sourcePageUrl) {
        this.sourcePageUrl = sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public void setSourcePageTitle(String sourcePageTitle) {
        this.sourcePageTitle = sourcePageTitle;
    }

    public Boolean getZhibo() {
        return zhibo;
    }

    public void setZhibo(Boolean zhibo) {
        this.zhibo = zhibo;
    }
}
