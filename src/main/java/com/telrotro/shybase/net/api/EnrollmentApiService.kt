/*
 * One suspend POST that sends a ready-made body to enrollment submit and returns the response
 * unparsed.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.POST

interface EnrollmentApiService {
    @POST("user/enrollment/submit")
    suspend fun submit(@Body body: RequestBody): ResponseBody
}
