/*
 * Unwraps BaseResponse envelopes and throws a business ServiceException for any non-zero code.
 * requireData demands a payload and requireDataOrNull allows a missing one. The requireSuccessData
 * forms use a KType or a serializer descriptor to decide whether a missing payload becomes null,
 * an empty string or an error.
 */
@file:JvmName("BaseResponseKt")

package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.StringDecoder
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlin.reflect.KType

const val SUCCESS_CODE = 0

/**
 * JvmName keeps this static wrapper from clashing on the JVM with the extension below, which
 * compiles to the same signature.
 */
@JvmName("requireDataOf")
fun <T : Any> requireData(response: BaseResponse<out T?>): T = response.requireData()

fun <T : Any> BaseResponse<out T?>.requireData(): T {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    // A zero code with null data still fails, and uses a fallback message when errMsg is blank.
    return data ?: throw ServiceException.business(code, message.orEmpty().ifBlank { StringDecoder._se_v1("").intern() })
}

@JvmName("requireDataOrNullOf")
fun <T : Any> requireDataOrNull(response: BaseResponse<out T?>): T? = response.requireDataOrNull()

fun <T : Any> BaseResponse<out T?>.requireDataOrNull(): T? {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    return data
}

@Suppress("UNCHECKED_CAST")
fun <T> BaseResponse<T>.requireSuccessData(type: KType): T {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    // For a missing payload, a nullable type yields null, a String type yields an empty string,
    // and any other type fails.
    if (data != null) return data as T
    if (type.isMarkedNullable) return null as T
    if (type.classifier == String::class) return "" as T
    throw ServiceException.business(code, message.orEmpty().ifBlank { StringDecoder._se_v1("").intern() })
}

@Suppress("UNCHECKED_CAST")
@JvmName("requireSuccessDataOf")
fun <T> requireSuccessData(response: BaseResponse<out T?>, serializer: KSerializer<T>): T =
    (response as BaseResponse<T>).requireSuccessData(serializer)

@OptIn(ExperimentalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
fun <T> BaseResponse<T>.requireSuccessData(serializer: KSerializer<T>): T {
    if (code != SUCCESS_CODE) {
        throw ServiceException.business(code, message.orEmpty())
    }
    if (data != null) return data
    // Same fallback order as the KType form, read from the serializer's descriptor instead.
    if (serializer.descriptor.isNullable) return null as T
    if (serializer.descriptor.kind is PrimitiveKind.STRING) return "" as T
    throw ServiceException.business(code, message.orEmpty().ifBlank { StringDecoder._se_v1("").intern() })
}
