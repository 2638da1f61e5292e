// Stand-in for the video player library, which no registry serves: marker for one player engine.
package com.shuyu.gsyvideoplayer.player;

public class IjkPlayerManager {
}
