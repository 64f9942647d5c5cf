/*
 * Retries a request once when it fails with an I/O error that is not a timeout while ImHttp
 * reports networking, after asking ImHttp to evict idle connections. The retry carries a marker
 * header, and any request that already has it proceeds with no retry.
 */
package com.telrotro.shybase.interceptor

import com.telrotro.shybase.utils.headerIfNamed
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import java.io.InterruptedIOException
import okhttp3.Interceptor
import okhttp3.Response

/**
 * 重试被断开的套接字请求
 */
class StaleConnectionRetryInterceptor :Interceptor{

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // 标记已重试过的请求，避免重复重试
        val staleRetryHeader = StringDecoder._se_v1("").intern()
        // A marked request is already a retry, so any error here propagates instead of looping.
        if (request.header(staleRetryHeader) != null) {
            return chain.proceed(request)
        }
        try {
            return chain.proceed(request)
        } catch (e: IOException) {
            // A timeout is no stale socket: the server may have taken the request, so it is not sent again
            if (!ImHttp.isNetworking() || e is InterruptedIOException) {
                throw e
            }
            XLog.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + e.javaClass.simpleName +
                    StringDecoder._se_v1("").intern() + request.url +
                    StringDecoder._se_v1("").intern() + e.message + StringDecoder._se_v1("").intern(),
            )
            ImHttp.evictIdleConnections()
            val retryRequest = request.newBuilder()
                .headerIfNamed(staleRetryHeader, StringDecoder._se_v1("").intern())
                .build()
            // Errors from this second attempt are not caught and reach the caller.
            return chain.proceed(retryRequest)
        }
    }
}
