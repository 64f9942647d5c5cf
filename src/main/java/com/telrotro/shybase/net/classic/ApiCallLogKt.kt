/*
 * Reads a response body as a string for a parser, then closes the body even if parsing throws.
 */
@file:JvmName("ApiCallLogKt")

package com.telrotro.shybase.net.classic

import okhttp3.ResponseBody
import kotlin.io.use

inline fun <T> ResponseBody.useParsing(block: (String) -> T): T = use { body ->
    block(body.string())
}
