// Stand-in for the video player library, which no registry serves: marker for one player engine.
package tv.danmaku.ijk.media.exo2;

public class Exo2PlayerManager {
}
