package com.valrivex.a6ysapp.entity;

/**
 * One download. status uses VideoInfoBean's values: ready, loading, pause, error, finish.
 * total/downloaded count bytes for a normal file and segments for an m3u8 (total is -1 or 0
 * while unknown).
 */
public class DownloadTask {
    private String taskId;
    private String fileName;
    private String videoType;
    private String fileExtension;
    private String url;
    private String sourcePageUrl;
    private String sourcePageTitle;
    private long size;
    private volatile String status = "ready";
    private volatile long total;
    private volatile long downloaded;

    public DownloadTask(String taskId, String fileName, String videoType, String fileExtension, String url,
                        String sourcePageUrl, String sourcePageTitle, long size) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.videoType = videoType;
        this.fileExtension = fileExtension;
        this.url = url;
        this.sourcePageUrl = sourcePageUrl;
        this.sourcePageTitle = sourcePageTitle;
        this.size = size;
    }

    public String getTaskId() { return taskId; }
    public String getFileName() { return fileName; }
    public String getVideoType() { return videoType; }
    public String getFileExtension() { return fileExtension; }
    public String getUrl() { return url; }
    public String getSourcePageUrl() { return sourcePageUrl; }
    public String getSourcePageTitle() { return sourcePageTitle; }
    public long getSize() { return size; }
    public void setSize(long size) { this.size = size; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public void setTotal(long total) { this.total = total; }
    public void setDownloaded(long downloaded) { this.downloaded = downloaded; }

    public synchronized void addDownloaded(long n) { downloaded += n; }

    /** 0..100; 100 once finished, 0 while the total is unknown. */
    public int getProgress() {
        if ("finish".equals(status)) return 100;
        return total > 0 ? (int) Math.min(100, downloaded * 100 / total) : 0;
    }
}
