// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.Message;

public interface OnAdvanceMsgListener {
    void onRecvNewMessage(Message msg);
}
