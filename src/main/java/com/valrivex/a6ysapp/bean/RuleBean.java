/*
 * greenDAO entity for one rule, holding a title, a baseUrl, the searchUrl, searchFind and
 * chapterFind strings and an int weight, all stored as given. Unlike the other entities in this
 * package it has no unique index, so several rules can share a title or baseUrl.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class RuleBean {
    @Id
    private Long id;
    private String title;
    private String baseUrl;
    private String searchUrl;
    private String searchFind;
    private String chapterFind;
    /**
     * Primitive int, so 0 when never set.
     */
    private int weight;

    public RuleBean() {
    }

    public RuleBean(Long id, String title, String baseUrl, String searchUrl, String searchFind, String chapterFind, int weight) {
        this.id = id;
        this.title = title;
        this.baseUrl = baseUrl;
        this.searchUrl = searchUrl;
        this.searchFind = searchFind;
        this.chapterFind = chapterFind;
        this.weight = weight;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getSearchUrl() {
        return searchUrl;
    }

    public void setSearchUrl(String searchUrl) {
        this.searchUrl = searchUrl;
    }

    public String getSearchFind() {
        return searchFind;
    }

    public void setSearchFind(String searchFind) {
        this.searchFind = searchFind;
    }

    public String getChapterFind() {
        return chapterFind;
    }

    public void setChapterFind(String chapterFind) {
        this.chapterFind = chapterFind;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
