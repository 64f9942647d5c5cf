package io.openim.android.ouicore.voice

import android.content.Context

/** 语音播放入口：应用启动时初始化，保存语音缓存目录。 */
class SPlayer private constructor(val context: Context) {
    var cacheDirPath: String? = null
        private set

    fun setCacheDirPath(path: String?) {
        cacheDirPath = path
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
