package com.valrivex.a6ysapp.util;

import java.io.File;

public class FileUtil {
    /**
     * Deletes everything inside the folder; the folder itself stays.
     */
    public static void deleteDirs(String path) {
        File[] files = new File(path).listFiles();
        if (files == null) return;
        for (File f : files) {
            if (f.isDirectory()) deleteDirs(f.getPath());
            f.delete();
        }
    }
}
