/*
 * Sends call-module log lines through XLog under one shared tag, writing debug lines only while
 * XLog reports debug mode, and builds short summaries of a service URL, a token and a room id to
 * use in log text instead of the full values.
 */
package io.openim.android.ouicore.logs

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.utils.XLog
import java.net.URI

/**
 * 通话模块独立日志入口。
 *
 * - d 仅在 [XLog.isDebug] 为 true 时走 [XLog.d]；
 * - e/w 走 [XLog.e]/[XLog.w]。
 */
object CallSessionLog {
    const val TAG: String = ""

    fun d(msg: String) {
        if (XLog.isDebug()) {
            XLog.d(H9b2be54f._se_v1("").intern(), msg)
        }
    }

    fun w(msg: String) {
        XLog.w(H9b2be54f._se_v1("").intern(), msg)
    }

    @JvmOverloads
    fun e(msg: String, tr: Throwable? = null) {
        // The overload is chosen by whether a Throwable was given, so the stack trace is logged
        // only when one exists.
        if (tr != null) XLog.e(H9b2be54f._se_v1("").intern(), msg, tr) else XLog.e(H9b2be54f._se_v1("").intern(), msg)
    }

    /** 只输出 scheme、host、port、路径长度与原串长度，不输出完整地址。 */
    fun redactServiceUrlForLog(serviceUrl: String?): String {
        val prefix = H9b2be54f._se_v1("").intern()
        if (serviceUrl.isNullOrEmpty()) return H9b2be54f._se_v1("").intern()
        return try {
            // The URI constructor throws on malformed input, which falls to the catch below; a URI
            // with no explicit port yields port -1, a missing host is concatenated as "null", and
            // a path of "/rtc" gives pathLen 4.
            val u = URI(serviceUrl)
            val scheme = u.scheme
            val host = u.host
            val port = u.port
            val pathLen = u.path?.length ?: 0
            prefix + scheme +
                H9b2be54f._se_v1("").intern() + host +
                H9b2be54f._se_v1("").intern() + port +
                H9b2be54f._se_v1("").intern() + pathLen +
                H9b2be54f._se_v1("").intern() + serviceUrl.length
        } catch (e: Exception) {
            // For an unparseable URL only its length is kept.
            H9b2be54f._se_v1("").intern() + serviceUrl.length
        }
    }

    /**
     * A null token gets a fixed marker, while an empty token is reported as length 0.
     */
    fun redactTokenLen(token: String?): String =
        if (token == null) H9b2be54f._se_v1("").intern() else H9b2be54f._se_v1("").intern() + token.length

    /**
     * Null and empty room ids both map to the same fixed placeholder.
     */
    fun safeRoomId(roomId: String?): String {
        return if (!roomId.isNullOrEmpty()) roomId else H9b2be54f._se_v1("").intern()
    }
}
