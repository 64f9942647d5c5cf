/*
 * Declares the Retrofit endpoints for meetings. Every call is a suspending POST that takes a
 * prebuilt RequestBody and returns the raw ResponseBody, leaving parsing to the caller.
 * meetingJsonBody can build the bodies, and MeetingApiServiceProvider supplies instances.
 */
package com.telrotro.shybase.net.api

import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface MeetingApiService {

    @POST("meeting/create")
    suspend fun create(@Body body: RequestBody): ResponseBody

    @POST("meeting/join")
    suspend fun join(@Body body: RequestBody): ResponseBody

    /**
     * Only info and raiseHand send the meeting_token header, and here it is nullable, so Retrofit
     * omits the header when the value is null.
     */
    @POST("meeting/info")
    suspend fun info(@Header("meeting_token") meetingToken: String?, @Body body: RequestBody): ResponseBody

    @POST("meeting/history")
    suspend fun history(@Body body: RequestBody): ResponseBody

    @POST("meeting/end")
    suspend fun end(@Body body: RequestBody): ResponseBody

    // 会中管控
    @POST("meeting/raise_hand")
    suspend fun raiseHand(@Header("meeting_token") meetingToken: String, @Body body: RequestBody): ResponseBody

    /**
     * Unlike raiseHand, the moderation calls from here on carry no meeting_token header, so they
     * send data only in the body.
     */
    @POST("meeting/approve_hand")
    suspend fun approveHand(@Body body: RequestBody): ResponseBody

    @POST("meeting/kick")
    suspend fun kick(@Body body: RequestBody): ResponseBody

    @POST("meeting/force_mute")
    suspend fun forceMute(@Body body: RequestBody): ResponseBody

    @POST("meeting/mute_all")
    suspend fun muteAll(@Body body: RequestBody): ResponseBody

    @POST("meeting/approve_join")
    suspend fun approveJoin(@Body body: RequestBody): ResponseBody

    @POST("meeting/set_join_mode")
    suspend fun setJoinMode(@Body body: RequestBody): ResponseBody

    @POST("meeting/set_admin")
    suspend fun setAdmin(@Body body: RequestBody): ResponseBody
}
