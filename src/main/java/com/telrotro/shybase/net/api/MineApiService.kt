/*
 * Declares a Retrofit interface for account POST calls: profile, passwords, verification,
 * configuration, upgrade checks, shipping addresses, wallet and finance records, bank cards and
 * account removal. Every method takes a prebuilt RequestBody and returns the raw ResponseBody.
 * Callers therefore encode requests and parse replies themselves. The relative paths resolve
 * against the base URL of the Retrofit instance that creates the service.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * Each call is a suspend function that returns the body type directly, so Retrofit throws
 * HttpException for non-2xx replies. The caller owns the returned ResponseBody and must close it,
 * for example with use, after reading it.
 */
interface MineApiService {
    @POST("user/current")
    suspend fun getUserInfo(@Body body: RequestBody): ResponseBody

    @POST("user/modifyPassword")
    suspend fun modifyPassword(@Body body: RequestBody): ResponseBody

    @POST("user/update_user_info_ex")
    suspend fun updateUserInfo(@Body body: RequestBody): ResponseBody

    @POST("user/verification/get")
    suspend fun verificationGet(@Body body: RequestBody): ResponseBody

    @POST("user/verification/submit")
    suspend fun verificationSubmit(@Body body: RequestBody): ResponseBody

    @POST("common/config")
    suspend fun getConfig(@Body body: RequestBody): ResponseBody

    @POST("home/getAppUpgrade")
    suspend fun getAppUpgrade(@Body body: RequestBody): ResponseBody

    @POST("user/address/list")
    suspend fun getShippingAddressList(@Body body: RequestBody): ResponseBody

    @POST("user/address/add")
    suspend fun addShippingAddress(@Body body: RequestBody): ResponseBody

    @POST("user/address/delete")
    suspend fun deleteShippingAddress(@Body body: RequestBody): ResponseBody

    @POST("user/address/update")
    suspend fun updateShippingAddress(@Body body: RequestBody): ResponseBody

    @POST("user/finance/getTypes")
    suspend fun getTypes(@Body body: RequestBody): ResponseBody

    @POST("user/finance/wallet")
    suspend fun getWallet(@Body body: RequestBody): ResponseBody

    @POST("user/finance/deposit")
    suspend fun createDeposit(@Body body: RequestBody): ResponseBody

    @POST("user/finance/withdraw")
    suspend fun withdraw(@Body body: RequestBody): ResponseBody

    @POST("user/finance/withdraw_record")
    suspend fun withdrawRecord(@Body body: RequestBody): ResponseBody

    @POST("user/finance/depositRecord")
    suspend fun depositOrderRecord(@Body body: RequestBody): ResponseBody

    @POST("user/pay_password/set")
    suspend fun setPayPassword(@Body body: RequestBody): ResponseBody

    @POST("user/bank_card/edit")
    suspend fun editWithdrawal(@Body body: RequestBody): ResponseBody

    @POST("user/bank_card/add")
    suspend fun addWithdrawal(@Body body: RequestBody): ResponseBody

    @POST("user/bank_card/getList")
    suspend fun getWithdrawalAccount(@Body body: RequestBody): ResponseBody

    @POST("user/bank_card/delete")
    suspend fun deleteWithdrawal(@Body body: RequestBody): ResponseBody

    @POST("user/finance/balance_change_record")
    suspend fun balanceRecord(@Body body: RequestBody): ResponseBody

    @POST("user/destroy")
    suspend fun cancelAccount(@Body body: RequestBody): ResponseBody

    @POST("user/finance/depositCategory")
    suspend fun depositCategory(@Body body: RequestBody): ResponseBody

    /**
     * With a bare POST and a Url parameter, the target comes from path at call time. A relative
     * value resolves against the base URL, while a full URL replaces it, so callers pick the
     * record endpoint per call.
     */
    @POST
    suspend fun financeRecord(@Url path: String, @Body body: RequestBody): ResponseBody
}
