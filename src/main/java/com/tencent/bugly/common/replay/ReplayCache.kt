package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import com.tencent.bugly.proguard.SdkInfoRecorder
import com.tencent.rmonitor.common.logger.Logger
import java.io.File
import java.io.FileOutputStream

/**
 * 回放的帧：每帧存成 JPEG（按画质）放在缓存目录，记下时间与所在场景；只留最近 MAX_FRAMES 帧
 */
class ReplayCache(private val options: BuglyReplayOptions) {

    class Frame(val file: File, val timestamp: Long, val scene: String?)

    val frames = ArrayList<Frame>()

    private fun dir(): File? {
        val cacheDir = SdkInfoRecorder.getContext()?.cacheDir ?: return null
        return File(cacheDir, DIR_NAME).apply { mkdirs() }
    }

    @Synchronized
    fun addFrame(bitmap: Bitmap, frameTimestamp: Long, scene: String?) {
        val dir = dir() ?: return
        val file = File(dir, "$frameTimestamp.jpg")
        try {
            FileOutputStream(file).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, options.quality.jpegQuality, it)
            }
        } catch (t: Throwable) {
            Logger.exception(TAG, t)
            return
        }
        frames.add(Frame(file, frameTimestamp, scene))
        while (frames.size > MAX_FRAMES) {
            frames.removeAt(0).file.delete()
        }
    }

    companion object {
        private const val TAG = "Bugly_Replay"
        private const val DIR_NAME = "bugly_replay"
        const val MAX_FRAMES = 300
    }
}
