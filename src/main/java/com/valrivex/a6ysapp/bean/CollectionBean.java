/*
 * greenDAO entity for one saved entry with a title, url and baseUrl. The unique index on url means
 * a url is stored at most once.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class CollectionBean {
    @Id(autoincrement = true)
    private Long auto_id;
    private String title;
    @Index(unique = true)
    private String url;
    private String baseUrl;

    public CollectionBean() {
    }

    /**
     * Takes the columns in field order; a null auto_id lets the database assign the key on insert.
     */
    public CollectionBean(Long auto_id, String title, String url, String baseUrl) {
        this.auto_id = auto_id;
        this.title = title;
        this.url = url;
        this.baseUrl = baseUrl;
    }

    public Long getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(Long auto_id) {
        this.auto_id = auto_id;
    }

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

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }
}
