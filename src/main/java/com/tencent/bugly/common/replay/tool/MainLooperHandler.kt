package com.tencent.bugly.common.replay.tool

import android.os.Handler
import android.os.Looper

/**
 * 把任务交给主线程
 */
class MainLooperHandler(looper: Looper = Looper.getMainLooper()) {
    val handler = Handler(looper)

    fun post(runnable: Runnable) {
        handler.post(runnable)
    }
}
