package com.tencent.bugly.common.replay.tool

import android.os.Handler
import android.os.Looper

/**
 * 把任务交给主线程
 */
class MainLooperHandler {
    private val handler = Handler(Looper.getMainLooper())

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
