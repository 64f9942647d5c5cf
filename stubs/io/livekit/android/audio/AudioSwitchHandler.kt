// Stand-in for LiveKit's AudioSwitchHandler (native WebRTC not loadable): device list and selection on the JVM.
package io.livekit.android.audio

import android.content.Context
import com.twilio.audioswitch.AudioDevice

class AudioSwitchHandler(context: Context) {
    val availableAudioDevices: List<AudioDevice> = listOf(AudioDevice.Earpiece(), AudioDevice.Speakerphone())
    var selectedAudioDevice: AudioDevice? = availableAudioDevices.first()
        private set

    fun selectDevice(device: AudioDevice?) {
        selectedAudioDevice = device
    }
}
