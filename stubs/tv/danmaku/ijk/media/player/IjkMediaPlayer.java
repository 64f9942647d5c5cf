// Stand-in for ijkplayer (tv.danmaku.ijk.media.player, native-only): its log level constants.
package tv.danmaku.ijk.media.player;

public final class IjkMediaPlayer {
    public static final int IJK_LOG_ERROR = 6;
    public static final int IJK_LOG_SILENT = 8;

    private IjkMediaPlayer() {
    }
}
