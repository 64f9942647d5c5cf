package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 积分商城 API
 */
interface MallApiService {

    /** 下单 */
    @POST("mall/order/create")
    suspend fun createOrder(@Body body: RequestBody): ResponseBody

    /** 订单列表 */
    @POST("mall/order/list")
    suspend fun getOrderList(@Body body: RequestBody): ResponseBody

    /** 商品列表 */
    @POST("mall/product/list")
    suspend fun getProductList(@Body body: RequestBody): ResponseBody
}
