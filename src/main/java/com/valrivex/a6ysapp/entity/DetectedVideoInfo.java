package com.valrivex.a6ysapp.entity;

/**
 * An address seen in a page, waiting to be sniffed.
 */
public class DetectedVideoInfo {
    private String url;
    private String sourcePageUrl;
    private String sourcePageTitle;

    public DetectedVideoInfo(String url, String sourcePageUrl, String sourcePageTitle) {
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public String getUrl() {
        return url;
    }

    public String getSourcePageUrl() {
        return sourcePageUrl;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }
}
