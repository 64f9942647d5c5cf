package com.tencent.bugly.common.replay

import android.content.Context

/**
 * 截屏的尺寸（屏幕尺寸按画质缩放）与每秒截屏次数
 */
class ScreenshotRecorderConfig(
    val recordingWidth: Int,
    val recordingHeight: Int,
    private val frameRate: Int
) {
    fun getFrameRate(): Int = frameRate

    companion object {
        fun from(context: Context?, options: BuglyReplayOptions): ScreenshotRecorderConfig {
            val metrics = context?.resources?.displayMetrics
            val scale = options.quality.sizeScale
            val width = ((metrics?.widthPixels ?: 0) * scale).toInt().coerceAtLeast(1)
            val height = ((metrics?.heightPixels ?: 0) * scale).toInt().coerceAtLeast(1)
            return ScreenshotRecorderConfig(width, height, options.frameRate.coerceAtLeast(1))
        }
    }
}
