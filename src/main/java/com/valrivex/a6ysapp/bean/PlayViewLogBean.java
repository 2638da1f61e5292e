/*
 * greenDAO entity that keeps one row per url, enforced by the unique index. Each row holds a
 * title, an int type, a datatime value, a vjson string and a saved currentPosition.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class PlayViewLogBean {
    @Id(autoincrement = true)
    private Long auto_id;
    private String title;
    /**
     * A second write for the same url must replace or update the existing row; a plain insert
     * fails on the index.
     */
    @Index(unique = true)
    private String url;
    private int type;
    /**
     * The boxed Long can be stored as null, while the primitive type and currentPosition read 0
     * when never set.
     */
    private Long datatime;
    private String vjson;
    private long currentPosition;

    public PlayViewLogBean() {
    }

    /**
     * Takes the columns in field order; a null auto_id leaves the key for the database to assign.
     */
    public PlayViewLogBean(Long auto_id, String title, String url, int type, Long datatime, String vjson, long currentPosition) {
        this.auto_id = auto_id;
        this.title = title;
        this.url = url;
        this.type = type;
        this.datatime = datatime;
        this.vjson = vjson;
        this.currentPosition = currentPosition;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Long getDatatime() {
        return datatime;
    }

    public void setDatatime(Long datatime) {
        this.datatime = datatime;
    }

    public String getVjson() {
        return vjson;
    }

    public void setVjson(String vjson) {
        this.vjson = vjson;
    }

    public long getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }
}
