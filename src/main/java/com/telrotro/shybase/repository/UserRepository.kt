package com.telrotro.shybase.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser
import okhttp3.ResponseBody

private suspend inline fun <reified T> ResponseBody.parseObject(): T =
    OpenImResponseParser.parseObject(use { it.string() }, T::class.java)

internal suspend fun ResponseBody.parseVoid() {
    OpenImResponseParser.parseVoid(use { it.string() })
}
