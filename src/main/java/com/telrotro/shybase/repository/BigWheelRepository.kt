/*
 * Fetches the lucky wheel activity, paged records and spin results through BigWheelApiService.
 * Each call closes the response body with use and unwraps it with ImResponseParser.parseEnvelope
 * and requireData. Requests send a JSON body from jsonBody or an empty body from emptyBody.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.BigWheelActivityResponse
import com.telrotro.shybase.model.BigWheelRecordPage
import com.telrotro.shybase.model.BigWheelSpinResult
import com.telrotro.shybase.net.api.BigWheelApiService
import com.telrotro.shybase.net.api.BigWheelApiServiceProvider
import com.telrotro.shybase.net.classic.requireData
import com.telrotro.shybase.net.classic.ImResponseParser
import kotlin.reflect.typeOf

/** 幸运大转盘数据仓库。 */
object BigWheelRepository {

    /**
     * Read through the getter on every access, so whatever the provider currently holds is used.
     */
    private val api: BigWheelApiService get() = BigWheelApiServiceProvider.api

    suspend fun getActivity(): BigWheelActivityResponse {
        // typeOf passes the full generic type to parseEnvelope, and returning from inside use
        // still closes the body.
        api.getActivity(emptyBody()).use { body ->
            return ImResponseParser.parseEnvelope<BigWheelActivityResponse>(body.string(), typeOf<BigWheelActivityResponse>()).requireData()
        }
    }

    /**
     * pageSize defaults to 20, and both values go into the JSON request body as two pairs.
     */
    suspend fun getRecords(page: Int, pageSize: Int = 20): BigWheelRecordPage {
        val body = jsonBody(
            StringDecoder._se_v1("") to page,
            StringDecoder._se_v1("") to pageSize,
        )
        api.getRecords(body).use { res ->
            return ImResponseParser.parseEnvelope<BigWheelRecordPage>(res.string(), typeOf<BigWheelRecordPage>()).requireData()
        }
    }

    suspend fun spin(activityId: Int): BigWheelSpinResult {
        // activityId is the only field of the request body.
        val body = jsonBody(StringDecoder._se_v1("") to activityId)
        api.spin(body).use { res ->
            return ImResponseParser.parseEnvelope<BigWheelSpinResult>(res.string(), typeOf<BigWheelSpinResult>()).requireData()
        }
    }
}
