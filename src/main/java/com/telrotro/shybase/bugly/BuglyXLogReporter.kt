/*
 * Routes XLog error, warning and info records to Bugly custom logs, ignoring other priorities and
 * swallowing exceptions from the logging calls. Errors that carry a throwable are reported as
 * caught exceptions through BuglyCatchReporter instead. These are de-duplicated by a key built
 * from the tag, the exception class and the first 120 message characters. A key stays in a
 * concurrent set for one minute, until a delayed task on the main looper removes it, so repeats
 * within that window are dropped.
 */
package com.telrotro.shybase.bugly

import android.os.Handler
import android.os.Looper
import android.util.Log
import apkmanager.stringen.v1.H9b2be54f
import com.tencent.bugly.library.BuglyCustomLog
import io.openim.android.ouicore.utils.XLogRemoteReporter
import java.util.concurrent.ConcurrentHashMap

/**
 * [XLogRemoteReporter] 的 Bugly 实现。
 *
 * 带异常的错误日志经 [BuglyCatchReporter] 上报，同一异常在冷却期内只上报一次。
 */
object BuglyXLogReporter : XLogRemoteReporter {

    private const val POST_EXCEPTION_COOLDOWN_MS = 60_000L

    private val postExceptionKeys = ConcurrentHashMap.newKeySet<String>()

    private fun postCaughtExceptionOnce(
        tag: String,
        message: String,
        throwable: Throwable
    ) {
        val separator = H9b2be54f._se_v1("").intern()
        val key = tag + separator + throwable.javaClass.name + separator + message.take(120)
        // add returns false when the key is already present, which is what drops a repeat within
        // the cooldown.
        if (!postExceptionKeys.add(key)) {
            return
        }
        try {
            val prefix = H9b2be54f._se_v1("").intern() + tag
            val metaMap = buildMap {
                if (message.isNotBlank()) put(H9b2be54f._se_v1("").intern(), message)
            }
            val extraMsg = BuglyCatchReporter.buildExtraMsg(
                prefix = prefix,
                extraInfo = metaMap.takeIf { it.isNotEmpty() }
            )
            BuglyCatchReporter.report(throwable, extraMsg)
        } catch (_: Exception) {
            // A failed report frees the key at once so the next occurrence can retry; the delayed
            // removal below still runs either way.
            postExceptionKeys.remove(key)
        }
        Handler(Looper.getMainLooper()).postDelayed(
            { postExceptionKeys.remove(key) },
            POST_EXCEPTION_COOLDOWN_MS
        )
    }

    override fun report(priority: Int, tag: String, message: String?, throwable: Throwable?) {
        val safeTag = tag.ifBlank { H9b2be54f._se_v1("").intern() }
        val safeMsg = message.orEmpty()
        when (priority) {
            Log.ERROR -> try {
                if (throwable != null) {
                    postCaughtExceptionOnce(safeTag, safeMsg, throwable)
                } else {
                    BuglyCustomLog.e(safeTag, safeMsg)
                }
            } catch (_: Exception) {
            }
            Log.WARN -> {
                try {
                    BuglyCustomLog.w(safeTag, safeMsg)
                } catch (_: Exception) {
                }
            }
            Log.INFO -> {
                try {
                    BuglyCustomLog.i(safeTag, safeMsg)
                } catch (_: Exception) {
                }
            }
        }
    }
}
