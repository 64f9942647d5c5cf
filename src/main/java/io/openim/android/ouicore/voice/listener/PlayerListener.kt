package io.openim.android.ouicore.voice.listener

import io.openim.android.ouicore.voice.player.SMediaPlayer

/** 语音播放状态回调 */
interface PlayerListener {
    fun LoadSuccess(mediaPlayer: SMediaPlayer?)

    fun Loading(mediaPlayer: SMediaPlayer?, progress: Int)

    fun onCompletion(mediaPlayer: SMediaPlayer?)

    fun onError(exception: Exception)
}
