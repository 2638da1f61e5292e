// Stand-in for the update-app library: checks the update url, offers the update and downloads the APK
// (installing it is left to the device).
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.net.Uri;

import com.vector.update_app.listener.ExceptionHandler;
import com.vector.update_app.service.DownloadService;

import org.json.JSONObject;

import java.io.File;
import java.util.HashMap;

public class UpdateAppManager {
    private final Activity activity;
    private final String updateUrl;
    private final ExceptionHandler exceptionHandler;
    private final HttpManager httpManager;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        updateUrl = builder.updateUrl;
        exceptionHandler = builder.exceptionHandler;
        httpManager = builder.httpManager;
    }

    public void update() {
        httpManager.asyncGet(updateUrl, new HashMap<>(), new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                try {
                    JSONObject json = new JSONObject(result);
                    if (!"Yes".equals(json.optString("update"))) return;
                    UpdateAppBean bean = new UpdateAppBean();
                    bean.setApkFileUrl(json.getString("apk_file_url"));
                    File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
                    bean.setTargetPath(dir.getAbsolutePath());
                    bean.setHttpManager(httpManager);
                    // Shows a plain AlertDialog with fixed texts instead of the library's own
                    // update dialog.
                    activity.runOnUiThread(() -> new AlertDialog.Builder(activity)
                            .setTitle("发现新版本")
                            .setMessage("新版本：" + json.optString("new_version") + "\n" + json.optString("update_log"))
                            .setPositiveButton("立即更新", (dialog, which) -> download(activity, bean, new Callback()))
                            .setNegativeButton("以后再说", null)
                            .show());
                } catch (Exception e) {
                    fail(e);
                }
            }

            @Override
            public void onError(String error) {
                fail(new Exception(error));
            }
        });
    }

    private void fail(Exception e) {
        if (exceptionHandler != null) exceptionHandler.onException(e);
    }

    /** Download callback of update(): a progress dialog while the APK downloads. */
    private class Callback implements DownloadService.DownloadCallback {
        private ProgressDialog dialog;

        public void onStart() {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dialog.setTitle("正在下载");
            dialog.setCancelable(false);
            dialog.show();
        }

        public void onProgress(float progress, long totalSize) {
            dialog.setProgress(Math.round(progress * 100));
        }

        public void setMax(long totalSize) {
        }

        public boolean onFinish(File file) {
            dialog.dismiss();
            return true;
        }

        public void onError(String msg) {
            dialog.dismiss();
            fail(new Exception(msg));
        }

        public boolean onInstallAppAndAppOnForeground(File file) {
            return false;
        }
    }

    /** Downloads bean's APK into its target path; the callback runs on the main thread. */
    public static void download(Activity activity, UpdateAppBean bean, DownloadService.DownloadCallback callback) {
        String url = bean.getApkFileUrl();
        String fileName = Uri.parse(url).getLastPathSegment();
        callback.onStart();
        // The download goes straight through the HttpManager, with no download service as in the
        // library, and nothing installs the file. onBefore does nothing and setMax is never
        // called.
        bean.getHttpManager().download(url, bean.getTargetPath(), fileName != null ? fileName : "update.apk", new HttpManager.FileCallback() {
            @Override
            public void onBefore() {
            }

            @Override
            public void onProgress(float progress, long total) {
                activity.runOnUiThread(() -> callback.onProgress(progress, total));
            }

            @Override
            public void onResponse(File file) {
                activity.runOnUiThread(() -> callback.onFinish(file));
            }

            @Override
            public void onError(String error) {
                activity.runOnUiThread(() -> callback.onError(error));
            }
        });
    }

    public static class Builder {
        private Activity activity;
        private String updateUrl;
        private ExceptionHandler exceptionHandler;
        private HttpManager httpManager;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder handleException(ExceptionHandler exceptionHandler) {
            this.exceptionHandler = exceptionHandler;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
