/*
 * A single suspend POST for a group's virtual count; the response body comes back unparsed.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface GroupApiService {
    /** 获取虚拟人数 */
    @POST("group/virtual_count")
    suspend fun getVirtualCount(@Body body: RequestBody): ResponseBody
}
