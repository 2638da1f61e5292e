// Stand-in for the video player library, which no registry serves: marker for one cache manager.
package com.shuyu.gsyvideoplayer.cache;

public class ProxyCacheManager {
}
