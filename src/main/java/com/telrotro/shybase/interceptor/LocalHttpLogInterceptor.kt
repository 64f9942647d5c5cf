/*
 * Writes request and response logs for local calls to the debug log only, using the message
 * builders inherited from BaseHttpLogInterceptor, and sends exceptions to the error log.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.utils.XLog
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 本地OkHttp日志拦截器
 * 专门用于处理本地网络请求的日志记录
 *
 * 特点：
 * - 不上传日志到服务器
 * - 只进行本地日志输出
 */
class LocalHttpLogInterceptor : BaseHttpLogInterceptor() {
    /**
     * 记录请求日志
     */
    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        // The whole request message is written as a single debug entry.
        XLog.d(StringDecoder._se_v1("").intern(), buildRequestMessages(request, chain))
    }

    /**
     * 记录响应日志
     */
    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        val content = buildResponseMessages(request, response, tookMs)
        // splitLog breaks the response text into pieces, and each piece becomes its own debug
        // entry.
        splitLog(content).forEach { line ->
            XLog.d(StringDecoder._se_v1("").intern(), line)
        }
    }

    /**
     * 记录异常日志
     */
    override fun logException(tag: String, content: String) {
        XLog.e(tag, content)
    }
}
