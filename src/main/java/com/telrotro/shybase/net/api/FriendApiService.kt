package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 好友群发 API
 */
interface FriendApiService {

    /** 群发任务列表 */
    @POST("friend/broadcast/task_list")
    suspend fun getBroadcastTaskList(@Body body: RequestBody): ResponseBody
}
