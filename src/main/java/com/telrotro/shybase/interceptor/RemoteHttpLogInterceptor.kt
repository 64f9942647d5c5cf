/*
 * Collects request and response text into a per-request log buffer and decides, for each response,
 * whether to keep it for upload. A response is always kept when HTTP fails or the body carries a
 * nonzero business code. Otherwise the Retrofit method's UploadLogService annotation, or its
 * defaults, decides through its enable flag, length limit and a per-path time throttle. Merging is
 * switched on, and logMerged passes the merged content to ApiCallLogStore and the remote service.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.net.classic.ApiCallLogStore
import com.telrotro.shybase.net.classic.UploadLogService
import com.telrotro.shybase.net.log.RemoteLogService
import java.util.concurrent.ConcurrentHashMap
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import retrofit2.Invocation

/**
 * 远程OkHttp日志拦截器
 * 专门用于处理远程网络请求的日志记录和上传
 *
 * 特点：
 * - 支持日志上传到服务器
 * - 支持错误日志级别
 * - 支持业务逻辑错误检测
 * - 使用 UploadLogService 注解控制上传
 */
class RemoteHttpLogInterceptor(
    private val remoteLogService: RemoteLogService?
) : BaseHttpLogInterceptor() {
    /**
     * Time of the last upload of a successful response, keyed by URL encoded path, so requests
     * that differ only in their query share one throttle; a path not yet seen counts as 0, so its
     * first check passes.
     */
    private val lastUploadTimeMap = ConcurrentHashMap<String, Long>()

    companion object {
        // 预编译正则表达式
        private val BUSINESS_CODE_REGEX = Regex(StringDecoder._se_v1("").intern())
        private val BUSINESS_MSG_REGEX = Regex(StringDecoder._se_v1("").intern())
    }

    /**
     * 合并同一请求的网络响应日志
     */
    override fun shouldMergeLogs(): Boolean = true

    /**
     * 判断是否为业务逻辑错误
     */
    private fun isBusinessError(responseMessage: String): Boolean {
        // A missing or unparseable code, or code 0, counts as success; any other number, such as
        // 500 or -1, is a business error.
        return !parseBusinessCode(responseMessage).let { it == null || it == 0 }
    }

    /**
     * 检查是否达到上传间隔
     */
    private fun isUploadIntervalElapsed(requestKey: String, interval: Long): Boolean {
        // Long.MAX_VALUE means no throttle; without this branch the difference below could never
        // reach it, so such uploads would never pass.
        if (interval == Long.MAX_VALUE) {
            return true
        }
        val currentTime = System.currentTimeMillis()
        val lastTime = lastUploadTimeMap[requestKey] ?: 0L
        // Example: interval 60000, last upload at 1000, now 50000 gives 49000, which is below
        // 60000, so the result is false.
        return currentTime - lastTime >= interval
    }

    /**
     * 解析业务错误码
     */
    private fun parseBusinessCode(responseMessage: String): Int? {
        val match = BUSINESS_CODE_REGEX.find(responseMessage)
        // The first capture group holds the code; a match with no group, or text that is not an
        // integer, gives null.
        return match?.groupValues?.getOrNull(1)?.toIntOrNull()
    }

    /**
     * 解析业务信息
     */
    private fun parseBusinessMessage(responseMessage: String): String {
        val match = BUSINESS_MSG_REGEX.find(responseMessage)
        // With no match the message is an empty string, so the error line still gets built.
        return match?.groupValues?.getOrNull(1) ?: ""
    }

    /**
     * 是否应该上传失败日志
     */
    private fun shouldUploadAsFailure(response: Response, responseMessage: String): Boolean {
        return !response.isSuccessful || isBusinessError(responseMessage)
    }

    /**
     * 更新最后上传时间
     */
    private fun updateLastUploadTime(requestKey: String) {
        lastUploadTimeMap[requestKey] = System.currentTimeMillis()
    }

    /**
     * 记录请求日志
     */
    override fun handleRequestLogging(request: Request, chain: Interceptor.Chain) {
        addToLogBuffer(request, buildRequestMessages(request, chain))
    }

    /**
     * 记录响应日志
     */
    override fun handleResponseLogging(request: Request, response: Response, tookMs: Long) {
        // Retrofit tags each request it builds with an Invocation; other requests have none and
        // also fall back to the annotation defaults.
        val invocation = request.tag(Invocation::class.java)
        // 未标注时使用注解默认值
        val uploadLogConfig = (invocation?.method()?.getAnnotation(UploadLogService::class.java)
            ?: UploadLogService())

        val responseMessage = buildResponseMessages(request, response, tookMs)
        val requestKey = request.url.encodedPath
        // Failures skip the enable flag, the length limit and the interval check, while successful
        // responses must pass all three.
        if (shouldUploadAsFailure(response, responseMessage) ||
            (uploadLogConfig.enable &&
                    responseMessage.length < uploadLogConfig.limitLength &&
                    isUploadIntervalElapsed(requestKey, uploadLogConfig.interval))
        ) {
            val separator = StringDecoder._se_v1("").intern()
            // 错误日志处理
            if (!response.isSuccessful) {
                val errorMessage = "${StringDecoder._se_v1("").intern()}${response.code}$separator${response.message}"
                addToLogBuffer(request, errorMessage)
            } else if (isBusinessError(responseMessage)) {
                val businessCode = parseBusinessCode(responseMessage)
                val businessMessage = parseBusinessMessage(responseMessage)
                val errorMessage = "${StringDecoder._se_v1("").intern()}$businessCode$separator$businessMessage"
                addToLogBuffer(request, errorMessage)
            }
            // The full response text is buffered after any error line in every uploaded case.
            addToLogBuffer(request, responseMessage)
            
            // 更新上传时间
            if (response.isSuccessful && !isBusinessError(responseMessage)) {
                updateLastUploadTime(requestKey)
            }
        } else {
            // 清理日志缓冲区（成功且不上传的情况）
            if (!uploadLogConfig.enable && response.isSuccessful && !isBusinessError(responseMessage)) {
                request.tag(com.telrotro.shybase.interceptor.BaseHttpLogInterceptor.LogContext::class.java)?.logBuffer?.clear()
            }
        }
    }

    /**
     * 记录异常日志
     */
    override fun logException(tag: String, content: String) {
        // Exceptions go only to the remote service and are dropped when it is null.
        remoteLogService?.logError(tag, content)
    }

    /**
     * 上传合并后的网络日志
     */
    override fun logMerged(tag: String, content: String) {
        // The merged content is recorded in ApiCallLogStore even when remoteLogService is null.
        ApiCallLogStore.onNetworkLogUploaded(content)
        remoteLogService?.logNetwork(tag, content)
    }
}
