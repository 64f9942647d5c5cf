/*
 * Collects request parameters into two ordered maps at once: one of RequestBody parts for
 * multipart forms and one of plain values for JSON. Each add call routes through put, which
 * decides by value type what goes into each map, and returns this so calls can be chained. The
 * build methods return the live maps rather than copies, so later adds still show up in them.
 */
package io.openim.android.ouicore.net.rx_retrofit

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.net.bage.GsonHel

import java.io.File
import java.util.LinkedHashMap
import java.util.Random

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody

class Parameter {
    private val linkedHashMap = LinkedHashMap<String, RequestBody>()
    private val jsonMap = LinkedHashMap<String, Any?>()

    /**文件或字符串*/
    private fun put(key: String, o: Any?) {
        // Strings and files go into both maps; any other value, including null, goes only into the
        // JSON map, so it never appears in the form parts.
        when (o) {
            is String -> {
                val body = o
                    .toRequestBody(
                        StringDecoder._se_v1("").intern()
                            .toMediaTypeOrNull()
                    )
                jsonMap[key] = o
                linkedHashMap[key] = body
            }
            is File -> {
                val body = o.asRequestBody(
                    StringDecoder._se_v1("").intern()
                        .toMediaTypeOrNull()
                )
                jsonMap[key] = o.path
                // The form key joins the key, a decoded separator and the file name, so several
                // files under one key stay distinct, while jsonMap keeps only the last path
                // written for that key.
                linkedHashMap[key + StringDecoder._se_v1("").intern() + o.name] = body
            }
            else -> {
                //其他类型直接添加
                jsonMap[key] = o
            }
        }
    }

    fun add(key: String, file: File) = apply {
        put(key, file)
    }

    fun add(key: String, oj: Any?) = apply {
        put(key, oj)
    }
    fun buildFrom(): LinkedHashMap<String, RequestBody> {
        return linkedHashMap
    }

    /**Json字符串*/
    fun buildJson(): String? {
        return GsonHel.toJson(jsonMap)
    }

    /**Json消息体*/
    fun buildJsonBody(): RequestBody {
        // Throws NullPointerException if GsonHel.toJson returns null.
        return buildJson()!!.toRequestBody(
            StringDecoder._se_v1("").intern()
                .toMediaTypeOrNull()
        )
    }

    /**Json对象*/
    fun buildMap(): LinkedHashMap<String, Any?> {
        return jsonMap
    }

    fun add(key: String, files: MutableList<File>): Parameter {
        files.forEach {
            put(key, it)
        }
        return this
    }


    companion object {
        fun buildParameter(): Parameter {
            // Starts a new parameter set with one entry whose value is the current time in
            // milliseconds plus a random offset from 0 to 9998, e.g. 1000 plus 42 gives the string
            // 1042.
            return Parameter().add(
                StringDecoder._se_v1("").intern(),
                (System.currentTimeMillis() + Random().nextInt(9999)).toString()
            )
        }

        fun buildJsonBody(jsonParam: String): RequestBody {
            return jsonParam.toRequestBody(
                StringDecoder._se_v1("").intern()
                    .toMediaTypeOrNull()
            )
        }
    }
}
