/*
 * Turns a raw response body into typed values. Each entry point parses the body with org.json and
 * lets handleAuthExpiredIfNeeded throw on code 20101. It then reads the code under codeKey as an
 * Int and decodes the field under dataKey with kotlinx.serialization, after turning that field
 * back into text through dataJsonValueToString. parseBody returns only the data and throws
 * ServiceException for a nonzero code, while the parseEnvelope variants return code, message and
 * data in a BaseResponse. A body that is not a JSON object, or that lacks a usable code, is
 * decoded whole as the target type instead.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.H9b2be54f
import io.openim.android.ouicore.auth.AuthExpiredHandler
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.serializer
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import kotlin.reflect.KType
import kotlin.reflect.typeOf

/**
 * OpenIM 端响应解析：兼容数据字段为字符串、数字或 JSON 的情况
 */
object ImResponseParser {

    /**
     * Shared decoder: unknown keys are ignored, and coerceInputValues replaces a null or unknown
     * enum value with the property's default where it has one.
     */
    val jsonDecoder = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
    }

    /**
     * The reified type captures the full KType, including generic arguments such as List<Foo>, so
     * the KType overload can look up a matching serializer.
     */
    inline fun <reified T : Any?> parseBody(bodyString: String): T? = parseBody(bodyString, typeOf<T>())

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> parseBody(bodyString: String, type: KType): T? {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        // Only the classifier is compared, so String and String? both take the raw-string path,
        // which does its own code check.
        if (type.classifier == String::class) {
            return parseStringOrThrowBusinessError(bodyString) as T?
        }
        try {
            val json = JSONObject(bodyString)
            // Runs before the normal code check so that code 20101 throws ServiceException, which
            // the JSONException handler below does not catch.
            handleAuthExpiredIfNeeded(json)
            // A missing, null or non-numeric code raises JSONException and sends control to the
            // whole-body fallback.
            val errCode = getNormalizedBusinessCode(json, codeKey)
            if (errCode == 0) {
                // An absent key and an explicit JSON null both yield null without any decoding.
                return if (!json.isNull(dataKey) && json.has(dataKey)) {
                    val dataRaw = json.get(dataKey)
                    decodeDataField<T>(dataRaw, type)
                } else {
                    null
                }
            } else {
                throw ServiceException.business(
                    errCode,
                    json.optString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                )
            }
        } catch (e: JSONException) {
            // Reached when the body is not a JSON object or has no usable code; for example, the
            // body "[1,2]" with type List<Int> decodes to [1, 2].
            return jsonDecoder.decodeFromString(jsonDecoder.serializersModule.serializer(type), bodyString) as T?
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T : Any?> parseBody(bodyString: String, serializer: KSerializer<T>): T? {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        if (isStringSerializer(serializer)) {
            return parseStringOrThrowBusinessError(bodyString) as T?
        }
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val errCode = getNormalizedBusinessCode(json, codeKey)
            if (errCode == 0) {
                return if (!json.isNull(dataKey) && json.has(dataKey)) {
                    val dataRaw = json.get(dataKey)
                    decodeDataField(dataRaw, serializer)
                } else {
                    null
                }
            } else {
                throw ServiceException.business(
                    errCode,
                    json.optString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                )
            }
        } catch (e: JSONException) {
            return jsonDecoder.decodeFromString(serializer, bodyString)
        }
    }

    inline fun <reified T : Any?> parseEnvelope(bodyString: String): BaseResponse<T?> = parseEnvelope(bodyString, typeOf<T>())

    /**
     * Unlike parseBody, a nonzero code does not throw here: it is returned in the BaseResponse
     * together with the message and any data.
     */
    fun <T : Any?> parseEnvelope(bodyString: String, type: KType): BaseResponse<T?> {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        val msgKey = H9b2be54f._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val errCode = getNormalizedBusinessCode(json, codeKey)
            // A missing message gives null through the null fallback, and a blank message is also
            // turned into null.
            val errMsg = json.optString(msgKey, null)?.takeIf { it.isNotBlank() }
            val dataNullable = if (!json.isNull(dataKey) && json.has(dataKey)) {
                val dataRaw = json.get(dataKey)
                decodeDataField<T?>(dataRaw, type)
            } else {
                null
            }
            return BaseResponse(errCode, errMsg, dataNullable)
        } catch (e: ServiceException) {
            throw e
        } catch (e: JSONException) {
            // parseBody parses the body again and decodes it whole, and the resulting synthetic
            // envelope reports code 0 with no message.
            val parsed = parseBody<T>(bodyString, type)
            return BaseResponse(0, null, parsed)
        }
    }

    fun <T : Any?> parseEnvelope(bodyString: String, dataSerializer: KSerializer<T>): BaseResponse<T?> {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        val msgKey = H9b2be54f._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val errCode = getNormalizedBusinessCode(json, codeKey)
            val errMsg = json.optString(msgKey, null)?.takeIf { it.isNotBlank() }
            val dataNullable = if (!json.isNull(dataKey) && json.has(dataKey)) {
                val dataRaw = json.get(dataKey)
                decodeDataField(dataRaw, dataSerializer)
            } else {
                null
            }
            return BaseResponse(errCode, errMsg, dataNullable)
        } catch (e: ServiceException) {
            throw e
        } catch (e: JSONException) {
            val parsed = parseBody(bodyString, dataSerializer)
            return BaseResponse(0, null, parsed)
        }
    }

    /**
     * Decodes the data field as a list of items with ListSerializer; unlike parseEnvelope, there
     * is no special case for string data.
     */
    fun <T : Any?> parseEnvelopeList(bodyString: String, itemSerializer: KSerializer<T>): BaseResponse<List<T>?> {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        val msgKey = H9b2be54f._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            handleAuthExpiredIfNeeded(json)
            val errCode = getNormalizedBusinessCode(json, codeKey)
            val errMsg = json.optString(msgKey, null)?.takeIf { it.isNotBlank() }
            val listNullable = if (!json.isNull(dataKey) && json.has(dataKey)) {
                val dataRaw = json.get(dataKey)
                jsonDecoder.decodeFromString(ListSerializer(itemSerializer), dataJsonValueToString(dataRaw))
            } else {
                null
            }
            return BaseResponse(errCode, errMsg, listNullable)
        } catch (e: ServiceException) {
            throw e
        } catch (e: JSONException) {
            // The fallback treats the whole body as a bare JSON array of items.
            val parsed = jsonDecoder.decodeFromString(ListSerializer(itemSerializer), bodyString)
            return BaseResponse(0, null, parsed)
        }
    }

    /**
     * Strings are returned without quotes, so a data field holding serialized JSON such as
     * "{\"id\":1}" decodes the same as a nested object. Numbers, booleans, objects and arrays
     * become their JSON text, so 42 becomes "42" and decodes as an Int.
     */
    private fun dataJsonValueToString(value: Any?): String = when {
        value == null -> ""
        value is String -> value
        value is Number || value is Boolean -> value.toString()
        value is JSONObject || value is JSONArray -> value.toString()
        else -> value.toString()
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T : Any?> decodeDataField(raw: Any?, type: KType): T {
        if (type.classifier == String::class) {
            return dataJsonValueToString(raw) as T
        }
        val text = dataJsonValueToString(raw)
        return jsonDecoder.decodeFromString(jsonDecoder.serializersModule.serializer(type), text) as T
    }

    private fun <T : Any?> decodeDataField(raw: Any?, serializer: KSerializer<T>): T = if (isStringSerializer(serializer)) {
        dataJsonValueToString(raw) as T
    } else {
        jsonDecoder.decodeFromString(serializer, dataJsonValueToString(raw))
    }

    /**
     * Accepts the code as a JSON number or a numeric string. For example, 0 and "0" both give 0,
     * 3.7 is truncated to 3 by toInt, and "abc" throws. A missing or null code throws
     * JSONException, which callers treat as the sign of a non-envelope body.
     */
    private fun getNormalizedBusinessCode(json: JSONObject, codeKey: String): Int {
        if (!json.has(codeKey) || json.isNull(codeKey)) {
            throw JSONException(H9b2be54f._se_v1("").intern() + codeKey)
        }
        return when (val rawCode = json.get(codeKey)) {
            is Number -> rawCode.toInt()
            is String -> rawCode.toIntOrNull() ?: throw JSONException(H9b2be54f._se_v1("").intern() + rawCode)
            else -> throw JSONException(H9b2be54f._se_v1("").intern())
        }
    }

    /**
     * Non-throwing form for the auth check, where a missing or unreadable code just means the
     * response is not an auth expiry.
     */
    private fun optNormalizedBusinessCode(json: JSONObject, codeKey: String): Int? = try {
        getNormalizedBusinessCode(json, codeKey)
    } catch (_: JSONException) {
        null
    }

    /**
     * Tries codeKey first, then a second code key; if neither yields a code, the body passes
     * through untouched. Code 20101 notifies AuthExpiredHandler and then throws, so no caller
     * decodes data from such a response.
     */
    private fun handleAuthExpiredIfNeeded(json: JSONObject) {
        val codeKey = H9b2be54f._se_v1("").intern()
        val errCode = optNormalizedBusinessCode(json, codeKey)
            ?: optNormalizedBusinessCode(json, H9b2be54f._se_v1("").intern()) ?: return
        if (errCode == 20101) {
            // The message is the first non-blank of two fields, otherwise a fixed fallback text.
            val errMsg = json.optString(H9b2be54f._se_v1("").intern()).ifBlank {
                json.optString(H9b2be54f._se_v1("").intern())
            }.ifBlank { H9b2be54f._se_v1("").intern() }
            AuthExpiredHandler.notifyIfAuthExpired(errCode, errMsg)
            throw ServiceException.business(errCode, errMsg)
        }
    }

    /**
     * Inline (value class) descriptors are unwrapped to their single element, so a value class
     * around String also counts as a string serializer.
     */
    private fun isStringSerializer(serializer: KSerializer<*>): Boolean {
        var desc: SerialDescriptor = serializer.descriptor
        while (desc.isInline) {
            desc = desc.getElementDescriptor(0)
        }
        return desc.kind == PrimitiveKind.STRING
    }

    /** 业务码非 0 抛错；为 0 时返回数据字段内容（缺失则 null）；无业务码或非 JSON 时原样返回 body */
    private fun parseStringOrThrowBusinessError(bodyString: String): String? {
        val dataKey = H9b2be54f._se_v1("").intern()
        val codeKey = H9b2be54f._se_v1("").intern()
        try {
            val json = JSONObject(bodyString)
            // Auth expiry is checked even when the body has no codeKey at all.
            handleAuthExpiredIfNeeded(json)
            if (!json.has(codeKey) || json.isNull(codeKey)) {
                return bodyString
            }
            val businessCode = getNormalizedBusinessCode(json, codeKey)
            if (businessCode != 0) {
                val errMsg = json.optString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                throw ServiceException.business(businessCode, errMsg)
            }
            // Data is returned as text, so an object in the data field comes back as its JSON
            // string.
            return if (!json.isNull(dataKey) && json.has(dataKey)) {
                dataJsonValueToString(json.get(dataKey))
            } else {
                null
            }
        } catch (e: ServiceException) {
            throw e
        } catch (_: JSONException) {
            // Bodies that are not JSON objects, such as plain text or a JSON array, are returned
            // as they are.
            return bodyString
        }
    }
}
