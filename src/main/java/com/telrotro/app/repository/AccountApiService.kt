package com.telrotro.app.repository

import com.telrotro.shybase.net.classic.ImHttp

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.POST

/** 账号接口：登录、注册、验证码、找回/修改密码（OpenIM 信封：errCode / errMsg / data）。 */
interface AccountApiService {
    @POST("account/login")
    suspend fun login(@Body body: RequestBody): ResponseBody

    @POST("account/register")
    suspend fun register(@Body body: RequestBody): ResponseBody

    @POST("account/captcha")
    suspend fun captcha(@Body body: RequestBody): ResponseBody

    @POST("account/code/send")
    suspend fun sendVerificationCode(@Body body: RequestBody): ResponseBody

    @POST("account/code/verify")
    suspend fun checkVerificationCode(@Body body: RequestBody): ResponseBody

    @POST("account/password/reset")
    suspend fun resetPassword(@Body body: RequestBody): ResponseBody

    @POST("account/password/change")
    suspend fun changePassword(@Body body: RequestBody): ResponseBody

    @POST("account/question/find")
    suspend fun findByPhone(@Body body: RequestBody): ResponseBody

    @POST("account/question/verify")
    suspend fun verifyAnswer(@Body body: RequestBody): ResponseBody

    @POST("account/password/reset_by_question")
    suspend fun resetPasswordByForget(@Body body: RequestBody): ResponseBody

    @POST("account/password/reset_by_identity")
    suspend fun resetPasswordByForgetV2(@Body body: RequestBody): ResponseBody
}

object AccountApiServiceProvider {
    val api: AccountApiService
        get() = ImHttp.createService(AccountApiService::class.java)
}
