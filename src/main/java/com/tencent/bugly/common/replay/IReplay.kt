package com.tencent.bugly.common.replay

/**
 * 录屏回放的启停
 */
interface IReplay {
    fun start()

    fun stop()

    fun pause()

    fun resume()

    fun close()
}
