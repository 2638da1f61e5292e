/*
 * Plain in-memory holder, not a database entity, for one search result's title, url and last text;
 * nothing here validates them.
 */
package com.valrivex.a6ysapp.bean;

public class SearchItemBean {
    private String title;
    private String url;
    private String last;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLast() {
        return last;
    }

    public void setLast(String last) {
        this.last = last;
    }
}
