package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 大转盘 API
 */
interface BigWheelApiService {

    /** 获取大转盘活动信息 */
    @POST("activity/big_wheel/get")
    suspend fun getActivity(@Body body: RequestBody): ResponseBody

    /** 抽奖 */
    @POST("activity/big_wheel/spin")
    suspend fun spin(@Body body: RequestBody): ResponseBody

    /** 获取记录 */
    @POST("activity/big_wheel/record")
    suspend fun getRecords(@Body body: RequestBody): ResponseBody
}
