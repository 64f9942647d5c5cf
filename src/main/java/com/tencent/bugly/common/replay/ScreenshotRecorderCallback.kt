package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import java.io.File

/**
 * 一帧截屏完成：位图（shouldRecycle 为 true 时用完即回收）或已存的文件
 */
interface ScreenshotRecorderCallback {
    fun onScreenshotRecorded(bitmap: Bitmap, shouldRecycle: Boolean)

    fun onScreenshotRecorded(screenshot: File, frameTimestamp: Long)
}
