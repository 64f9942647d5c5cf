package io.openim.android.ouicalling

import android.app.Activity
import android.app.Application
import android.content.Context

import io.openim.android.ouicalling.vm.CallingVM
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.services.CallingService
import io.openim.android.ouicore.utils.ActivityManager
import io.openim.android.sdk.OpenIMClient
import io.openim.android.sdk.listener.OnAdvanceMsgListener
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.listener.OnMsgSendCallback
import io.openim.android.sdk.models.InvitationInfo
import io.openim.android.sdk.models.Message
import io.openim.android.sdk.models.OfflinePushInfo
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.UserInfo
import io.openim.android.sdk.utils.JsonUtil

import org.json.JSONObject

import java.util.UUID

/**
 * 1v1 音视频通话服务（ARouter provider）：发起、收到邀请、挂断。
 * 邀请与挂断通过 IM 自定义消息送达对方，通话本身在 LiveKit 房间里进行。
 */
class CallingServiceImp : CallingService, OnAdvanceMsgListener {
    var callDialog: CallDialog? = null
        private set

    private var context: Context? = null

    override fun init(context: Context?) {
        this.context = context
        OpenIMClient.getInstance().messageManager.addAdvancedMsgListener(this)
    }

    /** 主叫：邀请 [peerUserID] 进入新房间 */
    override fun call(activity: Activity, userID: String, isVideo: Boolean) {
        val peerUserID = userID
        if (callDialog != null) return
        val self = BaseApp.inst().loginUserId() ?: return
        val info = SignalingInfo().apply {
            invitation = InvitationInfo().apply {
                inviterUserID = self
                inviteeUserIDList = listOf(peerUserID)
                roomID = UUID.randomUUID().toString()
                initiateTime = System.currentTimeMillis() / 1000
                mediaType = if (isVideo) MEDIA_VIDEO else MEDIA_AUDIO
            }
        }
        send(TYPE_INVITE, info, peerUserID)
        showDialog(activity, info, isCaller = true, peerUserID)
        callDialog?.callingVM?.connectToRoom(info) { error -> CallSessionLog.e(error.orEmpty()) }
    }

    override fun onRecvNewMessage(msg: Message) {
        if (msg.contentType != 110) return
        val root = runCatching { JSONObject(msg.customElem?.data.orEmpty()) }.getOrNull() ?: return
        val type = root.optInt(KEY_TYPE)
        if (type != TYPE_INVITE && type != TYPE_HANG_UP) return
        val info = JsonUtil.toObj(root.optString(KEY_SIGNALING), SignalingInfo::class.java) ?: return
        val roomId = info.invitation?.roomID
        if (type == TYPE_HANG_UP) {
            callDialog?.takeIf { it.signalingInfo?.invitation?.roomID == roomId }?.let { dialog ->
                dialog.callingVM.signalingHungUp(info, if (dialog.callingVM.isCaller) 1 else 4)
                callDialog = null
                dialog.dismiss()
            }
            return
        }
        if (callDialog != null) return
        val host = ActivityManager.getActivityStack().lastOrNull { it != null && !it.isFinishing } ?: return
        showDialog(host, info, isCaller = false, info.invitation?.inviterUserID.orEmpty())
    }

    /** 弹窗挂断后：通知对方并释放 */
    fun onCallEnded(dialog: CallDialog) {
        if (callDialog !== dialog) return
        callDialog = null
        val info = dialog.signalingInfo ?: return
        val self = BaseApp.inst().loginUserId()
        val peer = if (info.invitation?.inviterUserID == self) info.invitation?.inviteeUserIDList?.firstOrNull()
        else info.invitation?.inviterUserID
        peer?.let { send(TYPE_HANG_UP, info, it) }
    }

    private fun showDialog(activity: Activity, info: SignalingInfo, isCaller: Boolean, peerUserID: String) {
        val isVideo = info.invitation?.mediaType == MEDIA_VIDEO
        val vm = CallingVM(activity.application as Application, isVideo, isCaller)
        val dialog = CallDialog(activity, this, info, vm, UserInfo().apply { userID = peerUserID })
        callDialog = dialog
        dialog.show()
        OpenIMClient.getInstance().userInfoManager.getUsersInfo(object : OnBase<List<UserInfo>> {
            override fun onSuccess(data: List<UserInfo>?) {
                val peer = data?.firstOrNull() ?: return
                dialog.view.name.text = peer.nickname
                dialog.view.name2.text = peer.nickname
                dialog.view.avatar.load(peer.faceURL, false, peer.nickname)
                dialog.view.avatar2.load(peer.faceURL, false, peer.nickname)
            }

            override fun onError(code: Int, error: String?) {}
        }, listOf(peerUserID))
    }

    private fun send(type: Int, info: SignalingInfo, peerUserID: String) {
        OpenIMClient.getInstance().messageManager.sendMessageNotOss(object : OnMsgSendCallback {
            override fun onError(code: Int, error: String?) {
                CallSessionLog.e(error.orEmpty())
            }

            override fun onProgress(progress: Long) {}

            override fun onSuccess(message: Message?) {}
        }, signalMessage(type, info), peerUserID, null, OfflinePushInfo(), true)
    }

    companion object {
        const val TYPE_INVITE = 903
        const val TYPE_HANG_UP = 904
        private const val KEY_TYPE = "type"
        private const val KEY_SIGNALING = "signaling"
        private const val MEDIA_AUDIO = "audio"
        private const val MEDIA_VIDEO = "video"

        /** 信令（邀请 / 挂断）以自定义消息送达对方 */
        fun signalMessage(type: Int, info: SignalingInfo): Message {
            val data = JSONObject().put(KEY_TYPE, type).put(KEY_SIGNALING, JsonUtil.toString(info)).toString()
            return OpenIMClient.getInstance().messageManager.createCustomMessage(data, "", "")
        }
    }
}
