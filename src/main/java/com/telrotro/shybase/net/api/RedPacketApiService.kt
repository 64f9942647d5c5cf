package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 红包 API
 */
interface RedPacketApiService {

    /** 发红包 */
    @POST("red_packet/send")
    suspend fun sendRedPacket(@Body body: RequestBody): ResponseBody

    /** 红包详情 */
    @POST("red_packet/info")
    suspend fun getRedPacketInfo(@Body body: RequestBody): ResponseBody

    /** 领取记录 */
    @POST("red_packet/records")
    suspend fun getRedPacketRecords(@Body body: RequestBody): ResponseBody

    /** 领红包 */
    @POST("red_packet/receive")
    suspend fun receiveRedPacket(@Body body: RequestBody): ResponseBody
}
