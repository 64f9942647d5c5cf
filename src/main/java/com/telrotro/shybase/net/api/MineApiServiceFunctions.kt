/*
 * Wraps MineApiService calls so each one returns the decoded data field of the response envelope
 * instead of a raw ResponseBody. Most wrappers either send a body from emptyJsonBody or pass the
 * caller's RequestBody through. Each then reads the whole response as a string inside use, so the
 * body is closed after parsing, and hands it to ImResponseParser.parseEnvelope before unwrapping
 * it with requireData. The reified type parameter lets parseEnvelope choose the target type at
 * each call site. The two list functions parse with an explicit item serializer and turn a null
 * data into an empty list.
 */
@file:JvmName("MineApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.model.DepositCategory
import com.telrotro.shybase.model.ShippingAddressItem
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.classic.requireDataOrNull
import com.telrotro.shybase.net.classic.requireSuccessData

import kotlinx.serialization.KSerializer

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

/**
 * 将 [ResponseBody] 解析为信封并返回其中的 data。
 */
suspend inline fun <reified T> ResponseBody.requireDataFromEnvelope(): T = use {
    // it.string() consumes the body, so it is read once, and use closes it even if parsing or
    // requireData throws.
    requireData(ImResponseParser.parseEnvelope(it.string()))
}

/** 成功但 data 为空返回 null；失败 code 视为错误。 */
suspend fun <T> ResponseBody.requireSuccessFromEnvelope(serializer: KSerializer<T>): T {
    return use {
        // The serializer goes to both parseEnvelope and requireSuccessData, so T does not need to
        // be reified here.
        requireSuccessData(ImResponseParser.parseEnvelope(it.string(), serializer), serializer)
    }
}

suspend inline fun <reified T> MineApiService.getAppUpgradeData(): T {
    val b = emptyJsonBody()
    return getAppUpgrade(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

suspend inline fun <reified T> MineApiService.getConfigData(): T {
    val b = emptyJsonBody()
    return getConfig(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

/**
 * The body text and the media type both come from _se_v1 calls. If the media string does not
 * parse, toMediaTypeOrNull gives null and the body is sent with no content type.
 */
fun emptyJsonBody(): RequestBody =
    H9b2be54f._se_v1("").intern().toRequestBody(H9b2be54f._se_v1("").intern().toMediaTypeOrNull())

suspend inline fun <reified T> MineApiService.verificationGetData(): T {
    val b = emptyJsonBody()
    return verificationGet(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

suspend inline fun <reified T> MineApiService.getUserInfoData(): T {
    val b = emptyJsonBody()
    return getUserInfo(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

suspend inline fun <reified T> MineApiService.getWalletData(): T {
    val b = emptyJsonBody()
    return getWallet(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

 suspend inline fun <reified T> MineApiService.balanceRecordData(body: RequestBody): T =
    balanceRecord(body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

 /**
  * path is passed unchanged to financeRecord together with body.
  */
 suspend inline fun <reified T> MineApiService.financeRecordData(
    path: String,
    body: RequestBody,
): T =
    financeRecord(path, body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

 suspend inline fun <reified T> MineApiService.getWithdrawalAccountData(): T {
    val b = emptyJsonBody()
    return getWithdrawalAccount(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

/**
 * A null result from requireDataOrNull becomes an empty list through orEmpty, so callers never
 * receive null here.
 */
suspend fun MineApiService.getShippingAddressListOrEmpty(): List<ShippingAddressItem> {
    val b = emptyJsonBody()
    return getShippingAddressList(b).use {
        requireDataOrNull(
            ImResponseParser.parseEnvelopeList(
                it.string(),
                ShippingAddressItem.serializer(),
            ),
        ).orEmpty()
    }
}

/**
 * This hits the same endpoint as getShippingAddressListOrEmpty, but the caller picks the decoded
 * type, and a null data is not turned into an empty list.
 */
suspend inline fun <reified T> MineApiService.getShippingAddressListData(): T {
    val b = emptyJsonBody()
    return getShippingAddressList(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}

suspend inline fun <reified T> MineApiService.withdrawData(body: RequestBody): T =
    withdraw(body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

suspend inline fun <reified T> MineApiService.withdrawRecordData(body: RequestBody): T =
    withdrawRecord(body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

suspend inline fun <reified T> MineApiService.createDepositData(body: RequestBody): T =
    createDeposit(body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

/**
 * Like getShippingAddressListOrEmpty, this parses items with DepositCategory.serializer() and
 * returns an empty list when data is null.
 */
suspend fun MineApiService.depositCategoryList(): List<DepositCategory> {
    val b = emptyJsonBody()
    return depositCategory(b).use { requireDataOrNull(ImResponseParser.parseEnvelopeList(it.string(), DepositCategory.serializer())).orEmpty() }
}

suspend inline fun <reified T> MineApiService.depositOrderRecordData(body: RequestBody): T =
    depositOrderRecord(body).use { requireData(ImResponseParser.parseEnvelope(it.string())) }

suspend inline fun <reified T> MineApiService.getTypesData(): T {
    val b = emptyJsonBody()
    return getTypes(b).use {
        requireData(ImResponseParser.parseEnvelope(it.string()))
    }
}
