package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * 首页相关API
 */
interface HomeApiService {

    /**
     * 最新政策
     */
    @POST("home/article/latestPolicy")
    suspend fun getLatestPolicy(@Body body: RequestBody): ResponseBody

    /**
     * 最新通知
     */
    @POST("home/notification/latest")
    suspend fun getLatestNotification(@Body body: RequestBody): ResponseBody

    /**
     * 信息分类列表
     */
    @POST("home/article/categoryList")
    suspend fun getArticleCategoryList(@Body body: RequestBody): ResponseBody

    /**
     * 文章列表
     */
    @POST("home/article/getList")
    suspend fun getArticleList(@Body body: RequestBody): ResponseBody
}
