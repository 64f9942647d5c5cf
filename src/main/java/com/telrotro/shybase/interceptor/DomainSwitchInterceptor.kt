/*
 * On a qualifying IOException, asks ApiGatewayHostSwitcher to switch the gateway host from a
 * remote text source, then replays the request against the current auth base URL. It keeps looping
 * while the latest failure still qualifies. shouldTriggerDomainSwitch gates each switch: it
 * refuses when the debug host is in use, when ImHttp reports no networking, or when the error text
 * is blank or contains a decoded substring. Retried requests carry a marker header so that
 * switching is skipped if they reach this interceptor again.
 */
package com.telrotro.shybase.interceptor

import com.telrotro.shybase.utils.headerIfNamed
import android.os.Looper
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ImHttp
import io.openim.android.ouicore.utils.ApiGatewayHostSwitcher
import io.openim.android.ouicore.utils.AppEndpointHosts
import io.openim.android.ouicore.utils.AppEndpoints
import io.openim.android.ouicore.utils.XLog
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 * 请求因网络异常失败时，尝试从远程 txt 切换网关域名，并用新域名重试请求。
 */
class DomainSwitchInterceptor : Interceptor {

    companion object {
        private const val HEADER_DOMAIN_RETRY = ""
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val retryHeader = StringDecoder._se_v1("")

        // 已是切换域名后的重试请求，不再触发切换
        if (originalRequest.header(retryHeader) != null) {
            return chain.proceed(originalRequest)
        }

        return try {
            chain.proceed(originalRequest)
        } catch (e: IOException) {
            var lastError = e
            // An error that does not qualify is logged and rethrown as it is, so callers see the
            // original exception.
            if (!shouldTriggerDomainSwitch(lastError)) {
                logDomainSwitchNotTriggered(originalRequest, lastError)
                throw lastError
            }
            val msgSeparator = StringDecoder._se_v1("")
            val tag = StringDecoder._se_v1("")
            XLog.w(
                tag,
                "${StringDecoder._se_v1("")}${e.javaClass.simpleName}${StringDecoder._se_v1("")}${originalRequest.url}$msgSeparator${e.message}${StringDecoder._se_v1("")}${e.cause?.message}",
            )

            var attempt = 0
            // The loop ends only by returning a response, by the switcher reporting failure, or by
            // a new error that no longer qualifies. How many attempts it makes depends on how
            // often the switcher reports success.
            while (shouldTriggerDomainSwitch(lastError)) {
                if (!trySwitchFromRemoteTxtOnIo()) {
                    XLog.w(tag, StringDecoder._se_v1(""))
                    throw lastError
                }
                attempt++
                ImHttp.notifyGatewayHostChanged()

                val newUrl = newUrlWithCurrentGateway(originalRequest)
                val attemptPrefix = StringDecoder._se_v1("")
                XLog.i(
                    tag,
                    "$attemptPrefix$attempt${StringDecoder._se_v1("")}${AppEndpoints.appAuthUrl}${StringDecoder._se_v1("")}$newUrl",
                )

                // The path, query and other headers of the original request are kept. Only the
                // scheme, host and port change, and the retry marker header is added.
                val newRequest = originalRequest.newBuilder()
                    .url(newUrl)
                    .headerIfNamed(retryHeader, StringDecoder._se_v1(""))
                    .build()

                try {
                    val response = chain.proceed(newRequest)
                    XLog.i(
                        tag,
                        "$attemptPrefix$attempt${StringDecoder._se_v1("")}${response.request.url}${StringDecoder._se_v1("")}${response.code}",
                    )
                    return response
                } catch (retryEx: IOException) {
                    // Replacing lastError lets the loop condition judge the newest failure. It is
                    // also the exception that is thrown when the loop stops.
                    lastError = retryEx
                    XLog.w(
                        tag,
                        "$attemptPrefix$attempt${StringDecoder._se_v1("")}${retryEx.javaClass.simpleName}$msgSeparator${retryEx.message}",
                    )
                }
            }

            XLog.i(tag, StringDecoder._se_v1(""))
            throw lastError
        }
    }

    /**
     * One message is logged when ImHttp reports no networking, and one when the non-empty message
     * contains the decoded substring. Another is logged when both the message and the cause's
     * message are blank. Any other non-empty message logs nothing.
     */
    private fun logDomainSwitchNotTriggered(request: Request, e: IOException) {
        val networking = ImHttp.isNetworking()
        val separator = StringDecoder._se_v1("")
        val tag = StringDecoder._se_v1("")
        if (!networking) {
            XLog.i(
                tag,
                "${StringDecoder._se_v1("")}${request.url}$separator${e.javaClass.simpleName}",
            )
            return
        }
        val fullMsg = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
        if (fullMsg?.isNotEmpty() == true) {
            if (fullMsg.contains(StringDecoder._se_v1(""))) {
                XLog.i(
                    tag,
                    "${StringDecoder._se_v1("")}${request.url}",
                )
            }
            return
        }
        XLog.i(
            tag,
            "${StringDecoder._se_v1("")}${request.url}$separator${e.javaClass.simpleName}",
        )
    }

    /**
     * For example, if appAuthUrl has scheme https, host B and port 8443, a request to http host A
     * on port 80 with path /p and query q=1 becomes https host B on port 8443 with path /p and
     * query q=1. Any path in the auth URL is ignored.
     */
    private fun newUrlWithCurrentGateway(request: Request): HttpUrl {
        val authBase = AppEndpoints.appAuthUrl.toHttpUrl()
        return request.url.newBuilder()
            .scheme(authBase.scheme)
            .host(authBase.host)
            .port(authBase.port)
            .build()
    }

    private fun shouldTriggerDomainSwitch(e: IOException): Boolean {
        if (AppEndpointHosts.useDebugApiHost) {
            return false
        }
        if (!ImHttp.isNetworking()) {
            return false
        }
        // The error's own message falls back to its cause's message. If both are null or blank, no
        // switch is attempted.
        val fullMsg = e.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: e.cause?.message?.trim()?.takeIf { it.isNotEmpty() }
            ?: return false
        return !fullMsg.contains(StringDecoder._se_v1(""))
    }

    /** 在主线程调用时切到 IO 线程执行远程 txt 切换，其他线程直接执行。 */
    private fun trySwitchFromRemoteTxtOnIo(): Boolean {
        // runBlocking still holds the main thread until the IO work returns its Boolean.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            return runBlocking(Dispatchers.IO) {
                ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
            }
        }
        return ApiGatewayHostSwitcher.trySwitchFromRemoteTxt()
    }
}
