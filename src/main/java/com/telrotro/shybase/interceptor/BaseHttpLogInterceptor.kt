/*
 * Logs OkHttp calls: intercept drives the flow, and subclasses supply the output through
 * handleRequestLogging, handleResponseLogging, logException and, optionally, logMerged. When
 * shouldMergeLogs is true, intercept attaches a fresh LogContext to the request as a tag. Text
 * that subclasses pass to addToLogBuffer then collects per call and is flushed as one entry after
 * the response is logged or the call fails. buildRequestMessages and buildResponseMessages turn a
 * request or response into text, and print a body only if it is small, of known or bounded length,
 * not multipart and plain text; the response body is read from a copy so the caller can still
 * consume it. Failures inside logging are caught and reported, and only an IOException from the
 * network call itself propagates.
 */
package com.telrotro.shybase.interceptor

import apkmanager.stringen.v1.H9b2be54f
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import okhttp3.Headers
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import okio.GzipSource

/**
 * 日志拦截器基类
 *
 * 负责 OkHttp 网络请求日志的通用处理逻辑
 */
abstract class BaseHttpLogInterceptor : Interceptor {

    companion object {
        const val LOG_TAG = ""
        /**
         * Charset looked up by name once, when the companion is initialized; it is the fallback
         * whenever a body's content type names no charset.
         */
        private val UTF8 = Charset.forName(H9b2be54f._se_v1("").intern())
        
        // 分割日志的常量
        private const val REQUEST_START = ""
        private const val REQUEST_END = ""
        private const val RESPONSE_START = ""
        private const val RESPONSE_END = ""

        /**
         * 检查是否有未知编码
         */
        private fun bodyHasUnknownEncoding(headers: Headers): Boolean {
            // An absent header means no encoding, so the body counts as readable; a present header
            // counts as unknown unless it matches one of the two constants, ignoring case.
            val contentEncoding = headers[H9b2be54f._se_v1("").intern()] ?: return false
            return !contentEncoding.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true) &&
                    !contentEncoding.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)
        }

        /**
         * 获取当前时间戳字符串（含时区偏移）
         */
        private fun currentTimestamp(): String {
            // Any failure while building the formatted time falls back to Date.toString, so a
            // timestamp string is always produced.
            return try {
                val sdf = SimpleDateFormat(H9b2be54f._se_v1("").intern(), Locale.getDefault())
                val timeZone = TimeZone.getDefault()
                sdf.timeZone = timeZone
                
                val dateStr = sdf.format(Date())
                
                // 计算时区偏移的小时和分钟
                val offsetMillis = timeZone.getOffset(System.currentTimeMillis())
                // Integer division truncates toward zero, so the sign stays on the hours. At
                // +5:30, offsetMillis = 19,800,000 gives hours 5 and minutes 330 % 60 = 30. At
                // −3:30, −12,600,000 gives hours −3 and minutes abs(−210 % 60) = 30.
                val hours = offsetMillis / (1000 * 60 * 60)
                val minutes = abs((offsetMillis / (1000 * 60)) % 60)
                
                // Whole-hour offsets use the one-argument format and leave out the minutes field.
                val offsetStr = if (minutes == 0) {
                    String.format(Locale.US, H9b2be54f._se_v1("").intern(), hours)
                } else {
                    String.format(Locale.US, H9b2be54f._se_v1("").intern(), hours, minutes)
                }

                dateStr + H9b2be54f._se_v1("").intern() + offsetStr
            } catch (e: Exception) {
                Date().toString()
            }
        }

        /**
         * 检查响应体是否有明文
         */
        private fun isPlaintext(buffer: Buffer): Boolean {
            return try {
                // Inspects a copy of at most the first 64 bytes, so every byte in the caller's
                // buffer stays unread.
                val prefix = Buffer()
                val byteCount = if (buffer.size < 64) buffer.size else 64.toLong()
                buffer.copyTo(prefix, 0, byteCount)
                // At most 16 code points are checked, and any ISO control character other than
                // whitespace marks the body as binary. An empty buffer exits at once and counts as
                // plain text.
                for (i in 0 until 16) {
                    if (prefix.exhausted()) break
                    val codePoint = prefix.readUtf8CodePoint()
                    if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                        return false
                    }
                }
                true
            } catch (e: EOFException) {
                false
            }
        }
    }

    /**
     * 处理请求日志记录
     */
    abstract fun handleRequestLogging(request: Request, chain: Interceptor.Chain)

    /**
     * 处理响应日志记录
     */
    abstract fun handleResponseLogging(request: Request, response: Response, tookMs: Long)

    /**
     * 记录异常信息
     */
    abstract fun logException(tag: String, content: String)

    /**
     * 记录合并日志（可选实现）
     */
    protected open fun logMerged(tag: String, content: String) {
        // 默认空实现，由子类重写
    }

    /**
     * 是否应该合并日志（默认返回 false）
     */
    protected open fun shouldMergeLogs(): Boolean = false

    /**
     * 合并日志缓存上下文
     * 用于在同一个请求的全生命周期内传递缓存队列，实现并发安全
     */
    data class LogContext(
        val originalRequest: Request,
        val logBuffer: MutableList<String>
    )

    /**
     * 刷新合并日志
     */
    private fun flushMergedLogs(context: LogContext) {
        /**
         * With nothing collected, no merged entry is sent. Otherwise all entries for the call are
         * joined in the order they were added, using a constant separator, and passed once to
         * logMerged.
         */
        if (context.logBuffer.isEmpty()) return
        val finalLog = context.logBuffer.joinToString(H9b2be54f._se_v1("").intern())
        logMerged(H9b2be54f._se_v1("").intern(), finalLog)
    }

    /**
     * 将日志内容添加到请求对应的合并日志缓存
     */
    protected fun addToLogBuffer(request: Request, content: String) {
        // Without a LogContext tag, which happens whenever merging was off when intercept started,
        // the content is dropped. The tag lives on the rebuilt request handed to the hooks, not on
        // chain.request(), so callers must pass that request.
        request.tag(LogContext::class.java)?.logBuffer?.add(content)
    }

    /**
     * Order matters here. Request logging runs before proceed, timing covers only proceed, and the
     * flush runs after response logging so every buffered entry is included.
     */
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()

        // 如果开启了合并日志，创建临时的 LogContext 并附加到 Request Tag 上
        // 这样可以确保并发请求时，日志缓冲区是隔离的
        var currentRequest = originalRequest
        // shouldMergeLogs is called again at each later step; if it returned false here, no tag
        // exists and the later lookups find null.
        if (shouldMergeLogs()) {
            val logContext = LogContext(originalRequest, ArrayList<String>())
            // The rebuilt request carries the context, and it is this request, not the original,
            // that goes to the hooks and down the chain.
            currentRequest = originalRequest.newBuilder()
                .tag(LogContext::class.java, logContext)
                .build()
        }

        // 处理请求日志
        try {
            // Exceptions from the subclass hook are reported and swallowed, so a logging failure
            // never stops the call.
            handleRequestLogging(currentRequest, chain)
        } catch (e: Exception) {
            logException(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.stackTraceToString())
        }

        // Timing starts after request logging, so tookMs counts only the downstream chain.
        val startNs = System.nanoTime()
        val response = try {
            chain.proceed(currentRequest)
        } catch (e: IOException) {
            // 记录异常信息
            val sb = StringBuilder().apply {
                // The failure text holds a timestamp, the exception's simple class name and
                // message, and its full stack trace, joined by constant strings.
                append(H9b2be54f._se_v1("").intern())
                append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                append(e.javaClass.simpleName).append(H9b2be54f._se_v1("").intern()).append(e.message)
                    .append(H9b2be54f._se_v1("").intern())
                append(e.stackTraceToString())
            }
            try {
                // 如果开启了合并日志，记录异常到 Buffer，然后强制刷新
                if (shouldMergeLogs()) {
                    // 尝试从 Tag 中获取 LogContext，获取失败说明 Tag 未正确传递或未开启合并日志
                    val context = currentRequest.tag(LogContext::class.java)
                    if (context != null) {
                        // The failure goes into the same per-call buffer and is flushed at once,
                        // because the response path that normally flushes will not run.
                        context.logBuffer.add(sb.toString())
                        flushMergedLogs(context)
                    }
                } else {
                    // Without merging, the failure goes straight to logException.
                    logException(H9b2be54f._se_v1("").intern(), sb.toString())
                }
            } catch (e1: Exception) {
                logException(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e1.stackTraceToString())
            }
            // The original IOException is rethrown after logging, so callers see the same failure
            // they would see without this interceptor.
            throw e
        }
        // Conversion truncates: 1,999,999 ns is reported as 1 ms.
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)

        // 处理响应日志
        try {
            // Errors from response logging or from the flush are reported and swallowed; the
            // response is still returned.
            handleResponseLogging(currentRequest, response, tookMs)
            
            // 请求结束，如果开启了合并日志，执行刷新（合并发送）
            if (shouldMergeLogs()) {
               val context = currentRequest.tag(LogContext::class.java)
               if (context != null) {
                   flushMergedLogs(context)
               }
            }
        } catch (e: Exception) {
            logException(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.stackTraceToString())
        }

        return response
    }

    /**
     * 判断响应是否包含body
     */
    internal fun promisesBody(response: Response): Boolean {
        // A request whose method equals this constant never has a body to log.
        if (response.request.method == H9b2be54f._se_v1("").intern()) return false
        // 1xx，204 和 205 通常无 Body
        val responseCode = response.code
        // Examples: 204, 205 and 101 return false, and 200 with Content-Length 0 returns false.
        // 200 with unknown length (−1, as with chunked transfer) returns true, because −1 is not
        // 0. A null body returns false.
        if ((responseCode < 100 || responseCode >= 200) && responseCode != 204 && responseCode != 205) {
            // 兼容 Transfer-Encoding: chunked
            val bodyContentLength = response.body?.contentLength() ?: return false
            if (bodyContentLength != 0L) return true
        }
        return false
    }

    /**
     * 分割日志
     */
    protected fun splitLog(msg: String): List<String> {
        // Pieces are 3,072 characters. A 7,000-character message yields 3,072, 3,072 and 856,
        // while a message of 3,072 characters or fewer, including an empty one, yields a single
        // element.
        val maxSize = 3 * 1024
        if (msg.length <= maxSize) return listOf(msg)
        val logList = mutableListOf<String>()
        var remaining = msg

        while (remaining.length > maxSize) {
            val part = remaining.substring(0, maxSize)
            logList.add(part)
            remaining = remaining.substring(maxSize)
        }
        logList.add(remaining)
        return logList
    }

    /**
     * 解析请求头
     */
    private fun parseHeaders(headers: Headers): String {
        // Headers with no entries yield a fixed constant instead of an empty wrapper.
        if (headers.size == 0) return H9b2be54f._se_v1("").intern()
        // Each header is appended as a space followed by name:value, all between a constant prefix
        // and suffix; a repeated name appears once per value.
        val sb = StringBuilder(H9b2be54f._se_v1("").intern())
        headers.forEach { (name, value) ->
            sb.append(' ').append(name).append(':').append(value)
        }
        sb.append(H9b2be54f._se_v1("").intern())
        return sb.toString()
    }

    /**
     * 构建请求信息日志
     */
    protected fun buildRequestMessages(request: Request, chain: Interceptor.Chain): String {
        return try {
            val body = request.body
            // chain.connection() is null for an application interceptor, and in that case the
            // protocol is left out.
            val connection = chain.connection()
            val stringBuilder = StringBuilder().apply {
                append(H9b2be54f._se_v1("").intern())
                append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                append(request.method).append(H9b2be54f._se_v1("").intern())
                append(request.url)
                connection?.let { append(H9b2be54f._se_v1("").intern()).append(it.protocol()) }
                append(H9b2be54f._se_v1("").intern())
                append(parseHeaders(request.headers))
            }
            // Checks run in a fixed order, and the first match returns a summary without body
            // text: unknown content encoding, then no body, then multipart, then size or body
            // kind.
            if (bodyHasUnknownEncoding(request.headers)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern()).append(
                    request.method
                ).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            if (body == null) {
                stringBuilder.append(H9b2be54f._se_v1("").intern()).append(
                    request.method
                ).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            stringBuilder.append(H9b2be54f._se_v1("").intern())
            val contentType = body.contentType()

            // 检查内容类型是否需要跳过打印
            var isMultipart = false
            if (contentType != null) {
                val typeStr = contentType.toString()
                // Any content type whose text contains this constant is treated as multipart, and
                // only its length is logged.
                if (typeStr != null && typeStr.contains(H9b2be54f._se_v1("").intern())) {
                    isMultipart = true
                }
            }

            if (isMultipart) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                    .append(request.method).append(H9b2be54f._se_v1("").intern())
                    .append(body.contentLength()).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }

            // contentLength is −1 when unknown. One-shot and duplex bodies are excluded because
            // writing them here would use up data meant for the network, and the 262,144-byte cap
            // keeps large uploads out of memory.
            val contentLength = body.contentLength()
            
            // 内容长度 > 256KB、未知，或一次性/双工请求体时不打印内容
            val LOG_LIMIT = (256 * 1024).toLong()
            if (contentLength > LOG_LIMIT || contentLength < 0 || body.isOneShot() || body.isDuplex()) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                    .append(request.method).append(H9b2be54f._se_v1("").intern())
                    .append(body.contentLength()).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }

            val buffer = Buffer()
            // Only bodies that passed the checks above reach this point, so they can be written
            // again when the call proceeds.
            body.writeTo(buffer)
            
            // A charset parameter in the content type takes priority; otherwise UTF8 is used.
            val charset = contentType?.charset(UTF8) ?: UTF8
            if (!isPlaintext(buffer)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                    .append(request.method)
                    .append(H9b2be54f._se_v1("").intern()).append(body.contentLength())
                    .append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            
            // readString consumes only the local buffer, which is discarded afterward.
            val content = buffer.readString(charset)
            stringBuilder.append(content)

            stringBuilder.append(H9b2be54f._se_v1("").intern()).append(request.method)
            stringBuilder.toString()
        } catch (e: Exception) {
            // Any exception yields a short entry with the timestamp, method, URL and exception
            // message, so the hook always gets text.
            val sb = StringBuilder().apply {
                append(H9b2be54f._se_v1("").intern())
                append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                append(request.method).append(H9b2be54f._se_v1("").intern()).append(
                    request.url
                ).append(H9b2be54f._se_v1("").intern())
                append(request.method).append(H9b2be54f._se_v1("").intern()).append(
                    e.message
                ).append(H9b2be54f._se_v1("").intern())
            }

            sb.toString()
        }
    }

    /**
     * 构建响应信息日志
     */
    protected fun buildResponseMessages(
        request: Request,
        response: Response,
        tookMs: Long
    ): String {

        return try {
            // With no body, only the timestamp and status code are logged, and this return leaves
            // the whole method early.
            val responseBody = response.body ?: run {
                val stringBuilder = StringBuilder().apply {
                    append(H9b2be54f._se_v1("").intern())
                    append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                    append(response.code).append(H9b2be54f._se_v1("").intern())
                }
                return stringBuilder.toString()
            }
            val responseContentLength = responseBody.contentLength()
            // −1 means unknown length and is replaced by a constant; any other value, including 0,
            // is shown as a number followed by a suffix.
            val contentLengthInfo =
                if (responseContentLength != -1L) "$responseContentLength" + H9b2be54f._se_v1("").intern()
                else H9b2be54f._se_v1("").intern()

            // 构建日志
            val stringBuilder = StringBuilder().apply {
                append(H9b2be54f._se_v1("").intern())
                append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                append(response.code).append(H9b2be54f._se_v1("").intern())
                append(request.method)
                if (response.message.isNotEmpty()) {
                    append(H9b2be54f._se_v1("").intern()).append(response.message)
                }
                append(H9b2be54f._se_v1("").intern())
                append(response.request.url).append(H9b2be54f._se_v1("").intern())
                append(tookMs).append(H9b2be54f._se_v1("").intern()).append(contentLengthInfo)
                    .append(H9b2be54f._se_v1("").intern())
                // 响应头
                append(parseHeaders(response.headers))
            }
            // Skips run in order: no body promised, unknown encoding, policy skip, then declared
            // length over 262,144. Each one returns the headers-only text with a constant note.
            if (!promisesBody(response)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            // 不能知道content-encoding，跳过body解析
            if (bodyHasUnknownEncoding(response.headers)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            // HttpBodyLogPolicy.isBodyLogSkipped decides per request whether the body may be
            // printed; when it returns true, only the length info is recorded.
            if (HttpBodyLogPolicy.isBodyLogSkipped(request)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern()).append(
                    contentLengthInfo
                ).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            // 如果content-length超过256KB，则不解析body
            if (responseContentLength > 256 * 1024) {
                stringBuilder.append(H9b2be54f._se_v1("").intern()).append(
                    contentLengthInfo
                ).append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }
            // 解析body响应
            val source = responseBody.source()
            // request asks the source to buffer up to 262,145 bytes without consuming them. The
            // one byte past the cap reveals bodies of undeclared length that are too large, and
            // shorter bodies are simply buffered whole.
            source.request(256 * 1024 + 1L)
            // okhttp分块加载到本地后才解析，如果分块大小超出256KB，则不识别body
            if (source.buffer.size > 256 * 1024) {
                // More than 262,144 buffered bytes means the body exceeds the cap even though its
                // length was not declared, so the body is skipped.
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }

            // Clone the buffer for logging to avoid destructive reading of original source
            var buffer = source.buffer
            val bufferBeforeDecompress: Long? =
                if (response.headers[H9b2be54f._se_v1("").intern()].equals(H9b2be54f._se_v1("").intern(), ignoreCase = true)) {
                    val size = buffer.size
                    // Clone the buffer and create a new Buffer from it
                    GzipSource(buffer.clone()).use {
                        buffer = Buffer()
                        buffer.writeAll(it)
                    }
                    // The compressed size is kept for the summary and stays null when no
                    // decompression happened. For example, 10,000 compressed bytes that inflate to
                    // 40,000 are reported as 40000, then 10000.
                    size
                } else null

            // 解析出的 Body 大小
            val bodySize = buffer.size
            val charset = responseBody.contentType()?.charset(UTF8) ?: UTF8
            stringBuilder.append(H9b2be54f._se_v1("").intern())

            // The plain-text check runs on the decompressed bytes when decompression applied;
            // binary bodies log only their size.
            if (!isPlaintext(buffer)) {
                stringBuilder.append(H9b2be54f._se_v1("").intern())
                    .append(bodySize)
                    .append(H9b2be54f._se_v1("").intern())
                return stringBuilder.toString()
            }

            // A declared length of 0 prints no content, while an unknown length (−1) still prints.
            // Reading from a clone keeps buffer.size valid for the size summary below.
            if (responseContentLength != 0L) {
                // 使用 clone 确保 readString 在副本上操作
                val contentBuffer = buffer.clone()
                val contentBytes = contentBuffer.readString(charset)
                stringBuilder.append(contentBytes)
            }
            stringBuilder.append(H9b2be54f._se_v1("").intern())
            // The summary shows the decoded byte count and, after decompression, the compressed
            // count as well.
            if (bufferBeforeDecompress != null) {
                stringBuilder.append(buffer.size).append(H9b2be54f._se_v1("").intern())
                    .append(bufferBeforeDecompress)
                    .append(H9b2be54f._se_v1("").intern())
            } else {
                stringBuilder.append(buffer.size).append(H9b2be54f._se_v1("").intern())
            }

            stringBuilder.toString()
        } catch (e: Exception) {
            // Any exception yields a short entry with the timestamp, status code, method, URL and
            // exception message, so the caller always gets text.
            val sb = StringBuilder().apply {
                append(H9b2be54f._se_v1("").intern())
                append(currentTimestamp()).append(H9b2be54f._se_v1("").intern())
                append(response.code).append(H9b2be54f._se_v1("").intern())
                append(request.method).append(H9b2be54f._se_v1("").intern()).append(
                    response.request.url
                ).append(H9b2be54f._se_v1("").intern())
                append(e.message).append(H9b2be54f._se_v1("").intern())
            }
            sb.toString()
        }
    }
}
