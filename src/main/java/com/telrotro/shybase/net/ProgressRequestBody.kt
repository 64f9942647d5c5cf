/*
 * Wraps another OkHttp RequestBody and reports the bytes written to the network as a whole-number
 * percentage. Length and content type come straight from the delegate. writeTo sends the
 * delegate's output through a counting ForwardingSink.
 */
package com.telrotro.shybase.net

import okhttp3.RequestBody

import okio.Buffer
import okio.BufferedSink
import okio.ForwardingSink
import okio.buffer

/**
 * 封装请求体以报告上传进度（写入时计算百分比）。
 */
class ProgressRequestBody(
    private val delegate: RequestBody,
    private val listener: UploadProgressListener?,
) : RequestBody() {
    override fun contentLength(): Long = delegate.contentLength()

    override fun contentType() = delegate.contentType()

    override fun writeTo(sink: BufferedSink) {
        // A length of -1 (unknown) or 0 turns reporting off, since no percentage can be formed.
        val total = contentLength()
        val wrapped =
            object : ForwardingSink(sink) {
                private var bytesWritten = 0L
                // Starts at -1 so the first computed value, even 0, is reported. After that, only
                // changes are reported.
                private var lastPercent = -1

                override fun write(source: Buffer, byteCount: Long) {
                    super.write(source, byteCount)
                    val l = listener ?: return
                    if (total <= 0L || byteCount <= 0L) return
                    bytesWritten += byteCount
                    val percent =
                        (bytesWritten * 100 / total).toInt().coerceIn(0, 100)
                    if (percent != lastPercent) {
                        lastPercent = percent
                        l.onProgress(percent)
                    }
                }
            }
        val buffered = wrapped.buffer()
        delegate.writeTo(buffered)
        // Pushes bytes still held in the wrapper's buffer through the counting sink, so the final
        // percentages arrive before writeTo returns.
        buffered.flush()
    }
}
