/*
 * Turns typed red-packet calls into JSON request bodies, sends them through the API service and
 * returns the payload of each reply. Every method takes the same path: it builds a body with
 * redPacketJsonBody from key-value pairs, awaits the service call, then passes the body text and a
 * runtime type to ImResponseParser.parseEnvelope and calls requireData on the result. The object
 * keeps no state of its own. Any exception from the call, the parsing or requireData is not caught
 * here and reaches the caller.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.shybase.model.RedPacket
import com.telrotro.shybase.model.RedPacketReceiveResponse
import com.telrotro.shybase.model.RedPacketRecordsResponse
import com.telrotro.shybase.model.RedPacketSendResponse
import com.telrotro.shybase.net.api.RedPacketApiService
import com.telrotro.shybase.net.api.RedPacketApiServiceProvider
import com.telrotro.shybase.net.api.redPacketJsonBody
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import java.math.BigDecimal
import kotlin.reflect.typeOf

/**
 * 红包仓储。
 *
 * 每个请求的响应体读取后按信封格式解析并取出 data，响应体用完即关闭。
 */
object RedPacketRepository {

    /**
     * This is a getter rather than a stored value, so each request asks
     * RedPacketApiServiceProvider.getApi() again and uses whatever instance it returns at that
     * moment.
     */
    private val redPacketApi: RedPacketApiService
        get() = RedPacketApiServiceProvider.getApi()

    /**
     * Sends only the packet id. use closes the body even when parsing or requireData throws.
     */
    suspend fun getRedPacketInfo(redPacketId: String): RedPacket =
        redPacketApi.getRedPacketInfo(redPacketJsonBody(H9b2be54f._se_v1("").intern() to redPacketId)).use { body ->
            ImResponseParser.parseEnvelope<RedPacket>(body.string(), typeOf<RedPacket>()).requireData()
        }

    /**
     * page and limit go into the body as given, with no range check here, so zero or negative
     * values reach the server unchanged.
     */
    suspend fun getRedPacketRecords(
        redPacketId: String,
        page: Int,
        limit: Int,
    ): RedPacketRecordsResponse =
        redPacketApi.getRedPacketRecords(
            redPacketJsonBody(
                H9b2be54f._se_v1("").intern() to redPacketId,
                H9b2be54f._se_v1("").intern() to page,
                H9b2be54f._se_v1("").intern() to limit,
            ),
        ).use { body ->
            ImResponseParser.parseEnvelope<RedPacketRecordsResponse>(body.string(), typeOf<RedPacketRecordsResponse>()).requireData()
        }

    /**
     * Builds the same single-id body as getRedPacketInfo, but calls the receive endpoint and
     * parses a RedPacketReceiveResponse.
     */
    suspend fun receiveRedPacket(redPacketId: String): RedPacketReceiveResponse =
        redPacketApi.receiveRedPacket(redPacketJsonBody(H9b2be54f._se_v1("").intern() to redPacketId)).use { body ->
            ImResponseParser.parseEnvelope<RedPacketReceiveResponse>(body.string(), typeOf<RedPacketReceiveResponse>()).requireData()
        }

    suspend fun sendRedPacket(
        channelId: String,
        channelType: Int,
        type: Int,
        allAmount: BigDecimal,
        allCount: Int,
        fromUid: String,
        fromName: String,
        toUid: String,
        toName: String,
        greet: String,
        redPacketType: Int,
    ): RedPacketSendResponse =
        redPacketApi.sendRedPacket(
            redPacketJsonBody(
                H9b2be54f._se_v1("").intern() to channelId,
                H9b2be54f._se_v1("").intern() to channelType,
                H9b2be54f._se_v1("").intern() to type,
                H9b2be54f._se_v1("").intern() to redPacketType,
                H9b2be54f._se_v1("").intern() to allAmount.toDouble(),
                H9b2be54f._se_v1("").intern() to allCount,
                H9b2be54f._se_v1("").intern() to fromUid,
                H9b2be54f._se_v1("").intern() to fromName,
                H9b2be54f._se_v1("").intern() to toUid,
                H9b2be54f._se_v1("").intern() to toName,
                H9b2be54f._se_v1("").intern() to greet,
            ),
        ).use { body ->
            ImResponseParser.parseEnvelope<RedPacketSendResponse>(body.string(), typeOf<RedPacketSendResponse>()).requireData()
        }
}
