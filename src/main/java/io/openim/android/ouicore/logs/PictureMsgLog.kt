package io.openim.android.ouicore.logs

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.utils.XLog

/**
 * 图片消息独立日志入口。
 *
 * 延续 [CallSessionLog] 与 [VoiceMsgLog] 风格：
 * - d 仅在 [XLog.isDebug] 为 true 时走 [XLog.d]
 * - w/e 走 XLog
 */
object PictureMsgLog {
    const val TAG: String = ""

    fun d(msg: String) {
        if (XLog.isDebug()) XLog.d(H9b2be54f._se_v1("").intern(), msg)
    }

    fun w(msg: String) {
        XLog.w(H9b2be54f._se_v1("").intern(), msg)
    }

    fun e(msg: String, tr: Throwable? = null) {
        if (tr != null) XLog.e(H9b2be54f._se_v1("").intern(), msg, tr) else XLog.e(H9b2be54f._se_v1("").intern(), msg)
    }
}
