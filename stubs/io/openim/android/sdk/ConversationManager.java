// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): delivers conversation events to the app's listener.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;
import java.util.Collections;

public class ConversationManager {
    private volatile OnConversationListener listener;

    public void setOnConversationListener(OnConversationListener listener) {
        this.listener = listener;
    }

    /** The local database is in step with the store as soon as the login is done. */
    void notifySynced() {
        OnConversationListener l = listener;
        if (l == null) return;
        l.onSyncServerStart(false);
        l.onSyncServerProgress(100);
        l.onSyncServerFinish(false);
    }

    void notifyUpdated(ConversationInfo info, boolean isNew, int totalUnread) {
        OnConversationListener l = listener;
        if (l == null) return;
        if (isNew) l.onNewConversation(Collections.singletonList(info));
        else l.onConversationChanged(Collections.singletonList(info));
        l.onTotalUnreadMessageCountChanged(totalUnread);
    }
}
