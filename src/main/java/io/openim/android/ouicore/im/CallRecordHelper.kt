/*
 * Builds, parses and reports call-record custom messages. parse reads a JSON string and dispatches
 * on its type field to parse901 or parseLegacy, each filling a CallRecordPayload with duration in
 * seconds, a state string and display text from buildMsg. reportCallRecord turns a SignalingInfo
 * and CallHistory into a payload through fromCallHistory, wraps it as a type-901 custom message
 * and sends it to the first invitee. It sends only when the logged-in user is the inviter and the
 * room key is not yet in REPORTED_KEYS. That set persists for the process until clearReportedKeys
 * empties it.
 */
package io.openim.android.ouicore.im

import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.entity.CallRecordPayload
import io.openim.android.ouicore.event.FlowEvent
import io.openim.android.ouicore.event.ImAppEvent
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.Constants
import io.openim.android.ouicore.utils.TimeUtil
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingInfo

import java.util.Collections
import java.util.HashSet

import org.json.JSONObject

/**
 * 通话记录消息的构建、解析与上报工具。
 */
object CallRecordHelper {

    const val STATE_CANCEL = ""
    const val STATE_REJECT = ""
    const val STATE_TIMEOUT = ""
    const val STATE_NO_ANSWER = ""
    const val STATE_HANGUP = ""

    /**
     * Process-wide record of reported room keys; add returns false for a key already present,
     * which is how a second report for the same room is dropped, and the synchronized wrapper
     * serializes concurrent add and clear calls.
     */
    private val REPORTED_KEYS: MutableSet<String> = Collections.synchronizedSet(HashSet())

    private fun insertLocalFallback(message: Message, receiver: String?, senderId: String?) {
        // Stores the unsent message locally, then posts InsertMsg just as the success path does,
        // so listeners refresh either way.
        OpenIMClient.getInstance().messageManager.insertSingleMessageToLocalStorage(
            SafeOnBase.bindGlobal({ _: String ->
                FlowEvent.postImApp(ImAppEvent.InsertMsg)
            }),
            message,
            receiver,
            senderId,
        )
    }

    /**
     * Maps numeric states found in older payloads; code 3 falls to the default branch here, while
     * resolveState groups 3 with 2.
     */
    private fun mapLegacyIntState(state: Int): String {
        return when (state) {
            0 -> StringDecoder._se_v1("").intern()
            1 -> StringDecoder._se_v1("").intern()
            2 -> StringDecoder._se_v1("").intern()
            4 -> StringDecoder._se_v1("").intern()
            else -> StringDecoder._se_v1("").intern()
        }
    }

    private fun parse901(root: JSONObject): CallRecordPayload {
        // Fields may sit under a nested object or directly on the root; when the nested object is
        // absent the root itself is read.
        val data = root.optJSONObject(StringDecoder._se_v1("").intern()) ?: root
        val out = CallRecordPayload()
        out.duration = parseDurationSeconds(data)
        out.state = parseStateString(data)
        out.type = data.optString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        out.msg = data.optString(StringDecoder._se_v1("").intern(), "")
        out.roomID = data.optString(StringDecoder._se_v1("").intern(), "")
        // Text carried in the payload wins; only an empty one is rebuilt from state and duration.
        if (TextUtils.isEmpty(out.msg)) {
            out.msg = buildMsg(out.state, out.duration)
        }
        return out
    }

    private fun parseDurationSeconds(body: JSONObject): Long {
        // Example: 3600 stays 3600 seconds, while 90000 exceeds 86400 and becomes 90.
        val dur = body.optLong(StringDecoder._se_v1("").intern(), 0L)
        // 大于一天的秒数时按毫秒处理
        return if (dur > 86400L) dur / 1000L else dur
    }

    private fun parseLegacy(root: JSONObject): CallRecordPayload? {
        // Without the nested object a legacy payload yields null, unlike parse901, which falls
        // back to the root.
        val data = root.optJSONObject(StringDecoder._se_v1("").intern()) ?: return null
        val out = CallRecordPayload()
        val raw = data.optLong(StringDecoder._se_v1("").intern(), 0L)
        // Same seconds-or-milliseconds rule as parseDurationSeconds, written inline.
        out.duration = if (raw > 86400L) raw / 1000L else raw
        out.type = data.optString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
        // Legacy state comes from a success flag plus a failure code rather than from
        // mapLegacyIntState.
        out.state = resolveState(
            data.optBoolean(StringDecoder._se_v1("").intern(), false),
            data.optInt(StringDecoder._se_v1("").intern(), 0),
        )
        // Text is always regenerated, so any message text inside a legacy payload is ignored.
        out.msg = buildMsg(out.state, out.duration)
        return out
    }

