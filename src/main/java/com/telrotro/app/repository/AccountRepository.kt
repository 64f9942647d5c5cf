package com.telrotro.app.repository

import com.telrotro.shybase.net.openim.OpenImResponseParser

import okhttp3.ResponseBody

/** 读取并关闭响应体，按 OpenIM 响应格式解析出数据对象 */
private suspend inline fun <reified T> ResponseBody.parseObject(): T =
    use { OpenImResponseParser.parseObject(it.string(), T::class.java) }

/** 读取并关闭响应体，只校验 OpenIM 响应结果 */
private suspend fun ResponseBody.parseVoid() {
    use { OpenImResponseParser.parseVoid(it.string()) }
}
