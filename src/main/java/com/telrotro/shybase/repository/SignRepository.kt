/*
 * Wraps each sign-in and level endpoint of SignApiService as a suspend call. Each call sends a
 * request body, reads the reply as text, parses it as an envelope of the expected response type
 * and passes it to requireData, which gives the returned value. Request bodies come from
 * signEmptyBody or signJsonBody. Each response body is closed by use after it is read, even if
 * parsing throws.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.MySignInfoResponse
import com.telrotro.shybase.model.SignRecordListResponse
import com.telrotro.shybase.model.SignRecordsResponse
import com.telrotro.shybase.model.SignRewardResponse
import com.telrotro.shybase.model.UserLevelListResponse
import com.telrotro.shybase.net.api.SignApiService
import com.telrotro.shybase.net.api.SignApiServiceProvider
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf

/**
 * 签到与等级：[MySignInfoResponse] / [SignRecordListResponse] / [SignRecordsResponse]；[UserLevelListResponse]、[SignRewardResponse]。
 * @see SignApiService
 */
object SignRepository {
    /**
     * This is a getter, not a stored field, so every call reads whatever
     * SignApiServiceProvider.api holds at that moment.
     */
    private val signApi: SignApiService
        get() = SignApiServiceProvider.api

    /**
     * typeOf passes the full reified type to parseEnvelope, so the parser has it at runtime.
     */
    suspend fun getMySignInfo(): MySignInfoResponse =
        signApi.getMySignInfo(signEmptyBody()).use { body ->
            requireData(ImResponseParser.parseEnvelope<MySignInfoResponse>(body.string(), typeOf<MySignInfoResponse>()))
        }

    /**
     * Sends page and pageSize as two JSON members under keys from StringDecoder, and checks
     * neither value's range here.
     */
    suspend fun getSignRecordList(page: Int, pageSize: Int): SignRecordListResponse =
        signApi.getSignRecordList(
            signJsonBody(
                StringDecoder._se_v1("").intern() to page,
                StringDecoder._se_v1("").intern() to pageSize,
            ),
        ).use { body ->
            requireData(
                ImResponseParser.parseEnvelope<SignRecordListResponse>(body.string(), typeOf<SignRecordListResponse>()),
            )
        }

    suspend fun getSignRecords(month: String): SignRecordsResponse =
        signApi.getSignRecords(
            signJsonBody(StringDecoder._se_v1("").intern() to month),
        ).use { body ->
            requireData(ImResponseParser.parseEnvelope<SignRecordsResponse>(body.string(), typeOf<SignRecordsResponse>()))
        }

    // ── Level APIs ──

    suspend fun getVipLevelList(): UserLevelListResponse =
        signApi.getVipLevelList(signEmptyBody()).use { body ->
            requireData(ImResponseParser.parseEnvelope<UserLevelListResponse>(body.string(), typeOf<UserLevelListResponse>()))
        }

    // ── Sign action APIs ──

    suspend fun signIn(): SignRewardResponse =
        signApi.signIn(signEmptyBody()).use { body ->
            requireData(ImResponseParser.parseEnvelope<SignRewardResponse>(body.string(), typeOf<SignRewardResponse>()))
        }

    /**
     * signDate goes as given into a one-member JSON body, and its format is not checked here.
     */
    suspend fun signMakeup(signDate: String): SignRewardResponse =
        signApi.signMakeup(
            signJsonBody(StringDecoder._se_v1("").intern() to signDate),
        ).use { body ->
            requireData(ImResponseParser.parseEnvelope<SignRewardResponse>(body.string(), typeOf<SignRewardResponse>()))
        }
}
