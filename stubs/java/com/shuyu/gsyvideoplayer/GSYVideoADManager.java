// Stand-in for the video player library, which no registry serves: clears the player's cache folder.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import java.io.File;

public class GSYVideoADManager {
    public static final String CACHE_DIR = "video-cache";
    private static GSYVideoADManager instance;

    public static synchronized GSYVideoADManager instance() {
        if (instance == null) {
            instance = new GSYVideoADManager();
        }
        return instance;
    }

    public void clearAllDefaultCache(Context context) {
        delete(new File(context.getCacheDir(), CACHE_DIR));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
