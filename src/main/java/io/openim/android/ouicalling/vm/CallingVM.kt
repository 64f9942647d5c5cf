package io.openim.android.ouicalling.vm

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import apkmanager.stringen.v1.StringDecoder

import io.livekit.android.renderer.TextureViewRenderer
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.entity.CallHistory
import io.openim.android.ouicore.im.CallRecordHelper
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SignalingCertificate
import io.openim.android.sdk.models.SignalingInfo

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * 1v1 通话：取 RTC 令牌、进房、挂断与通话记录。
 */
class CallingVM(application: Application, val isVideo: Boolean, val isCaller: Boolean) : ViewModel() {
    val callViewModel = CallViewModel(application)
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /** 已进房 */
    val connected = MutableLiveData(false)

    /** 对方已进房（通话接通） */
    val peerJoined = MutableLiveData(false)

    private var answeredAt = 0L
    private var finished = false

    fun connectToRoom(signalingInfo: SignalingInfo, onError: (String?) -> Unit) {
        val roomId = signalingInfo.invitation?.roomID.orEmpty()
        val parameter = Parameter()
            .add(StringDecoder._se_v1("").intern(), roomId)
            .add(StringDecoder._se_v1("").intern(), BaseApp.inst().loginUserId())
        scope.launch {
            TokenAndConnectRoomTask(parameter, roomId, object : OnBase<SignalingCertificate> {
                override fun onSuccess(data: SignalingCertificate?) {
                    scope.launch {
                        try {
                            callViewModel.connect(data?.liveURL.orEmpty(), data?.token.orEmpty(), isVideo)
                            connected.value = true
                            scope.launch {
                                callViewModel.remoteParticipants.collect { remotes ->
                                    if (remotes.isNotEmpty() && answeredAt == 0L) answeredAt = System.currentTimeMillis()
                                    peerJoined.value = remotes.isNotEmpty()
                                }
                            }
                        } catch (e: Exception) {
                            CallSessionLog.e(e.message.orEmpty(), e)
                            onError(e.message)
                        }
                    }
                }

                override fun onError(code: Int, error: String?) {
                    onError(error)
                }
            }).run()
        }
    }

    /** 把远端成员挂到渲染视图上 */
    fun renderRemote(view: TextureViewRenderer) {
        val remotes = callViewModel.remoteParticipants.value.values.toList()
        remotes.forEachIndexed { index, participant ->
            scope.launch { ConnectToRoomRemoteVideo(this@CallingVM, view, participant, index).run() }
        }
    }

    /**
     * 挂断：离开房间并由主叫方上报通话记录。[failedState] 未接通时的原因（1 拒绝，2 无应答，4 取消）。
     */
    fun signalingHungUp(signalingInfo: SignalingInfo, failedState: Int = 4) {
        if (finished) return
        finished = true
        val history = CallHistory().apply {
            type = signalingInfo.invitation?.mediaType.orEmpty()
            isSuccess = answeredAt > 0
            duration = if (answeredAt > 0) System.currentTimeMillis() - answeredAt else 0
            this.failedState = if (answeredAt > 0) 0 else failedState
        }
        CallRecordHelper.reportCallRecord(signalingInfo, history)
        callViewModel.room.disconnect()
        scope.cancel()
    }

    override fun onCleared() {
        scope.cancel()
    }
}
