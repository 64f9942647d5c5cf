// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.FriendInfo;

public interface OnFriendshipListener {
    void onFriendAdded(FriendInfo u);

    void onFriendDeleted(FriendInfo u);

    void onFriendInfoChanged(FriendInfo u);
}
