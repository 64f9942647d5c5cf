/*
 * Wraps one LiveKit room for a meeting. connect first hangs up any active one-to-one call, starts
 * a single event collector, joins with default or relay-only ICE settings, then applies the mic
 * choice and routes audio toward the speaker side. The collector forwards server-sent data on one
 * topic as copied byte arrays and reports reconnects through the two listener properties. The
 * speaker, mic and speaking queries read room and audio state directly. release clears the
 * listeners, disconnects, cancels the scope and frees the room.
 */
package io.openim.android.ouicalling.meeting

import android.app.Application
import android.media.AudioManager

import apkmanager.stringen.v1.StringDecoder

import com.alibaba.android.arouter.launcher.ARouter
import com.telrotro.shybase.utils.buildOr
import com.twilio.audioswitch.AudioDevice

import io.livekit.android.ConnectOptions
import io.livekit.android.LiveKit
import io.livekit.android.RoomOptions
import io.livekit.android.audio.AudioSwitchHandler
import io.livekit.android.events.RoomEvent
import io.openim.android.ouicalling.CallingServiceImp
import io.openim.android.ouicore.R
import io.openim.android.ouicore.base.BaseApp
import io.openim.android.ouicore.logs.CallSessionLog

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import livekit.org.webrtc.PeerConnection

class MeetingRoomController(application: Application) {
    /**
     * Receives its own copy of each non-empty matching payload, invoked on the main dispatcher
     * from the event collector.
     */
    var meetingEventListener: ((ByteArray) -> Unit)? = null
    var meetingReconnectListener: (() -> Unit)? = null

    private val room = LiveKit.create(
        appContext = application,
        options = RoomOptions(adaptiveStream = true, dynacast = true)
    )
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private var eventsJob: Job? = null
    /**
     * Null when the room uses another handler type; setSpeakerOn then does nothing, and
     * isSpeakerOn relies only on AudioManager.
     */
    private val audioHandler = room.audioHandler as? AudioSwitchHandler
    private val audioManager = application.getSystemService(AudioManager::class.java)

    private fun ensureMeetingEvents() {
        // Guards against a second collector on repeated connect calls, which would deliver each
        // event twice.
        if (eventsJob?.isActive == true) return
        // UNDISPATCHED starts collecting at once on the calling thread up to its first suspension,
        // so the subscription exists before connect calls room.connect.
        eventsJob = scope.launch(start = CoroutineStart.UNDISPATCHED) {
            room.events.events.collect { event ->
                when (event) {
                    is RoomEvent.Reconnected -> meetingReconnectListener?.invoke()
                    is RoomEvent.DataReceived -> {
                        // Only data on this topic with no sending participant is forwarded; data
                        // sent by participants is dropped.
                        if (event.topic == TOPIC_MEETING_EVENTS && event.participant == null) {
                            val data = event.data
                            if (data.isNotEmpty()) {
                                // The copy keeps listener changes away from the event's own
                                // buffer.
                                meetingEventListener?.invoke(data.copyOf())
                            }
                        }
                    }

                    else -> {}
                }
            }
        }
    }

    /** Whether ICE should be restricted to relay (TURN) candidates. */
    private fun relayOnly(): Boolean {
        return BaseApp.inst().resources.getBoolean(R.bool.config_livekit_ice_relay_only)
    }

    private fun connectOptions(): ConnectOptions {
        // With the flag false, default options are used; with it true, ICE gathers only relay
        // candidates.
        if (!relayOnly()) {
            return ConnectOptions()
        }
        val rtc = PeerConnection.RTCConfiguration(emptyList()).apply {
            iceTransportsType = PeerConnection.IceTransportsType.RELAY
            sdpSemantics = PeerConnection.SdpSemantics.UNIFIED_PLAN
            continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY
        }
        return ConnectOptions(rtcConfig = rtc)
    }

    suspend fun connect(url: String, token: String, publishMic: Boolean) {
        // The one-to-one call is torn down first, then events are hooked up before joining so
        // early events are not missed.
        hangupOneToOneIfNeeded()
        ensureMeetingEvents()
        CallSessionLog.w("${StringDecoder._se_v1("").intern()}$url${StringDecoder._se_v1("").intern()}$publishMic")
        room.connect(url, token, connectOptions())
        // Mic and speaker settings run only after connect returns; if connect throws, neither runs
        // and the exception reaches the caller.
        room.localParticipant.setMicrophoneEnabled(publishMic)
        setSpeakerOn(true)
    }

