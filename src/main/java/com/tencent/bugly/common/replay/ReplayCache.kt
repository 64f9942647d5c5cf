package com.tencent.bugly.common.replay

import android.graphics.Bitmap
import com.tencent.bugly.proguard.SdkInfoRecorder
import com.tencent.rmonitor.common.logger.Logger
import java.io.File
import java.io.FileOutputStream

/**
 * 回放的帧：每帧存成 JPEG（按画质，文件名为时间）放在缓存目录；只留最近 MAX_FRAMES 帧
 */
class ReplayCache(private val options: BuglyReplayOptions) {

    private val frames = ArrayList<File>()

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
        frames.add(file)
        while (frames.size > MAX_FRAMES) {
            frames.removeAt(0).delete()
        }
    }

    companion object {
        private const val TAG = "Bugly_Replay"
        private const val DIR_NAME = "bugly_replay"
        const val MAX_FRAMES = 300
    }
}
