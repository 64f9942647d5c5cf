package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 按完整地址 POST 的接口
 */
interface OpenImDynamicApiService {

    @POST
    suspend fun post(@Url path: String, @Body body: RequestBody): ResponseBody
}
