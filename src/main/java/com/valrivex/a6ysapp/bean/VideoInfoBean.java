/*
 * greenDAO entity recording one video download per remote url. FileListActivity reads the rows
 * whose status is "finish" and shows their fileName and sourcePageTitle. It plays localUrl, and
 * when clearing it deletes the file or folder at localPath before the row.
 */
package com.valrivex.a6ysapp.bean;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Index;

@Entity
public class VideoInfoBean {
    /**
     * Autoincrement key; sorting by it in descending order puts the latest inserted downloads
     * first.
     */
    @Id(autoincrement = true)
    private Long auto_id;
    /**
     * The unique index allows one record per remote url, so the same url cannot be stored twice.
     */
    @Index(unique = true)
    private String url;
    private String fileName;
    private String videoType;
    private String fileExtension;
    /**
     * Kept as free text; the finished list matches it against the exact string "finish".
     */
    private String status;
    /**
     * When null, clearing the finished list removes only the row and touches no file.
     */
    private String localPath;
    private String localUrl;
    /**
     * Primitive long, so 0 when never set.
     */
    private long size;
    private String sourcePageUrl;
    private String sourcePageTitle;

    public VideoInfoBean() {
    }

    /**
     * Takes all eleven columns in field order; a null auto_id lets the database assign the key on
     * insert.
     */
    public VideoInfoBean(Long auto_id, String url, String fileName, String videoType, String fileExtension, String status, String localPath, String localUrl, long size, String sourcePageUrl, String sourcePageTitle) {
        this.auto_id = auto_id;
        this.url = url;
        this.fileName = fileName;
        this.videoType = videoType;
        this.fileExtension = fileExtension;
        this.status = status;
        this.localPath = localPath;
        this.localUrl = localUrl;
        this.size = size;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
    }

    public Long getAuto_id() {
        return auto_id;
    }

    public void setAuto_id(Long auto_id) {
        this.auto_id = auto_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getFileExtension() {
        return fileExtension;
    }

    public void setFileExtension(String fileExtension) {
        this.fileExtension = fileExtension;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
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
}
