/*
 * Marks a request with a private tag type so that its body logging can be skipped. The mark can
 * only be checked inside this module, because isBodyLogSkipped is internal.
 */
package com.telrotro.shybase.interceptor

import okhttp3.Request

/**
 * HTTP body 打日志的共用策略。
 */
object HttpBodyLogPolicy {

    /** body 日志的最大字节数 */
    const val MAX_BODY_LOG_BYTES = 256L * 1024L

    private object SkipBodyLog

    /**
     * 为请求打上标记，跳过请求体日志打印。
     */
    fun skipBodyLog(builder: Request.Builder): Request.Builder =
        builder.tag(SkipBodyLog::class.java, SkipBodyLog)

    internal fun isBodyLogSkipped(request: Request): Boolean = request.tag(SkipBodyLog::class.java) != null
}