    private fun parseStateString(body: JSONObject): String {
        // opt keeps the raw value so both string and numeric states are accepted; an empty string
        // or any other type gets the default state.
        val v = body.opt(StringDecoder._se_v1("").intern())
        return when {
            v is String && !TextUtils.isEmpty(v) -> v
            v is Number -> mapLegacyIntState(v.toInt())
            else -> StringDecoder._se_v1("").intern()
        }
    }

    /**
     * Only the first branch includes the formatted duration; a null or unmatched state gives the
     * no-response text.
     */
    fun buildMsg(state: String?, durationSeconds: Long): String {
        return when (state) {
            StringDecoder._se_v1("").intern() -> {
                BaseApp.inst().getString(
                    R.string.call_record_duration_fmt,
                    formatDuration(durationSeconds),
                )
            }

            StringDecoder._se_v1("").intern() -> BaseApp.inst().getString(R.string.cancelled)
            StringDecoder._se_v1("").intern() -> BaseApp.inst().getString(R.string.ot_refuses)
            StringDecoder._se_v1("").intern() -> BaseApp.inst().getString(R.string.call_record_timeout)
            else -> BaseApp.inst().getString(R.string.call_record_no_response)
        }
    }

    /**
     * Reuses the invitation's roomID when it already carries the prefix, otherwise builds prefix
     * plus initiate time in seconds, so one invitation always yields the same key.
     */
    fun buildRecordRoomId(signalingInfo: SignalingInfo?): String {
        if (signalingInfo?.invitation == null) {
            return ""
        }
        val roomId = signalingInfo.invitation.roomID
        val prefix = StringDecoder._se_v1("").intern()
        if (!TextUtils.isEmpty(roomId) && roomId!!.startsWith(prefix)) {
            return roomId
        }
        var initiateSec = signalingInfo.invitation.initiateTime
        // Values above 10^12 are read as milliseconds: 1700000000123 becomes 1700000000, while a
        // seconds value passes through unchanged.
        if (initiateSec > 1000000000000L) {
            initiateSec /= 1000L
        }
        return "$prefix$initiateSec"
    }

    /**
     * The dedupe key is the record room ID, so duplicates are detected per invitation.
     */
    fun buildReportKey(signalingInfo: SignalingInfo?): String {
        return buildRecordRoomId(signalingInfo)
    }

    /**
     * Returns an empty string when the inviter or the first invitee is missing.
     */
    fun buildSignalingRoomId(signalingInfo: SignalingInfo?): String {
        if (signalingInfo?.invitation == null) {
            return ""
        }
        var a: String? = signalingInfo.invitation.inviterUserID ?: return ""
        val firstInvitee: String = signalingInfo.invitation.inviteeUserIDList?.firstOrNull() ?: return ""
        var b: String? = firstInvitee
        // Sorting the two IDs makes the result independent of who called whom: inviter "b" with
        // invitee "a" gives the same ID as inviter "a" with invitee "b".
        if (a!!.compareTo(b!!) >= 0) {
            val tmp = a
            a = b
            b = tmp
        }
        return StringDecoder._se_v1("").intern() + a + StringDecoder._se_v1("").intern() + b
    }

    /**
     * Afterwards a room already reported can be reported again.
     */
    fun clearReportedKeys() {
        REPORTED_KEYS.clear()
    }

    /**
     * Success overrides failedState; failure codes 2 and 3 share one state, and 0 or any unknown
     * code takes the default.
     */
    fun resolveState(success: Boolean, failedState: Int): String {
        if (success) {
            return StringDecoder._se_v1("").intern()
        }
        return when (failedState) {
            1 -> StringDecoder._se_v1("").intern()
            2, 3 -> StringDecoder._se_v1("").intern()
            4 -> StringDecoder._se_v1("").intern()
            else -> StringDecoder._se_v1("").intern()
        }
    }

    fun isConnected(payload: CallRecordPayload?): Boolean {
        // A null payload counts as not connected.
        return payload != null && StringDecoder._se_v1("").intern() == payload.state
    }

    fun displayText(payload: CallRecordPayload?, isFromSelf: Boolean): String {
        if (payload == null) {
            return ""
        }
        // This one state gets direction-dependent text, ot_refuses for the sender and declined for
        // the receiver; other states use stored text, else rebuilt text.
        if (StringDecoder._se_v1("").intern() == payload.state) {
            return if (isFromSelf) {
                BaseApp.inst().getString(R.string.ot_refuses)
            } else {
                BaseApp.inst().getString(R.string.declined)
            }
        }
        if (!TextUtils.isEmpty(payload.msg)) {
            return payload.msg
        }
        return buildMsg(payload.state, payload.duration)
    }

