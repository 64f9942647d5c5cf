package io.openim.android.ouicore.im

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan

import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.MsgExpand
import io.openim.android.ouicore.entity.RedPacketMsgBean
import io.openim.android.ouicore.net.bage.GsonHel
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.models.ConversationInfo
import io.openim.android.sdk.models.Message

/**
 * IM 消息工具：登录状态、会话预览文案、红包/会议自定义消息。
 */
object IMUtil {
    /** 自定义消息 customType：红包 */
    private const val CUSTOM_RED_PACKET = 906

    /** 自定义消息 customType：会议 */
    private const val CUSTOM_MEETING = 907

    fun isLogged(): Boolean = OpenIMClient.getInstance().loginStatus == 3

    /** 给消息挂上展示用的扩展信息 */
    fun buildExpandInfo(msg: Message): Message {
        if (msg.ext !is MsgExpand) msg.ext = MsgExpand()
        return msg
    }

    /** 会话列表/转发用的消息摘要；群聊前缀发送者昵称 */
    @JvmOverloads
    fun getMsgParse(msg: Message?, isGroup: Boolean = false): CharSequence {
        if (msg == null) return ""
        val app = BaseApp.inst()
        val content: String = when (msg.contentType) {
            101 -> msg.textElem?.content.orEmpty()
            106 -> msg.atTextElem?.text.orEmpty()
            114 -> msg.quoteElem?.text.orEmpty()
            102 -> app.getString(R.string.msg_preview_picture)
            103 -> app.getString(R.string.msg_preview_voice)
            104 -> app.getString(R.string.msg_preview_video)
            105 -> app.getString(R.string.msg_preview_file)
            110 -> when (customType(msg.customElem?.data)) {
                CUSTOM_RED_PACKET -> app.getString(R.string.msg_preview_red_packet)
                CUSTOM_MEETING -> app.getString(R.string.msg_preview_meeting)
                else -> CallRecordHelper.parse(msg.customElem?.data)?.let { CallRecordHelper.displayText(it, BaseApp.inst().isLoginUser(msg.sendID)) }
                    ?: app.getString(R.string.msg_preview_unsupported)
            }
            else -> app.getString(R.string.msg_preview_unsupported)
        }
        if (isGroup && msg.contentType < 1000 && !TextUtils.isEmpty(msg.senderNickname)) {
            return msg.senderNickname + ": " + content
        }
        return content
    }

    private fun customType(data: String?): Int {
        if (TextUtils.isEmpty(data)) return 0
        return RedPacketMsgBean.parseFromCustomData(data)?.customType ?: 0
    }

    /** 有人 @ 我时，在摘要前加红色标记 */
    fun getPrefixTag(text: CharSequence?, info: ConversationInfo): CharSequence {
        if (info.groupAtType == 0) return text ?: ""
        val tag = BaseApp.inst().getString(R.string.msg_preview_at_me)
        return SpannableStringBuilder(tag).apply {
            setSpan(ForegroundColorSpan(Color.RED), 0, tag.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            append(text ?: "")
        }
    }

    /** 红包消息：customType=906 的自定义消息，字段同 [RedPacketMsgBean] */
    fun createRedPacketMessage(
        redPacketId: String,
        amount: Double,
        count: Int,
        fromName: String?,
        type: Int,
        greet: String?,
    ): Message? {
        val bean = RedPacketMsgBean(
            allAmount = amount.toFloat(),
            allCount = count,
            customType = CUSTOM_RED_PACKET,
            fromName = fromName.orEmpty(),
            greet = greet.orEmpty(),
            redPacketID = redPacketId,
            type = type,
            redPacketType = type,
            red_packet_type = type,
        )
        val data = GsonHel.toJson(bean) ?: return null
        return OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", greet.orEmpty())
    }

    /** 会议邀请消息：customType=907 的自定义消息 */
    fun createMeetingMessage(title: String?, startTime: String?, roomNumber: String?, link: String?): Message? {
        val data = GsonHel.toJson(
            mapOf(
                "customType" to CUSTOM_MEETING,
                "title" to title.orEmpty(),
                "startTime" to startTime.orEmpty(),
                "roomNumber" to roomNumber.orEmpty(),
                "link" to link.orEmpty(),
            )
        ) ?: return null
        return OpenIMClient.getInstance().messageManager.createCustomMessage(
            data, "", BaseApp.inst().getString(R.string.msg_preview_meeting)
        )
    }
}
