/*
 * Wraps the meeting HTTP endpoints. Each suspend call builds a JSON body with meetingJsonBody from
 * key/value pairs and sends it through the current MeetingApiService. It then either decodes the
 * enveloped reply into a model with ImResponseParser.parseEnvelope plus requireData, or only
 * checks the envelope with requireSuccessFromEnvelope. Room and history results pass through
 * resolveDisplay before they are returned, so blank display fields fall back to the server's other
 * names. The object keeps no state of its own, and failures from these helpers reach the caller as
 * exceptions.
 */
package com.telrotro.shybase.repository

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.model.MeetingHandRequest
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.model.MeetingHistoryResult
import com.telrotro.shybase.model.MeetingInfoResult
import com.telrotro.shybase.model.MeetingJoinResult
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.net.api.MeetingApiService
import com.telrotro.shybase.net.api.MeetingApiServiceProvider
import com.telrotro.shybase.net.api.meetingJsonBody
import com.telrotro.shybase.net.api.requireSuccessFromEnvelope
import com.telrotro.shybase.net.classic.ImResponseParser
import com.telrotro.shybase.net.classic.requireData
import kotlin.reflect.typeOf
import kotlinx.serialization.builtins.serializer

/**
 * 多人会议 HTTP Repository。
 *
 * 所有方法 `suspend`，错误以异常抛出，由调用方决定呈现方式。
 */
object MeetingRepository {

    /**
     * This is a getter, not a stored field, so every call reads MeetingApiServiceProvider.api
     * again and picks up whatever instance the provider holds at that moment.
     */
    private val api: MeetingApiService
        get() = MeetingApiServiceProvider.api

    // ── 展示字段兜底 ────────────────────────────────────────────────────────

    /**
     * `title` 为空白时回落到 `name`，`startAt` 为空白时回落到 `startTime`。
     * 从服务端解析出来的 [MeetingRoom] / [MeetingHistoryItem] 在返回之前都过一遍。
     */
    private fun resolveDisplay(raw: MeetingRoom): MeetingRoom = raw.copy(
        title = raw.title.ifBlank { raw.name },
        startAt = raw.startAt.ifBlank { raw.startTime },
    )

    /**
     * History items only get the title fallback and have no start-time rule. For example, a title
     * of "  " with a name of "Weekly" becomes "Weekly", while a non-blank title is kept.
     */
    private fun resolveDisplay(raw: MeetingHistoryItem): MeetingHistoryItem = raw.copy(
        title = raw.title.ifBlank { raw.name },
    )

    // ── 创建 / 加入 / 查询 ────────────────────────────────────────────────────