    fun formatDuration(durationSeconds: Long): String {
        // Negative durations are clamped to zero before formatting.
        val s = Math.max(0L, durationSeconds)
        return TimeUtil.secondsToMmSs(s)
    }

    /**
     * Returns null for empty input, an unrecognised type or malformed JSON; parse errors are
     * logged, not rethrown.
     */
    fun parse(customElemData: String?): CallRecordPayload? {
        if (TextUtils.isEmpty(customElemData)) {
            return null
        }
        return try {
            val root = JSONObject(customElemData)
            // Int.MIN_VALUE marks a missing type field so it matches neither branch.
            val msgType = root.optInt(StringDecoder._se_v1("").intern(), Int.MIN_VALUE)
            if (msgType == 901) {
                parse901(root)
            } else if (msgType == Constants.MsgType.LOCAL_CALL_HISTORY) {
                parseLegacy(root)
            } else {
                null
            }
        } catch (e: Exception) {
            XLog.e(e.message)
            null
        }
    }

    fun fromCallHistory(signalingInfo: SignalingInfo?, callHistory: CallHistory): CallRecordPayload {
        val out = CallRecordPayload()
        out.roomID = buildRecordRoomId(signalingInfo)
        // The history duration is always divided by 1000, so it is taken as milliseconds: 65400
        // gives 65 seconds.
        out.duration = Math.max(0L, callHistory.duration / 1000L)
        out.type = callHistory.type
        out.state = resolveState(callHistory.isSuccess, callHistory.failedState)
        out.msg = buildMsg(out.state, out.duration)
        return out
    }

    /**
     * 仅由主叫方上报通话记录，同一房间只上报一次。
     */
    fun reportCallRecord(signalingInfo: SignalingInfo?, callHistory: CallHistory?) {
        if (signalingInfo == null || signalingInfo.invitation == null || callHistory == null) {
            return
        }
        val myId = BaseApp.inst().loginUserId()
        val inviter = signalingInfo.invitation.inviterUserID
        // Only the inviter reports, so a call produces one record instead of one per participant.
        if (!TextUtils.equals(myId, inviter)) {
            CallSessionLog.d(StringDecoder._se_v1("").intern() + myId)
            return
        }
        val dedupe = buildReportKey(signalingInfo)
        // An empty key also stops the report; add both checks and marks the key, so it stays
        // marked even if sending later fails.
        if (TextUtils.isEmpty(dedupe) || !REPORTED_KEYS.add(dedupe)) {
            CallSessionLog.d(StringDecoder._se_v1("").intern() + dedupe)
            return
        }

        val payload = fromCallHistory(signalingInfo, callHistory)
        // The record is addressed to the first invitee only.
        val peer = signalingInfo.invitation.inviteeUserIDList[0]
        val contentKey =
            hashMapOf<String, Any?>(
                StringDecoder._se_v1("").intern() to payload.duration,
                StringDecoder._se_v1("").intern() to payload.state,
                StringDecoder._se_v1("").intern() to payload.type,
                StringDecoder._se_v1("").intern() to payload.msg,
                StringDecoder._se_v1("").intern() to payload.roomID,
            )
        // The outer map tags the content with 901, the type value parse routes to parse901.
        val contentVal =
            hashMapOf<String, Any?>(
                StringDecoder._se_v1("").intern() to 901,
                StringDecoder._se_v1("").intern() to contentKey,
            )
        val content = GsonHel.toJson(contentVal)
        val message: Message =
            OpenIMClient.getInstance().messageManager.createCustomMessage(content, "", "")
        message.isRead = true
        val offlinePush =
            OfflinePushInfo().apply {
                title =
                    ""
                desc =
                    ""
            }

        CallSessionLog.w(
            StringDecoder._se_v1("").intern() + payload.roomID +
                StringDecoder._se_v1("").intern() + payload.state +
                StringDecoder._se_v1("").intern() + payload.duration
        )
        // 通过 SafeOnMsgSendCallback 统一处理：服务端失败时本地持久化作为兜底，避免消息丢失。
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(
            SafeOnMsgSendCallback.bindGlobal(
                { msgSend: Message ->
                    CallSessionLog.w(StringDecoder._se_v1("").intern() + msgSend.clientMsgID)
                    // Posting InsertMsg after a successful send lets listeners reload the
                    // conversation.
                    FlowEvent.postImApp(ImAppEvent.InsertMsg)
                },
                { code: Int, error: String? ->
                    CallSessionLog.e(
                        StringDecoder._se_v1("").intern() + code + StringDecoder._se_v1("").intern() + error,
                        null,
                    )
                    // The local copy uses the peer as receiver and the inviter as sender, matching
                    // the send direction.
                    insertLocalFallback(message, peer, inviter)
                },
            ),
            message,
            peer,
            null,
            offlinePush,
            false,
        )
    }
}
