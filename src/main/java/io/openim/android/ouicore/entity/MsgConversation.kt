/*
 * Builds and caches the preview text shown for one conversation from its SDK ConversationInfo. The
 * preview is built at most once, through the double-checked ensurePreviewResolved. The eager
 * constructor builds it straight away, while lazy() waits until lastMsg is read or
 * resolvePreviewForDisplay is called. The build picks a Message, turns it into text through
 * IMUtil, then adds at-tag and unread-count prefixes. Callers can skip the work by checking
 * canReusePreviewFrom and then calling copyPreviewFrom.
 */
package io.openim.android.ouicore.entity

import android.text.SpannableStringBuilder
import android.text.TextUtils
import apkmanager.stringen.v1.StringDecoder
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.im.IMUtil
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.utils.JsonUtil
import java.util.Objects
import org.json.JSONException
import org.json.JSONObject

class MsgConversation {

    companion object {
        private const val LOG_CONV_PREVIEW = ""

        /**
         * Chooses between the passed-in message and one parsed from latestMsg. An empty latestMsg
         * keeps fromGson, and the four content types tested first are always reparsed. Otherwise
         * fromGson wins when the JSON type is 0 or equals its own: ct 5 against
         * fromGson.contentType 5 keeps fromGson, while ct 7 reparses. Text that is not a JSON
         * object keeps fromGson, or is parsed anyway if fromGson is null.
         */
        private fun resolveMessageForPreview(
            fromGson: Message?,
            conversationInfo: ConversationInfo,
        ): Message? {
            val lm = conversationInfo.latestMsg
            if (TextUtils.isEmpty(lm)) {
                return fromGson
            }
            return try {
                val jo = JSONObject(lm)
                val ct = jo.optInt(StringDecoder._se_v1(""), 0)
                when {
                    ct == 1507 || ct == 1519 || ct == 1512 || ct == 1513 ->
                        JsonUtil.toObj(lm, Message::class.java) ?: fromGson
                    fromGson == null -> JsonUtil.toObj(lm, Message::class.java)
                    ct == 0 || fromGson.contentType == ct -> fromGson
                    else -> JsonUtil.toObj(lm, Message::class.java) ?: fromGson
                }
            } catch (e: JSONException) {
                fromGson ?: JsonUtil.toObj(lm, Message::class.java)
            }
        }

        /**
         * The named lazyPreview argument selects the primary constructor; a plain two-argument
         * call resolves to the eager one, since Kotlin prefers the overload that needs no
         * defaults.
         */
        fun lazy(info: ConversationInfo): MsgConversation =
            MsgConversation(null, info, lazyPreview = true)
    }

    private var cachedLastMsg: CharSequence? = null

    /**
     * Volatile so that the unlocked first check in ensurePreviewResolved sees a flag set on
     * another thread.
     */
    @Volatile
    private var previewResolved = false

    /**
     * Cleared once the preview is resolved.
     */
    private var preParsedMessage: Message? = null
    private val lazyPreview: Boolean
    var conversationInfo: ConversationInfo? = null
    var notificationMsg: NotificationMsg? = null

    /**
     * The primary constructor already resolves with lazyPreview false, so this second call returns
     * at once.
     */
    constructor(lastMsg: Message?, conversationInfo: ConversationInfo) : this(lastMsg, conversationInfo, false) {
        ensurePreviewResolved()
    }

    constructor(
        preParsedMessage: Message?,
        conversationInfo: ConversationInfo,
        lazyPreview: Boolean = true,
    ) {
        this.preParsedMessage = preParsedMessage
        this.lazyPreview = lazyPreview
        this.conversationInfo = conversationInfo
        if (!lazyPreview) {
            ensurePreviewResolved()
        }
    }

