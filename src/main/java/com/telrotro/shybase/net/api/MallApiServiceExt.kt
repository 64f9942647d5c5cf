/*
 * Builds JSON request bodies for MallApiService and unwraps each response envelope into the
 * caller's type through requireData, closing the body after it is read. mallJsonBody is the shared
 * body builder, and each wrapper passes its arguments to it as key/value pairs.
 */
@file:JvmName("MallApiServiceKt")

package com.telrotro.shybase.net.api

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.JsonBodies
import com.telrotro.shybase.net.classic.requireData
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Values here are non-null Any, unlike meetingJsonBody, which accepts nulls.
 */
fun mallJsonBody(vararg pairs: Pair<String, Any>): RequestBody =
    JsonBodies.build(*pairs).toRequestBody(H9b2be54f._se_v1("").intern().toMediaTypeOrNull())

/**
 * Product, address and count are always sent, because this call has no optional fields.
 */
suspend inline fun <reified T> MallApiService.createOrderData(
    productId: Int,
    addressId: Int,
    count: Int,
): T = createOrder(
    mallJsonBody(
        H9b2be54f._se_v1("").intern() to productId,
        H9b2be54f._se_v1("").intern() to addressId,
        H9b2be54f._se_v1("").intern() to count,
    )
).use { body ->
    requireData(ImResponseParser.parseEnvelope<T>(body.string()))
}

/**
 * Pagination is passed through unchanged, with no check on page or pageSize.
 */
suspend inline fun <reified T> MallApiService.getOrderListData(page: Int, pageSize: Int): T =
    getOrderList(mallJsonBody(H9b2be54f._se_v1("").intern() to page, H9b2be54f._se_v1("").intern() to pageSize)).use { body ->
        requireData(ImResponseParser.parseEnvelope<T>(body.string()))
    }

/**
 * This call uses the same pagination pairs as getOrderListData but sends them to the product list
 * endpoint.
 */
suspend inline fun <reified T> MallApiService.getProductListData(page: Int, pageSize: Int): T =
    getProductList(mallJsonBody(H9b2be54f._se_v1("").intern() to page, H9b2be54f._se_v1("").intern() to pageSize)).use { body ->
        requireData(ImResponseParser.parseEnvelope<T>(body.string()))
    }
