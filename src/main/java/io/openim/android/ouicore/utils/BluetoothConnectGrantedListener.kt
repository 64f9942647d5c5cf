package io.openim.android.ouicore.utils

/** No-op listener for the BLUETOOTH_CONNECT prefetch request. */
internal class BluetoothConnectGrantedListener : HasPermissions.OnGrantedListener {
    override fun onGranted() {}
}
