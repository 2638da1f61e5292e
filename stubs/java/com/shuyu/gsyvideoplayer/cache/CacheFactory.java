// Stand-in for the video player library, which no registry serves: remembers the chosen cache manager (null for none).
package com.shuyu.gsyvideoplayer.cache;

public class CacheFactory {
    private static Class<?> cacheManager;

    public static void setCacheManager(Class<?> manager) {
        cacheManager = manager;
    }
}
