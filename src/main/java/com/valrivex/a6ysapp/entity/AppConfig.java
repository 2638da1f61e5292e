package com.valrivex.a6ysapp.entity;

import com.valrivex.a6ysapp.MainApplication;

import java.io.File;

public class AppConfig {
    public int webServerPort;
    public String rootDataPath;
    public int maxConcurrentTask;
    public int m3U8DownloadThreadNum;
    public int normalFileDownloadThreadNum;
    public int videoSnifferThreadNum;
    public int videoSnifferRetryCountOnFail;

    public AppConfig() {
        File base = MainApplication.getInstance().getExternalFilesDir(null);
        if (base == null) base = MainApplication.getInstance().getFilesDir();
        rootDataPath = new File(base, "download").getAbsolutePath();
        webServerPort = 8090;
        maxConcurrentTask = 3;
        m3U8DownloadThreadNum = 5;
        normalFileDownloadThreadNum = 5;
        videoSnifferThreadNum = 3;
        videoSnifferRetryCountOnFail = 1;
    }
}
