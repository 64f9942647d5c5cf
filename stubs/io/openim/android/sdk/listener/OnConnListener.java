// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.listener;

public interface OnConnListener {
    void onConnectFailed(int code, String error);

    void onConnectSuccess();

    void onConnecting();

    void onKickedOffline();

    void onUserTokenExpired();

    void onUserTokenInvalid(String reason);
}
