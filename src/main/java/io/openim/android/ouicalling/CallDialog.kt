package io.openim.android.ouicalling

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner

import io.openim.android.ouicalling.databinding.DialogCallBinding
import io.openim.android.ouicalling.vm.CallingVM
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.base.BaseDialog
import io.openim.android.ouicore.utils.Constants
import io.openim.android.sdk.models.SignalingInfo
import io.openim.android.sdk.models.UserInfo

/**
 * 1v1 通话弹窗：主叫等待接听，被叫接听 / 拒绝，通话中麦克风、扬声器、摄像头与挂断。
 */
class CallDialog(
    context: Context,
    private val service: CallingServiceImp,
    val signalingInfo: SignalingInfo?,
    val callingVM: CallingVM,
    peer: UserInfo?,
) : BaseDialog(context) {
    val view: DialogCallBinding = DialogCallBinding.inflate(layoutInflater)

    init {
        setContentView(view.root)
        setCancelable(false)
        view.name.text = peer?.nickname
        view.name2.text = peer?.nickname
        view.avatar.load(peer?.faceURL, false, peer?.nickname, Constants.isGfUser(peer?.userID))
        view.avatar2.load(peer?.faceURL, false, peer?.nickname, Constants.isGfUser(peer?.userID))
        view.cameraControl.visibility = if (callingVM.isVideo) View.VISIBLE else View.GONE
        view.callingTips.text = BaseApp.inst().getString(if (callingVM.isVideo) R.string.video_calls else R.string.voice_calls)
        if (callingVM.isCaller) showCalling() else showAsk()

        view.answer.setOnClickListener {
            showCalling()
            signalingInfo?.let { callingVM.connectToRoom(it) { error -> onFailed(error) } }
        }
        view.reject.setOnClickListener { hangUp(1) }
        view.hangUp.setOnClickListener { hangUp(if (callingVM.peerJoined.value == true) 0 else 4) }
        view.micIsOn.setOnCheckedChangeListener { _, on -> callingVM.callViewModel.setMicEnabled(on) }
        view.closeCamera.setOnCheckedChangeListener { _, closed -> callingVM.callViewModel.setCameraEnabled(!closed) }
        view.speakerIsOn.setOnCheckedChangeListener { _, on ->
            val handler = callingVM.callViewModel.room.audioHandler
            handler.selectDevice(handler.availableAudioDevices.firstOrNull {
                (it is com.twilio.audioswitch.AudioDevice.Speakerphone) == on
            })
        }
        (context as? LifecycleOwner)?.let { owner ->
            callingVM.peerJoined.observe(owner) { joined ->
                if (joined == true) {
                    view.waiting.visibility = View.GONE
                    view.callingTips2.visibility = View.GONE
                    callingVM.renderRemote(view.remoteSpeakerVideoView)
                } else if (callingVM.connected.value == true && callingVM.callViewModel.room.remoteParticipants.isEmpty() &&
                    view.waiting.visibility == View.GONE
                ) {
                    hangUp(0)
                }
            }
        }
    }

    private fun showAsk() {
        view.ask.visibility = View.VISIBLE
        view.callingMenu.visibility = View.GONE
    }

    private fun showCalling() {
        view.ask.visibility = View.GONE
        view.callingMenu.visibility = View.VISIBLE
        view.waiting.visibility = View.VISIBLE
        view.micIsOn.isChecked = true
    }

    private fun onFailed(error: String?) {
        view.callingTips2.visibility = View.VISIBLE
        view.callingTips2.text = error
        hangUp(4)
    }

    private fun hangUp(failedState: Int) {
        signalingInfo?.let { callingVM.signalingHungUp(it, failedState) }
        service.onCallEnded(this)
        dismiss()
    }
}
