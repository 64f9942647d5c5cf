// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.listener;

import io.openim.android.sdk.models.ConversationInfo;
import java.util.List;

public interface OnConversationListener {
    void onConversationChanged(List<ConversationInfo> list);

    void onNewConversation(List<ConversationInfo> list);

    void onTotalUnreadMessageCountChanged(int totalUnreadCount);

    void onSyncServerStart(boolean reinstalled);

    void onSyncServerFinish(boolean reinstalled);

    void onSyncServerProgress(long progress);

    void onSyncServerFailed(boolean reinstalled);
}
