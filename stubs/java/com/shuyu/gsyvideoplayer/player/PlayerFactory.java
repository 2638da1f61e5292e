// Stand-in for the video player library, which no registry serves: remembers the chosen player engine.
package com.shuyu.gsyvideoplayer.player;

public class PlayerFactory {
    private static Class<?> playManager;

    public static void setPlayManager(Class<?> manager) {
        playManager = manager;
    }
}
