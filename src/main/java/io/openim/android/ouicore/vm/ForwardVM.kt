package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.BaseViewModel
import io.openim.android.ouicore.ex.MultipleChoice
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo

/**
 * 转发：保存待转发的消息及其摘要，交给选择目标页发送。
 */
class ForwardVM : BaseViewModel() {
    /** 待转发的消息 */
    var forwardMsg: Message? = null
        private set

    /** 待转发消息的摘要 */
    var forwardText: String? = null
        private set

    /** 直接转发一条已构建的消息 */
    fun prepareDirectMessage(message: Message?, summary: String?) {
        forwardMsg = message
        forwardText = summary
    }

    /** 转发一段文字（正文 + 链接） */
    fun prepareShareText(link: String?, body: String?) {
        val text = listOf(body, link).filterNot { it.isNullOrBlank() }.joinToString("\n")
        forwardMsg = OpenIMClient.getInstance().messageManager.createTextMessage(text)
        forwardText = text
    }

    /** 发给选择目标页选中的会话（单聊对方或群） */
    fun sendTo(targets: List<MultipleChoice>) {
        val msg = forwardMsg ?: return
        targets.forEach {
            OpenIMClient.getInstance().messageManager.sendMessage(object : OnMsgSendCallback {
                override fun onError(code: Int, error: String?) {
                    XLog.e(error)
                }

                override fun onProgress(progress: Long) {}

                override fun onSuccess(message: Message?) {}
            }, msg, if (it.isGroup) null else it.key, if (it.isGroup) it.key else null, OfflinePushInfo())
        }
    }

    /** 交给下一页（选择目标页）使用 */
    fun handoffForward() {
        handoffForward(this)
    }
}