    fun disconnect() {
        // Failures are swallowed so release always continues.
        runCatching { room.disconnect() }
    }

    fun release() {
        meetingEventListener = null
        meetingReconnectListener = null
        disconnect()
        // Stops the event collector and pending mic toggles; later launches on this scope do not
        // run.
        scope.cancel()
        runCatching { room.release() }
    }

    fun setMicrophoneEnabled(enabled: Boolean) {
        // Returns before the change applies, and failures are ignored.
        scope.launch {
            runCatching { room.localParticipant.setMicrophoneEnabled(enabled) }
        }
    }

    fun setSpeakerOn(on: Boolean) {
        val handler = audioHandler ?: return
        val devices = handler.availableAudioDevices
        // Both branches prefer Bluetooth, then wired headset; only the last choice differs,
        // speakerphone or earpiece. With no match, the first available device is taken; an empty
        // list selects nothing, but the AudioManager flag is still set.
        val target = if (on) {
            devices.firstOrNull { it is AudioDevice.BluetoothHeadset }
                ?: devices.firstOrNull { it is AudioDevice.WiredHeadset }
                ?: devices.firstOrNull { it is AudioDevice.Speakerphone }
        } else {
            devices.firstOrNull { it is AudioDevice.BluetoothHeadset }
                ?: devices.firstOrNull { it is AudioDevice.WiredHeadset }
                ?: devices.firstOrNull { it is AudioDevice.Earpiece }
        }
            ?: devices.firstOrNull()
        target?.let { handler.selectDevice(it) }
        audioManager?.isSpeakerphoneOn = on
    }

    fun isSpeakerOn(): Boolean {
        val device = audioHandler?.selectedAudioDevice
        return when (device) {
            is AudioDevice.Speakerphone -> true
            else -> audioManager?.isSpeakerphoneOn != false
        }
    }

    /**
     * Case-insensitive match; a blank identity or any thrown error yields false. For remotes, true
     * if any participant with that identity has the mic on.
     */
    fun isMicEnabled(identity: String): Boolean {
        if (identity.isBlank()) return false
        return runCatching {
            val localId = room.localParticipant.identity?.value.orEmpty()
            if (identity.equals(localId, ignoreCase = true)) {
                room.localParticipant.isMicrophoneEnabled
            } else {
                room.remoteParticipants.values.any { p ->
                    p.identity?.value.equals(identity, ignoreCase = true) && p.isMicrophoneEnabled
                }
            }
        }.getOrDefault(false)
    }

    /**
     * Same matching and fallbacks as isMicEnabled, but reports the speaking state.
     */
    fun isSpeaking(identity: String): Boolean {
        if (identity.isBlank()) return false
        return runCatching {
            val localId = room.localParticipant.identity?.value.orEmpty()
            if (identity.equals(localId, ignoreCase = true)) {
                room.localParticipant.isSpeaking
            } else {
                room.remoteParticipants.values.any { p ->
                    p.identity?.value.equals(identity, ignoreCase = true) && p.isSpeaking
                }
            }
        }.getOrDefault(false)
    }

    companion object {
        private val TOPIC_MEETING_EVENTS = StringDecoder._se_v1("").intern()

        /** Hang up the 1:1 phase before connecting meeting's own LiveKit room. */
        fun hangupOneToOneIfNeeded() {
            // Returns quietly when the router gives no CallingServiceImp or no dialog is open.
            val csi = ARouter.getInstance()
                .buildOr(StringDecoder._se_v1("").intern(), CallingServiceImp::class.java)
                .navigation() as? CallingServiceImp
                ?: return
            val dialog = csi.callDialog ?: return
            // With signaling info, hangs up through signaling; otherwise disconnects the
            // one-to-one room directly.
            dialog.signalingInfo?.let {
                runCatching { dialog.callingVM.signalingHungUp(it) }
            } ?: runCatching { dialog.callingVM.callViewModel.room.disconnect() }
            // The dialog is dismissed in both cases, and errors are ignored.
            runCatching { dialog.dismiss() }
        }
    }
}
