/*
 * greenDAO entity that keeps one row per keyword, enforced by the unique index, plus a datetime
 * value stored as a nullable Long.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class SearchHistoryBean {
    @Id(autoincrement = true)
    private Long auto_id;
    /**
     * Repeating a keyword means replacing or updating its row; a plain insert fails on the index.
     */
    @Index(unique = true)
    private String keyword;
    private Long datetime;

    public SearchHistoryBean() {
    }

    public SearchHistoryBean(Long auto_id, String keyword, Long datetime) {
        this.auto_id = auto_id;
        this.keyword = keyword;
        this.datetime = datetime;
    }

    public Long getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(Long auto_id) {
        this.auto_id = auto_id;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public Long getDatetime() {
        return datetime;
    }

    public void setDatetime(Long datetime) {
        this.datetime = datetime;
    }
}
