// Stand-in for the update-app library's bean: what to download, where to, and through which HttpManager.
package com.vector.update_app;

public class UpdateAppBean {
    private String apkFileUrl;
    private String targetPath;
    private HttpManager httpManager;

    public String getApkFileUrl() {
        return apkFileUrl;
    }

    public void setApkFileUrl(String apkFileUrl) {
        this.apkFileUrl = apkFileUrl;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public void setTargetPath(String targetPath) {
        this.targetPath = targetPath;
    }

    public HttpManager getHttpManager() {
        return httpManager;
    }

    public void setHttpManager(HttpManager httpManager) {
        this.httpManager = httpManager;
    }
}
