// Stand-in for Twilio AudioSwitch's AudioDevice (com.twilio:audioswitch is served, but its device classes have
// internal constructors that only its native-backed switch may call): the device kinds the LiveKit stand-in lists.
package com.twilio.audioswitch

sealed class AudioDevice(val name: String) {
    class BluetoothHeadset(name: String = "Bluetooth") : AudioDevice(name)
    class WiredHeadset(name: String = "Wired Headset") : AudioDevice(name)
    class Earpiece(name: String = "Earpiece") : AudioDevice(name)
    class Speakerphone(name: String = "Speakerphone") : AudioDevice(name)
}
