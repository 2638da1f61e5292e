/*
 * greenDAO entity with auto_id as the autoincrement key. The unique index on url allows one row
 * per url; title, sourceurl and sourcejiekou are stored as given.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class ItemListBean {
    @Id(autoincrement = true)
    private Long auto_id;
    private String title;
    /**
     * Storing a second row with an existing url fails on the unique constraint, unless the write
     * replaces the old row.
     */
    @Index(unique = true)
    private String url;
    private String sourceurl;
    private String sourcejiekou;

    public ItemListBean() {
    }

    /**
     * Takes every column in field order; passing a null auto_id lets the database assign the key
     * on insert.
     */
    public ItemListBean(Long auto_id, String title, String url, String sourceurl, String sourcejiekou) {
        this.auto_id = auto_id;
        this.title = title;
        this.url = url;
        this.sourceurl = sourceurl;
        this.sourcejiekou = sourcejiekou;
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

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSourcejiekou() {
        return sourcejiekou;
    }

    public void setSourcejiekou(String sourcejiekou) {
        this.sourcejiekou = sourcejiekou;
    }
}
