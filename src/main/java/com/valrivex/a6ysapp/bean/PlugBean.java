/*
 * greenDAO entity for one plug record with sixteen columns besides the auto_id key. Every value is
 * copied in as given, with no computed fields or checks.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class PlugBean {
    /**
     * Local database key assigned on insert. It is separate from the int id field below, which has
     * no index or uniqueness rule.
     */
    @Id(autoincrement = true)
    private Long auto_id;
    private int id;
    /**
     * pid is what identifies a record. The unique index allows one row per pid, so an insert that
     * repeats a pid fails unless it replaces the old row.
     */
    @Index(unique = true)
    private String pid;
    private String title;
    private String img;
    private String url;
    /**
     * youxiao and yingcang are primitive ints, so they read 0 when never set, unlike the String
     * columns, which stay null.
     */
    private int youxiao;
    private int yingcang;
    /**
     * update_time is stored as text, not parsed into a date or number.
     */
    private String update_time;
    /**
     * The strings from no_xiutan through js_domain are stored unchanged; nothing here splits or
     * checks them.
     */
    private String no_xiutan;
    private String ban_domain;
    private String webview_allow_scheme;
    private String js;
    private String js_domain;
    private String author;
    private String contact;
    private String memo;

    public PlugBean() {
    }

    /**
     * Takes all seventeen columns in field order, auto_id first; a null auto_id lets the database
     * assign the key on insert.
     */
    public PlugBean(Long auto_id, int id, String pid, String title, String img, String url, int youxiao, int yingcang, String update_time, String no_xiutan, String ban_domain, String webview_allow_scheme, String js, String js_domain, String author, String contact, String memo) {
        this.auto_id = auto_id;
        this.id = id;
        this.pid = pid;
        this.title = title;
        this.img = img;
        this.url = url;
        this.youxiao = youxiao;
        this.yingcang = yingcang;
        this.update_time = update_time;
        this.no_xiutan = no_xiutan;
        this.ban_domain = ban_domain;
        this.webview_allow_scheme = webview_allow_scheme;
        this.js = js;
        this.js_domain = js_domain;
        this.author = author;
        this.contact = contact;
        this.memo = memo;
    }

    public Long getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(Long auto_id) {
        this.auto_id = auto_id;
    }

    /**
     * Returns the int id field, not the auto_id key.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getYouxiao() {
        return youxiao;
    }

    public void setYouxiao(int youxiao) {
        this.youxiao = youxiao;
    }

    public int getYingcang() {
        return yingcang;
    }

    public void setYingcang(int yingcang) {
        this.yingcang = yingcang;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getNo_xiutan() {
        return no_xiutan;
    }

    public void setNo_xiutan(String no_xiutan) {
        this.no_xiutan = no_xiutan;
    }

    public String getBan_domain() {
        return ban_domain;
    }

    public void setBan_domain(String ban_domain) {
        this.ban_domain = ban_domain;
    }

    public String getWebview_allow_scheme() {
        return webview_allow_scheme;
    }

    public void setWebview_allow_scheme(String webview_allow_scheme) {
        this.webview_allow_scheme = webview_allow_scheme;
    }

    public String getJs() {
        return js;
    }

    public void setJs(String js) {
        this.js = js;
    }

    public String getJs_domain() {
        return js_domain;
    }

    public void setJs_domain(String js_domain) {
        this.js_domain = js_domain;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