    /** 创建一场会议，返回会议信息。 */
    suspend fun create(name: String, startTime: String): MeetingRoom {
        // The keys and values are paired in the same order as the parameters, and meetingJsonBody
        // turns the pairs into the request body.
        val resp = api.create(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to name,
                StringDecoder._se_v1("").intern() to startTime,
            )
        )
        // use closes the response body after it has been read, including when parsing or
        // requireData throws.
        val room = resp.use {
            // typeOf carries the full generic type to the parser, so parseEnvelope can decode the
            // envelope's data field as a MeetingRoom.
            ImResponseParser.parseEnvelope<MeetingRoom>(it.string(), typeOf<MeetingRoom>()).requireData()
        }
        return resolveDisplay(room)
    }

    /**
     * 拉取会议详情。
     */
    suspend fun info(roomNumber: String, meetingToken: String? = null): MeetingInfoResult {
        // The meeting token travels as its own argument, separate from the JSON body, and it may
        // be null.
        val resp = api.info(meetingToken, meetingJsonBody(StringDecoder._se_v1("").intern() to roomNumber))
        val raw = resp.use {
            ImResponseParser.parseEnvelope<MeetingInfoResult>(it.string(), typeOf<MeetingInfoResult>()).requireData()
        }
        // Only the nested room gets the display fallback, and the other fields of the result are
        // copied unchanged.
        return raw.copy(room = resolveDisplay(raw.room))
    }

    /**
     * 分页拉取会议历史。
     */
    suspend fun history(page: Int, pageSize: Int = 5): MeetingHistoryResult {
        // Page and pageSize are sent as given without range checks, and pageSize defaults to 5.
        val resp = api.history(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to page,
                StringDecoder._se_v1("").intern() to pageSize,
            )
        )
        val raw = resp.use {
            ImResponseParser.parseEnvelope<MeetingHistoryResult>(it.string(), typeOf<MeetingHistoryResult>())
                .requireData()
        }
        // Each history item is mapped through resolveDisplay. An empty list stays empty.
        return raw.copy(list = raw.list.map { resolveDisplay(it) })
    }

    /**
     * 加入会议。
     */
    suspend fun join(
        roomNumber: String,
        phone: String? = null,
        name: String? = null,
    ): MeetingJoinResult {
        // Phone and name can be null and are handed to meetingJsonBody unchanged, so how a null
        // value is written depends on that helper.
        val resp = api.join(meetingJsonBody(
            StringDecoder._se_v1("").intern() to roomNumber,
            StringDecoder._se_v1("").intern() to phone,
            StringDecoder._se_v1("").intern() to name,
        ))
        // The join result is returned as parsed, with no display fallback applied.
        return resp.use {
            ImResponseParser.parseEnvelope<MeetingJoinResult>(it.string(), typeOf<MeetingJoinResult>()).requireData()
        }
    }

    /**
     * 举手，请求头带上会议 token。
     */
    suspend fun raiseHand(roomNumber: String, meetingToken: String) {
        val resp = api.raiseHand(meetingToken, meetingJsonBody(StringDecoder._se_v1("").intern() to roomNumber))
        // Only the envelope's success is checked here. The String serializer decodes a payload
        // that is then discarded, so the method returns Unit.
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * 同意或拒绝某次举手。
     */
    suspend fun approveHand(roomNumber: String, memberId: Long, requestId: Long, approve: Boolean) {
        // The approve flag is sent as a boolean value next to both ids. The handRequestId helper
        // below gives the id a caller would pass as requestId.
        val resp = api.approveHand(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to memberId,
                StringDecoder._se_v1("").intern() to requestId,
                StringDecoder._se_v1("").intern() to approve,
            )
        )
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * 同意或拒绝入会申请。
     */
    suspend fun approveJoin(roomNumber: String, memberId: Long, approve: Boolean) {
        // This follows the same body-then-check pattern as approveHand, but without a request id.
        val resp = api.approveJoin(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to memberId,
                StringDecoder._se_v1("").intern() to approve,
            )
        )
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /**
     * 移除与会成员。
     */
    suspend fun kick(roomNumber: String, memberId: Long) {
        // The member is identified only by memberId within the given room.
        val resp = api.kick(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to memberId,
            )
        )
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    // ── 管理控制类接口 ────────────────────────────────────────────────────────

    /** 终止会议。 */
    @Suppress("unused")
    suspend fun end(roomNumber: String) {
        // Unlike raiseHand, this call sends no meeting token argument, only the room number in the
        // body.
        val resp = api.end(meetingJsonBody(StringDecoder._se_v1("").intern() to roomNumber))
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /** 强制单个与会成员静音。 */
    @Suppress("unused")
    suspend fun forceMute(roomNumber: String, memberId: Long) {
        // The target member is chosen by memberId. muteAll below covers the whole room instead.
        val resp = api.forceMute(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to memberId,
            )
        )
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /** 全体静音。 */
    @Suppress("unused")
    suspend fun muteAll(roomNumber: String) {
        val resp = api.muteAll(meetingJsonBody(StringDecoder._se_v1("").intern() to roomNumber))
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /** 切换入会模式。 */
    @Suppress("unused")
    suspend fun setJoinMode(roomNumber: String, joinMode: String) {
        // joinMode is sent as a raw string with no local validation of its value.
        val resp = api.setJoinMode(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to joinMode,
            )
        )
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    /** 设置/取消会议管理员。 */
    @Suppress("unused")
    suspend fun setAdmin(roomNumber: String, memberId: Long, isAdmin: Boolean) {
        // isAdmin chooses between granting and revoking: true sets the member as admin and false
        // removes the role.
        val resp = api.setAdmin(
            meetingJsonBody(
                StringDecoder._se_v1("").intern() to roomNumber,
                StringDecoder._se_v1("").intern() to memberId,
                StringDecoder._se_v1("").intern() to isAdmin,
            )
        )
        // A failed envelope surfaces as an exception, and success returns Unit.
        resp.requireSuccessFromEnvelope(String.serializer())
    }

    // ── 服务端字段辅助 ────────────────────────────────────────────────────────

    /**
     * 举手请求的稳定 ID：`requestId` 大于 0 时取之，否则回落到 `id`。
     */
    fun handRequestId(request: MeetingHandRequest): Long =
        request.requestId.takeIf { it > 0L } ?: request.id

}
