package com.telrotro.shybase.interceptor

import com.telrotro.shybase.utils.headerIfNamed
import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.security.ApiCrypto

import io.openim.android.ouicore.utils.AppRequestMeta
import io.openim.android.ouicore.utils.XLog

import java.io.IOException

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.asResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody

import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout
import okio.buffer

import org.json.JSONObject

/**
 * 请求体加密与响应体解密。
 * 超过 [MAX_DECRYPT_BYTES] 的响应不解密，避免整段读入内存。
 */
class ApiEncryptionInterceptor(
    private val keyProvider: () -> String = { AppRequestMeta.chatApiAesKey },
    private val enabledProvider: () -> Boolean = { AppRequestMeta.chatApiEncryptEnabled },
    private val maxDecryptBytes: Long = MAX_DECRYPT_BYTES,
) : Interceptor {

    // Used as the content type of every body this class rewrites, both encrypted requests and
    // decrypted or passed-through responses. toMediaTypeOrNull yields null if the decoded string
    // does not parse, and those bodies then carry no content type.
    private val jsonMediaType = StringDecoder._se_v1("").toMediaTypeOrNull()

    // shouldEncryptBody looks up the uppercased request method in this set, so an entry in lower
    // or mixed case would never match.
    private val methodsWithBody = setOf(StringDecoder._se_v1(""), StringDecoder._se_v1(""), StringDecoder._se_v1(""), StringDecoder._se_v1(""))

    override fun intercept(chain: Interceptor.Chain): Response {
        // enabled and skip are read once and drive both directions, so a skipped or disabled call
        // gets neither request encryption nor response decryption.
        val enabled = enabledProvider()
        val skip = shouldSkip(chain.request())

        val request =
            if (enabled && !skip && shouldEncryptBody(chain.request())) {
                // keyProvider is read here and again for the response, so a key changed mid-call
                // would make the two directions use different keys.
                encryptRequest(chain.request(), keyProvider())
            } else {
                chain.request()
            }

        val response = chain.proceed(request)
        // Only this branch can throw a decryption IOException. Responses to skipped requests reach
        // the caller unchanged.
        return if (enabled && !skip) decryptResponseIfNeeded(response, keyProvider()) else response
    }

    // A request is skipped if its method matches, if its encoded path matches exactly, or if the
    // path ends with or contains any of several fixed fragments.
    private fun shouldSkip(request: Request): Boolean {
        val path = request.url.encodedPath
        if (request.method.equals(StringDecoder._se_v1(""), ignoreCase = true) || path == StringDecoder._se_v1("") || path.endsWith(StringDecoder._se_v1(""))) {
            return true
        }
        if (path.contains(StringDecoder._se_v1("")) ||
            path.contains(StringDecoder._se_v1("")) ||
            path.endsWith(StringDecoder._se_v1("")) ||
            path.contains(StringDecoder._se_v1("")) ||
            path.contains(StringDecoder._se_v1(""))
        ) {
            return true
        }
        return false
    }

    // Encryption needs all of these: a listed method, a body whose length is not zero, and an
    // accepted content type. An unknown length (-1) passes the length check.
    private fun shouldEncryptBody(request: Request): Boolean {
        if (request.method.uppercase() !in methodsWithBody) return false
        val body = request.body ?: return false
        if (body.contentLength() == 0L) return false
        val type = body.contentType()?.toString()?.lowercase().orEmpty()
        // The first matching type aborts the call with an IOException, the second is encrypted,
        // and any other non-empty type also aborts. A body with no content type falls through and
        // is encrypted.
        when {
            type.contains(StringDecoder._se_v1("")) ->
                throw IOException(StringDecoder._se_v1("") + request.url.encodedPath + StringDecoder._se_v1(""))
            type.contains(StringDecoder._se_v1("")) -> return true
            type.isNotEmpty() ->
                throw IOException(
                    StringDecoder._se_v1("") +
                        type + StringDecoder._se_v1("") + request.url.encodedPath,
                )
        }
        return true
    }

    private fun encryptRequest(request: Request, key: String): Request {
        val original = request.body
        if (original == null) {
            throw IllegalArgumentException(StringDecoder._se_v1(""))
        }
        val buffer = Buffer()
        // The whole plaintext body is copied into memory. Request size has no cap here, unlike
        // responses.
        original.writeTo(buffer)
        val plain = buffer.readByteArray()
        if (plain.isEmpty()) return request

        val cipher =
            try {
                ApiCrypto.encrypt(plain, key)
            } catch (e: Exception) {
                XLog.e(StringDecoder._se_v1(""), StringDecoder._se_v1("") + e.message)
                throw IOException(StringDecoder._se_v1("") + e.message, e)
            }

        // The outgoing body becomes a JSON object with a single field holding the cipher string.
        // The method stays the same.
        val jsonBody = JSONObject().put(StringDecoder._se_v1(""), cipher).toString()
        val newBody = jsonBody.toRequestBody(jsonMediaType)
        return request.newBuilder()
            .headerIfNamed(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            .method(request.method, newBody)
            .build()
    }

    // Once readForDecrypt has run, the original body is consumed, so every later return must
    // rebuild the response with a fresh body.
    private fun decryptResponseIfNeeded(response: Response, key: String): Response {
        val body = response.body ?: return response
        if (!shouldDecrypt(body)) return response

        val mediaType = body.contentType()
        val encrypted =
            when (val chunk = readForDecrypt(body)) {
                is DecryptRead.Passthrough ->
                    return response.newBuilder().body(chunk.body).build()
                is DecryptRead.Bytes -> chunk.data
            }
        if (encrypted.isEmpty()) {
            // An empty body keeps its original media type. Other passthrough paths below switch to
            // jsonMediaType.
            return response.newBuilder().body(encrypted.toResponseBody(mediaType)).build()
        }

        // If the bytes are not a JSON object, or the cipher field is missing, empty or not a
        // string, the raw bytes are returned. Such a response is treated as unencrypted and does
        // not cause an error.
        val json = runCatching { JSONObject(encrypted.toString(Charsets.UTF_8)) }.getOrNull()
        val cipher = json?.opt(StringDecoder._se_v1(""))
        if (cipher !is String || cipher.isEmpty()) {
            return response.newBuilder().body(encrypted.toResponseBody(jsonMediaType)).build()
        }

        val plain =
            try {
                ApiCrypto.decrypt(cipher, key)
            } catch (e: Exception) {
                XLog.e(StringDecoder._se_v1(""), StringDecoder._se_v1("") + e.message)
                throw IOException(StringDecoder._se_v1("") + e.message, e)
            }

        val newBody = plain.toResponseBody(jsonMediaType)
        return response.newBuilder().body(newBody).build()
    }

    /** 空响应、超过上限或非 JSON/文本类型的响应不解密；超过上限时给出日志 */
    private fun shouldDecrypt(body: ResponseBody): Boolean {
        // A contentLength of -1 means the length is unknown. It passes the first check because -1
        // is neither 0 nor above the cap. For example, a declared 10 MiB body exceeds the 8 MiB
        // default, is logged and is not decrypted.
        val len = body.contentLength()
        if (len == 0L || len > maxDecryptBytes) {
            if (len > maxDecryptBytes) {
                XLog.w(StringDecoder._se_v1(""), StringDecoder._se_v1("") + len)
            }
            return false
        }
        val type = body.contentType()?.toString()?.lowercase().orEmpty()
        if (type.isNotEmpty() && !isJsonOrText(type)) return false
        // Only a body with no content type and an unknown length is sniffed. With no type but a
        // known length, decryption is attempted directly.
        if (type.isEmpty() && len < 0L && !looksLikeJson(body)) return false
        return true
    }

    private fun isJsonOrText(type: String): Boolean =
        type.contains(StringDecoder._se_v1("")) ||
            type.startsWith(StringDecoder._se_v1(""))

    // source.request buffers up to 32 bytes, and indexing the buffer does not consume them, so
    // readForDecrypt still sees the full body afterwards.
    private fun looksLikeJson(body: ResponseBody): Boolean {
        val source = body.source()
        source.request(JSON_PREFIX_PEEK)
        val peek = source.buffer
        if (peek.size == 0L) return false
        val probeLen = minOf(peek.size, JSON_PREFIX_PEEK)
        // Leading whitespace is skipped. The first other byte decides the result: only { or [
        // counts as JSON. A body of 32 whitespace bytes returns false.
        for (i in 0 until probeLen) {
            when (val c = peek[i].toInt() and 0xff) {
                '{'.code, '['.code -> return true
                ' '.code, '\n'.code, '\r'.code, '\t'.code -> continue
                else -> return false
            }
        }
        return false
    }

    // Bytes holds a fully read body within the cap. Passthrough holds a replayable body that went
    // over the cap while being read.
    private sealed class DecryptRead {
        class Bytes(val data: ByteArray) : DecryptRead()

        class Passthrough(val body: ResponseBody) : DecryptRead()
    }

    /**
     * 无 Content-Length 时最多读取 [maxDecryptBytes] + 1 字节；超出上限则返回由已读缓冲与剩余数据拼接的可读 [ResponseBody]。
     */
    private fun readForDecrypt(body: ResponseBody): DecryptRead {
        val len = body.contentLength()
        // A known length was already checked against the cap in shouldDecrypt, so bytes() cannot
        // load more than maxDecryptBytes.
        if (len >= 0) {
            return DecryptRead.Bytes(body.bytes())
        }
        val source = body.source()
        val buffer = Buffer()
        // One byte past the cap is read so that a body of exactly the cap can be told apart from a
        // larger one. With the default, reading stops at 8388609 bytes.
        var remaining = maxDecryptBytes + 1
        while (remaining > 0) {
            // A single read may return fewer bytes than asked, so the loop repeats until the
            // budget is spent or the stream ends.
            val read = source.read(buffer, remaining)
            if (read == -1L) break
            remaining -= read
        }
        if (buffer.size <= maxDecryptBytes) {
            return DecryptRead.Bytes(buffer.readByteArray())
        }
        XLog.w(StringDecoder._se_v1(""), StringDecoder._se_v1("") + maxDecryptBytes)
        // The body is not decrypted here. The caller gets the bytes already read, followed by the
        // unread remainder, so no data is lost.
        return DecryptRead.Passthrough(replayBody(buffer, source, body.contentType()))
    }

    // Reads drain the prefix buffer first and then the rest of the source. Closing the body clears
    // the prefix and closes the source.
    private fun replayBody(
        prefix: Buffer,
        rest: BufferedSource,
        mediaType: MediaType?,
    ): ResponseBody {
        val combined =
            object : Source {
                private var prefixDone = false

                override fun read(sink: Buffer, byteCount: Long): Long {
                    if (byteCount == 0L) return 0L
                    if (!prefixDone) {
                        val n = prefix.read(sink, byteCount)
                        if (prefix.exhausted()) prefixDone = true
                        // When the prefix was already empty, read returns -1 and control falls
                        // through to the source, so a -1 from the prefix never ends the body
                        // early.
                        if (n > 0) return n
                    }
                    return rest.read(sink, byteCount)
                }

                override fun timeout(): Timeout = rest.timeout()

                override fun close() {
                    prefix.clear()
                    rest.close()
                }
            }
        // The total length is not known, so the body reports -1.
        return combined.buffer().asResponseBody(mediaType, -1L)
    }

    companion object {
        private const val TAG = ""
        /**
         * The default cap is 8 MiB, which is 8388608 bytes.
         */
        const val MAX_DECRYPT_BYTES = 8L * 1024 * 1024
        /**
         * The number of leading bytes looksLikeJson may buffer and inspect.
         */
        private const val JSON_PREFIX_PEEK = 32L
    }
}
