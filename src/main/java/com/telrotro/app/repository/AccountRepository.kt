/*
 * Sends account requests (login, registration, captcha, verification codes, password change, reset
 * and recovery) through the API from AccountApiServiceProvider and turns each reply into a typed
 * result or a plain success check. Methods taking a Parameter serialize it with buildJsonBody
 * first; the others take a ready RequestBody. Every response body is read fully as text and closed
 * by use before OpenImResponseParser sees it.
 */
package com.telrotro.app.repository

import com.telrotro.app.bean.CaptchaPayload
import com.telrotro.app.bean.FindQuestionBean
import com.telrotro.shybase.net.openim.OpenImResponseParser

import io.openim.android.ouicore.entity.LoginCertificate
import io.openim.android.ouicore.net.rx_retrofit.Parameter

import okhttp3.RequestBody

import okhttp3.ResponseBody

/** 读取并关闭响应体，按 OpenIM 响应格式解析出数据对象 */
private suspend inline fun <reified T> ResponseBody.parseObject(): T =
    use { OpenImResponseParser.parseObject(it.string(), T::class.java) }

/** 读取并关闭响应体，只校验 OpenIM 响应结果 */
private suspend fun ResponseBody.parseVoid() {
    // Only the response envelope is checked here, and no payload is handed back to the caller.
    use { OpenImResponseParser.parseVoid(it.string()) }
}

/** 账号相关接口：请求体由 [LoginVM] 组装，这里只负责发送并解析信封。 */
object AccountRepository {
    /**
     * This is a getter, so each call reads the provider's current api instead of keeping the
     * instance captured when the object was created.
     */
    private val api get() = AccountApiServiceProvider.api

    suspend fun login(parameter: Parameter): LoginCertificate =
        api.login(parameter.buildJsonBody()).parseObject()

    suspend fun register(parameter: Parameter): LoginCertificate =
        api.register(parameter.buildJsonBody()).parseObject()

    suspend fun captcha(parameter: Parameter): CaptchaPayload =
        api.captcha(parameter.buildJsonBody()).parseObject()

    suspend fun getVerificationCode(parameter: Parameter) =
        api.sendVerificationCode(parameter.buildJsonBody()).parseVoid()

    suspend fun checkVerificationCode(body: RequestBody) = api.checkVerificationCode(body).parseVoid()

    suspend fun resetPassword(body: RequestBody) = api.resetPassword(body).parseVoid()

    /**
     * The declared type is Any, so the parser receives Any::class.java and no particular payload
     * shape is requested.
     */
    suspend fun changePassword(body: RequestBody): Any = api.changePassword(body).parseObject()

    suspend fun findByPhone(body: RequestBody): FindQuestionBean = api.findByPhone(body).parseObject()

    /**
     * Because of erasure, the reified type reaches the parser as java.util.Map, without its key or
     * value types.
     */
    suspend fun verifyAnswer(body: RequestBody): Map<String, Any> = api.verifyAnswer(body).parseObject()

    suspend fun resetPasswordByForget(body: RequestBody): String = api.resetPasswordByForget(body).parseObject()

    suspend fun resetPasswordByForgetV2(body: RequestBody): Map<String, Any> =
        api.resetPasswordByForgetV2(body).parseObject()
}
