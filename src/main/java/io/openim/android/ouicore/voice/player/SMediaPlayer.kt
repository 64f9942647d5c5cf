package io.openim.android.ouicore.voice.player

import android.media.MediaPlayer

/** 语音消息播放器（系统 MediaPlayer）。 */
class SMediaPlayer {
    val mediaPlayer = MediaPlayer()

    fun start() {
        mediaPlayer.start()
    }
}
