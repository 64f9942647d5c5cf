/*
 * Holds one API call's request log and an optional response log; formatForReport joins them with a
 * line break, while toString wraps both parts in fixed labels.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringDecoder

data class ApiCallLog(
    val requestLog: String,
    val responseLog: String? = null
) {
    fun formatForReport(): String {
        return buildString {
            append(requestLog)
            // A null response leaves only the request text, with no trailing line break.
            if (responseLog != null) {
                appendLine()
                append(responseLog)
            }
        }
    }

    override fun toString(): String = buildString {
        append(StringDecoder._se_v1("").intern())
        append(requestLog)
        append(StringDecoder._se_v1("").intern())
        append(responseLog)
        append(StringDecoder._se_v1("").intern())
    }
}
