package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import com.tencent.bugly.common.replay.tool.MainLooperHandler
import com.tencent.bugly.common.replay.tool.gracefullyShutdown
import com.tencent.rmonitor.common.logger.Logger
import java.lang.ref.WeakReference
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 截屏：capture 时在主线程把绑定的根 View 按配置尺寸画进位图，交给回调（在 executor 上）；暂停或未绑定时不截
 */
class ScreenshotRecorder(
    private val config: ScreenshotRecorderConfig,
    private val options: BuglyReplayOptions,
    private val mainLooperHandler: MainLooperHandler,
    private val executor: ScheduledExecutorService,
    private val callback: ScreenshotRecorderCallback?
) {
    private var rootView: WeakReference<View>? = null
    private val isCapturing = AtomicBoolean(true)

    fun bind(root: View?) {
        root ?: return
        rootView = WeakReference(root)
    }

    fun unbind(root: View?) {
        if (root == null || rootView?.get() == root) {
            rootView = null
        }
    }

    fun pause() {
        isCapturing.set(false)
    }

    fun resume() {
        isCapturing.set(true)
    }

    fun capture() {
        if (!isCapturing.get()) {
            return
        }
        val root = rootView?.get() ?: return
        mainLooperHandler.post(Runnable {
            if (!isCapturing.get() || root.width <= 0 || root.height <= 0 || !root.isShown) {
                return@Runnable
            }
            try {
                val bitmap = Bitmap.createBitmap(config.recordingWidth, config.recordingHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.scale(config.recordingWidth.toFloat() / root.width, config.recordingHeight.toFloat() / root.height)
                root.draw(canvas)
                if (!executor.isShutdown) {
                    executor.execute { callback?.onScreenshotRecorded(bitmap, true) }
                }
            } catch (t: Throwable) {
                Logger.exception(TAG, t)
            }
        })
    }

    fun close() {
        pause()
        rootView = null
        executor.gracefullyShutdown()
    }

    companion object {
        private const val TAG = "Bugly_Replay"
    }
}
