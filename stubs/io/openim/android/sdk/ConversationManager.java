// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): delivers conversation events to the app's listener.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnConversationListener;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ConversationManager {
    private volatile OnConversationListener listener;

    public void setOnConversationListener(OnConversationListener listener) {
        this.listener = listener;
    }

    /** The conversation with a user (sessionType 1) or group (3); a new, unsaved one when none exists yet. */
    public void getOneConversation(OnBase<ConversationInfo> base, String sourceID, int sessionType) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        ConversationInfo c;
        synchronized (LocalStore.LOCK) {
            String id = sessionType == 1 ? LocalStore.singleChatID(self, sourceID) : LocalStore.groupChatID(sourceID);
            ConversationInfo own = LocalStore.conversations.getOrDefault(self, new HashMap<>()).get(id);
            if (own != null) {
                c = LocalStore.copy(own);
            } else {
                c = new ConversationInfo();
                c.setConversationID(id);
                c.setConversationType(sessionType);
                if (sessionType == 1) {
                    UserInfo u = LocalStore.users.getOrDefault(sourceID, new UserInfo());
                    c.setUserID(sourceID);
                    c.setShowName(u.getNickname());
                    c.setFaceURL(u.getFaceURL());
                } else {
                    c.setGroupID(sourceID);
                }
            }
        }
        LocalStore.ok(base, c);
    }

    /** The logged-in user's conversations, latest message first. */
    public void getAllConversationList(OnBase<List<ConversationInfo>> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<ConversationInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (ConversationInfo c : LocalStore.conversations.getOrDefault(self, Collections.emptyMap()).values()) out.add(LocalStore.copy(c));
        }
        out.sort((a, b) -> Long.compare(b.getLatestMsgSendTime(), a.getLatestMsgSendTime()));
        LocalStore.ok(base, out);
    }

    /** Removes the conversation and its messages for the logged-in user. */
    public void deleteConversationAndDeleteAllMsg(String conversationID, OnBase<String> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.messages.remove(self + "/" + conversationID);
            LocalStore.conversations.getOrDefault(self, new java.util.HashMap<>()).remove(conversationID);
        }
        LocalStore.ok(base, "");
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
