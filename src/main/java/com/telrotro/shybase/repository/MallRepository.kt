/*
 * Wraps the mall endpoints of MallApiService as suspend calls that each build a JSON request body
 * from their integer arguments, send it and decode the reply. Every method follows the same path.
 * It fetches the service from MallApiServiceProvider and calls the endpoint. It then reads the
 * whole body as a string inside use, so the body is closed even if parsing throws. Finally it
 * parses the string with ImResponseParser.parseEnvelope for the declared result type and returns
 * what requireData yields.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder

import com.telrotro.shybase.model.MallScoreOrderCreateResponse
import com.telrotro.shybase.model.MallScoreOrderListResponse
import com.telrotro.shybase.model.MallScoreProductListResponse
import com.telrotro.shybase.net.api.MallApiService
import com.telrotro.shybase.net.api.MallApiServiceProvider
import com.telrotro.shybase.net.api.mallJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData

import kotlin.reflect.typeOf

/**
 * 积分商城仓库。
 */
object MallRepository {

    /**
     * Reads MallApiServiceProvider.api on every call rather than caching it, so each request uses
     * whatever service the provider holds at that moment.
     */
    private fun getMallApi(): MallApiService {
        return MallApiServiceProvider.api
    }

    suspend fun createOrder(productId: Int, addressId: Int, count: Int): MallScoreOrderCreateResponse {
        val mallApi = getMallApi()
        // Three fields in fixed order; the values go through unchanged, so zero or negative ids
        // and counts reach the server as given.
        val body = mallJsonBody(
            StringDecoder._se_v1("").intern() to productId,
            StringDecoder._se_v1("").intern() to addressId,
            StringDecoder._se_v1("").intern() to count
        )
        // The response body is closed once the envelope has been parsed
        return mallApi.createOrder(body).use { responseBody ->
            ImResponseParser.parseEnvelope<MallScoreOrderCreateResponse>(responseBody.string(), typeOf<MallScoreOrderCreateResponse>())
                .requireData()
        }
    }

    suspend fun getOrderList(page: Int, pageSize: Int): MallScoreOrderListResponse {
        val mallApi = getMallApi()
        val body = mallJsonBody(
            StringDecoder._se_v1("").intern() to page,
            StringDecoder._se_v1("").intern() to pageSize
        )
        return mallApi.getOrderList(body).use { responseBody ->
            ImResponseParser.parseEnvelope<MallScoreOrderListResponse>(responseBody.string(), typeOf<MallScoreOrderListResponse>())
                .requireData()
        }
    }

    suspend fun getProductList(page: Int, pageSize: Int): MallScoreProductListResponse {
        val mallApi = getMallApi()
        val body = mallJsonBody(
            StringDecoder._se_v1("").intern() to page,
            StringDecoder._se_v1("").intern() to pageSize
        )
        return mallApi.getProductList(body).use { responseBody ->
            ImResponseParser.parseEnvelope<MallScoreProductListResponse>(responseBody.string(), typeOf<MallScoreProductListResponse>())
                .requireData()
        }
    }
}
