/*
 * Exception carrying a numeric status code, an optional raw error JSON string and a message,
 * wrapping an optional cause.
 */
package io.openim.android.ouicore.net

import apkmanager.stringen.v1.StringDecoder

/**
 * 自定义 ResponseThrowable
 */
class ResponseThrowable(throwable: Throwable?, code: Int) : Exception(throwable) {
    private var status = code
    val code: Int
        get() = status
    var errJson: String? = null
    override var message: String? = null

    /**
     * Replaces the code after construction; the code getter reads this same field.
     */
    fun setStatus(status: Int) {
        this.status = status
    }

    override fun toString(): String {
        return StringDecoder._se_v1("").intern() + status + StringDecoder._se_v1("").intern() + message + StringDecoder._se_v1("").intern()
    }
}
