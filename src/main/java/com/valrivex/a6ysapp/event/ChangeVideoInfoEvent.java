/*
 * Message holding three strings given to the constructor; only url and sourcePageTitle get
 * accessors, so those two can be read or replaced after creation.
 */
package com.valrivex.a6ysapp.event;

public class ChangeVideoInfoEvent {
    private String url; //视频地址
    private String sourcePageTitle; //视频所在页面标题
    private String sourcePageUrl; //视频所在页面地址
    public ChangeVideoInfoEvent(String url, String sourcePageTitle, String sourcePageUrl){
        this.url = url;
        this.sourcePageTitle = sourcePageTitle;
        this.sourcePageUrl = sourcePageUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSourcePageTitle() {
        return sourcePageTitle;
    }

    public void setSourcePageTitle(String sourcePageTitle) {
        this.sourcePageTitle = sourcePageTitle;
    }
}
