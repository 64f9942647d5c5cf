package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * 用户相关 API（OpenIM 信封：errCode / errMsg / data）
 */
interface UserApiService {

    /** 按完整地址请求，token 放在请求头 */
    @POST
    suspend fun postDynamic(@Url path: String, @Header("token") token: String, @Body body: RequestBody): ResponseBody

    /** 好友群发 */
    @POST("user/friend_broadcast")
    suspend fun friendBroadcast(@Body body: RequestBody): ResponseBody

    /** 音视频 token */
    @POST("user/rtc/get_token")
    suspend fun getTokenForRTC(@Body body: RequestBody): ResponseBody

    /** 用户完整信息 */
    @POST("user/find/full")
    suspend fun getUsersFullInfo(@Body body: RequestBody): ResponseBody

    /** 官方客服列表 */
    @POST("user/official_service/list")
    suspend fun officialServiceList(@Body body: RequestBody): ResponseBody

    /** 系统用户 uid 列表 */
    @POST("user/system_uids")
    suspend fun systemUserUids(@Body body: RequestBody): ResponseBody

    /** 搜索好友 */
    @POST("friend/search")
    suspend fun searchFriends(@Body body: RequestBody): ResponseBody

    /** 搜索用户 */
    @POST("user/search")
    suspend fun searchUser(@Body body: RequestBody): ResponseBody

    /** 修改用户信息 */
    @POST("user/update")
    suspend fun updateUserInfo(@Body body: RequestBody): ResponseBody
}
