// Stand-in for GSYVideoPlayer's ijk kernel (native-only): playback here goes through android.widget.VideoView,
// so only the requested log level is kept.
package com.shuyu.gsyvideoplayer.player;

public final class IjkPlayerManager {
    private static int logLevel;

    private IjkPlayerManager() {
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }
}