    /**
     * Runs once under the instance lock; the finally block marks the preview resolved even after a
     * throw, so it is not retried.
     */
    private fun ensurePreviewResolved() {
        if (previewResolved) return
        synchronized(this) {
            if (previewResolved) return
            val info = conversationInfo
            if (info == null) {
                cachedLastMsg = ""
                previewResolved = true
                return
            }
            try {
                cachedLastMsg = ""
                val msg =
                    resolveMessageForPreview(
                        preParsedMessage,
                        info,
                    )
                if (msg != null) {
                    IMUtil.buildExpandInfo(msg)
                    cachedLastMsg =
                        IMUtil.getMsgParse(msg, info.conversationType == 3)
                } else if (!TextUtils.isEmpty(info.latestMsg)) {
                    XLog.w(
                        StringDecoder._se_v1(""),
                        StringDecoder._se_v1("") + info.conversationID +
                            StringDecoder._se_v1(""),
                    )
                }

                if (info.groupAtType != 0) {
                    cachedLastMsg = IMUtil.getPrefixTag(cachedLastMsg, info)
                }
                if (msg != null && msg.contentType == 1502) {
                    notificationMsg =
                        GsonHel.fromJson(msg.notificationElem.detail, NotificationMsg::class.java)
                }

                // Applied after the at-tag, so the unread text comes first; for example,
                // unreadCount 3 gives prefix, 3, the count string, suffix, then the tagged
                // preview.
                if (info.recvMsgOpt != 0 && info.unreadCount > 0) {
                    cachedLastMsg =
                        SpannableStringBuilder(
                            StringDecoder._se_v1("") +
                                info.unreadCount +
                                BaseApp.inst().getString(R.string.count) +
                                StringDecoder._se_v1(""),
                        ).append(cachedLastMsg)
                }
            } catch (e: Exception) {
                // Keep whatever preview was built before the failure.
            } finally {
                previewResolved = true
                preParsedMessage = null
            }
        }
    }

    /** latestMsg 等未变化时，可复用其已解析的预览缓存。 */
    fun canReusePreviewFrom(other: MsgConversation?): Boolean {
        // Reuse needs the other preview already resolved, the same conversationID and equal values
        // for all five preview inputs; a missing ConversationInfo on either side refuses.
        if (other == null || !other.previewResolved) return false
        val a = conversationInfo ?: return false
        val b = other.conversationInfo ?: return false
        if (a.conversationID != b.conversationID) return false
        return a.latestMsg == b.latestMsg &&
            a.latestMsgSendTime == b.latestMsgSendTime &&
            a.unreadCount == b.unreadCount &&
            a.recvMsgOpt == b.recvMsgOpt &&
            a.groupAtType == b.groupAtType
    }

    /**
     * Meant to follow a true canReusePreviewFrom; copies the built text, notification and flag
     * instead of rebuilding them.
     */
    fun copyPreviewFrom(other: MsgConversation) {
        cachedLastMsg = other.cachedLastMsg
        notificationMsg = other.notificationMsg
        previewResolved = other.previewResolved
        preParsedMessage = other.preParsedMessage
    }

    /** true 表示该会话预览文案已建好（含首次手动 `lastMsg =`）。 */
    fun isPreviewResolved(): Boolean = previewResolved

    /** SDK 侧预览相关字段的指纹（不含 previewResolved）。 */
    fun latestMsgFingerprint(): String {
        // Joins the five inputs that canReusePreviewFrom compares, with separators between them;
        // with no ConversationInfo it returns an empty string.
        val ci = conversationInfo ?: return ""
        return (ci.latestMsg ?: "") +
            StringDecoder._se_v1("") + ci.latestMsgSendTime +
            StringDecoder._se_v1("") + ci.unreadCount +
            StringDecoder._se_v1("") + ci.recvMsgOpt +
            StringDecoder._se_v1("") + ci.groupAtType
    }

    fun resolvePreviewForDisplay() {
        ensurePreviewResolved()
    }

    var lastMsg: CharSequence?
        get() {
            ensurePreviewResolved()
            return cachedLastMsg
        }
        set(value) {
            // Marking the preview resolved stops a later read from overwriting text that was set
            // by hand.
            cachedLastMsg = value
            previewResolved = true
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MsgConversation) return false
        return conversationInfo == other.conversationInfo
    }

    override fun hashCode(): Int = Objects.hash(conversationInfo?.conversationID)
}
