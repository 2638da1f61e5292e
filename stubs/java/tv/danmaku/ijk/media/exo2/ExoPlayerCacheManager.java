// Stand-in for the video player library, which no registry serves: marker for one cache manager.
package tv.danmaku.ijk.media.exo2;

public class ExoPlayerCacheManager {
}
