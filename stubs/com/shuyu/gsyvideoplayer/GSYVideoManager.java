// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer, not served): tracks the one player that plays now.
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();
    private StandardGSYVideoPlayer current;

    private GSYVideoManager() {
    }

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    /** The player view that owns playback now, or null. */
    public Object listener() {
        return current;
    }

    /** Makes {@code player} the one that plays, releasing the previous one. */
    public void setCurrent(StandardGSYVideoPlayer player) {
        if (current != null && current != player) {
            current.release();
        }
        current = player;
    }

    public static void onPause() {
        if (INSTANCE.current != null) {
            INSTANCE.current.pause();
        }
    }

    public static void onResume() {
        if (INSTANCE.current != null) {
            INSTANCE.current.resume();
        }
    }

    public static void releaseAllVideos() {
        if (INSTANCE.current != null) {
            INSTANCE.current.release();
            INSTANCE.current = null;
        }
    }

    /** Leaves window full screen if a player is in it; true when it was. */
    public static boolean backFromWindowFull(Context context) {
        return INSTANCE.current != null && INSTANCE.current.quitWindowFullscreen();
    }
}
