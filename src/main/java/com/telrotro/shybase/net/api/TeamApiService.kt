package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 团队 API
 */
interface TeamApiService {

    /** 团队信息 */
    @POST("team/info")
    suspend fun getTeamInfo(@Body body: RequestBody): ResponseBody

    /** 团队成员 */
    @POST("team/members")
    suspend fun getTeamMembers(@Body body: RequestBody): ResponseBody
}
