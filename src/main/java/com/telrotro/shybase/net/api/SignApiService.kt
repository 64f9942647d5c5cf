package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 签到与等级 API
 */
interface SignApiService {

    /** 我的签到信息 */
    @POST("sign/info")
    suspend fun getMySignInfo(@Body body: RequestBody): ResponseBody

    /** 签到记录分页 */
    @POST("sign/record_list")
    suspend fun getSignRecordList(@Body body: RequestBody): ResponseBody

    /** 某月签到记录 */
    @POST("sign/records")
    suspend fun getSignRecords(@Body body: RequestBody): ResponseBody

    /** 等级列表 */
    @POST("user/level/list")
    suspend fun getVipLevelList(@Body body: RequestBody): ResponseBody

    /** 签到 */
    @POST("sign/sign_in")
    suspend fun signIn(@Body body: RequestBody): ResponseBody

    /** 补签 */
    @POST("sign/makeup")
    suspend fun signMakeup(@Body body: RequestBody): ResponseBody
}
