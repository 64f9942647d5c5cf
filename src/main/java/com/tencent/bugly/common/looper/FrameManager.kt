package com.tencent.bugly.common.looper

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.util.concurrent.CopyOnWriteArrayList

/**
 * 在主线程登记 Choreographer 帧回调，把每一帧分发给打开的 IFrame；没有打开的 IFrame 时不再登记
 */
class FrameManager private constructor() : Choreographer.FrameCallback {

    private val frames = CopyOnWriteArrayList<IFrame>()
    private val mainHandler = Handler(Looper.getMainLooper())
    private var posted = false

    override fun doFrame(frameTimeNanos: Long) {
        posted = false
        var anyOpen = false
        for (frame in frames) {
            if (frame.isOpen) {
                anyOpen = true
                frame.doFrame(frameTimeNanos)
            }
        }
        if (anyOpen) {
            post()
        }
    }

    private fun post() {
        if (!posted) {
            posted = true
            Choreographer.getInstance().postFrameCallback(this)
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
    }

    companion object {
        private val instance = FrameManager()

        fun register(frame: IFrame?) {
            frame ?: return
            instance.frames.addIfAbsent(frame)
            instance.onMain { instance.post() }
        }

        fun unRegister(frame: IFrame?) {
            instance.frames.remove(frame)
        }
    }
}
