package io.openim.android.ouicore.voice

import android.content.Context

import io.openim.android.ouicore.voice.listener.PlayerListener
import io.openim.android.ouicore.voice.player.SMediaPlayer

/** 语音播放入口：应用启动时初始化，保存语音缓存目录。 */
class SPlayer private constructor(val context: Context) {
    var cacheDirPath: String? = null
        private set

    fun setCacheDirPath(path: String?) {
        cacheDirPath = path
    }

    private var current: SMediaPlayer? = null

    /** 播放 [url]（网络地址或本地路径），先停掉正在播放的语音 */
    fun playByUrl(url: String, listener: PlayerListener) {
        stop()
        val player = SMediaPlayer().also { current = it }
        try {
            player.mediaPlayer.setOnPreparedListener { listener.LoadSuccess(player) }
            player.mediaPlayer.setOnCompletionListener { listener.onCompletion(player) }
            player.mediaPlayer.setOnErrorListener { _, what, extra ->
                listener.onError(IllegalStateException("MediaPlayer error $what/$extra")); true
            }
            player.mediaPlayer.setDataSource(url)
            player.mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            listener.onError(e)
        }
    }

    fun stop() {
        current?.mediaPlayer?.release()
        current = null
    }

    companion object {
        @Volatile
        private var player: SPlayer? = null

        fun init(context: Context) {
            if (player == null) player = SPlayer(context.applicationContext)
        }

        fun instance(): SPlayer? = player
    }
}
