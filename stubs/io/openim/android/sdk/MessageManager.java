// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): builds messages and sends them into LocalStore.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnMsgSendCallback;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.CustomElem;
import io.openim.android.sdk.models.FileElem;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.OfflinePushInfo;
import io.openim.android.sdk.models.PictureElem;
import io.openim.android.sdk.models.PictureInfo;
import io.openim.android.sdk.models.SoundElem;
import io.openim.android.sdk.models.TextElem;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.VideoElem;
import io.openim.android.sdk.utils.JsonUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class MessageManager {
    // OpenIM content types
    static final int TEXT = 101, PICTURE = 102, SOUND = 103, VIDEO = 104, FILE = 105, CUSTOM = 110;
    // message status
    static final int SENDING = 1, SENT = 2;

    public Message createTextMessage(String text) {
        Message m = create(TEXT);
        TextElem e = new TextElem();
        e.setContent(text);
        m.setTextElem(e);
        return m;
    }

    public Message createImageMessageByURL(String sourcePath, PictureInfo source, PictureInfo snapshot, PictureInfo big) {
        Message m = create(PICTURE);
        PictureElem e = new PictureElem();
        e.setSourcePath(sourcePath);
        e.setSourcePicture(source);
        e.setSnapshotPicture(snapshot);
        e.setBigPicture(big);
        m.setPictureElem(e);
        return m;
    }

    public Message createVideoMessageByURL(VideoElem elem) {
        Message m = create(VIDEO);
        m.setVideoElem(elem);
        return m;
    }

    public Message createSoundMessageByURL(SoundElem elem) {
        Message m = create(SOUND);
        m.setSoundElem(elem);
        return m;
    }

    public Message createFileMessageByURL(FileElem elem) {
        Message m = create(FILE);
        m.setFileElem(elem);
        return m;
    }

    public Message createCustomMessage(String data, String extension, String description) {
        Message m = create(CUSTOM);
        CustomElem e = new CustomElem();
        e.setData(data);
        e.setExtension(extension);
        e.setDescription(description);
        m.setCustomElem(e);
        return m;
    }

    /** Messages made ByURL already point at their files, so there is nothing to upload first. */
    public void sendMessage(OnMsgSendCallback cb, Message message, String recvID, String groupID, OfflinePushInfo offlinePushInfo) {
        sendMessageNotOss(cb, message, recvID, groupID, offlinePushInfo, false);
    }

    public void sendMessageNotOss(OnMsgSendCallback cb, Message message, String recvID, String groupID, OfflinePushInfo offlinePushInfo) {
        sendMessageNotOss(cb, message, recvID, groupID, offlinePushInfo, false);
    }

    /** Sends to one user (recvID) or a group (groupID); online-only messages are not stored, only pushed to an online receiver. */
    public void sendMessageNotOss(OnMsgSendCallback cb, Message message, String recvID, String groupID,
                                  OfflinePushInfo offlinePushInfo, boolean isOnlineOnly) {
        OpenIMClient client = OpenIMClient.getInstance();
        String self = client.getLoginUserID();
        boolean group = groupID != null && !groupID.isEmpty();
        Message m;
        synchronized (LocalStore.LOCK) {
            int code = 0;
            if (client.getLoginStatus() != OpenIMClient.LOGGED || self == null) code = LocalStore.NOT_READY;
            else if (group ? !LocalStore.groups.containsKey(groupID) : recvID == null || !LocalStore.users.containsKey(recvID)) code = LocalStore.NOT_FOUND;
            else if (group && !LocalStore.isMember(groupID, self)) code = LocalStore.NO_PERMISSION;
            if (code != 0) {
                int c = code;
                LocalStore.post(() -> cb.onError(c, c == LocalStore.NOT_READY ? "not logged in" : c == LocalStore.NOT_FOUND ? "receiver not found" : "not a group member"));
                return;
            }
            m = LocalStore.copy(message);
            m.setSendID(self);
            m.setRecvID(group ? null : recvID);
            m.setGroupID(group ? groupID : null);
            m.setSessionType(group ? 3 : 1);
            m.setSendTime(System.currentTimeMillis());
            m.setServerMsgID(UUID.randomUUID().toString().replace("-", ""));
            m.setStatus(SENT);
            if (!isOnlineOnly) LocalStore.store(m, false);
            else if (!group && LocalStore.online.contains(recvID)) LocalStore.pushed.computeIfAbsent(recvID, k -> new ArrayList<>()).add(LocalStore.copy(m));
        }
        Message result = LocalStore.copy(m);
        LocalStore.post(() -> {
            cb.onProgress(100);
            cb.onSuccess(result);
        });
    }

    /** Puts a message into the logged-in user's local database only; answers its JSON. */
    public void insertSingleMessageToLocalStorage(OnBase<String> base, Message message, String recvID, String sendID) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        Message m = LocalStore.copy(message);
        synchronized (LocalStore.LOCK) {
            m.setRecvID(recvID);
            m.setSendID(sendID);
            m.setGroupID(null);
            m.setSessionType(1);
            m.setStatus(SENT);
            LocalStore.store(m, true);
        }
        LocalStore.ok(base, JsonUtil.toString(m));
    }

    /** Empties the logged-in user's copy of the conversation. */
    public void clearConversationAndDeleteAllMsg(String conversationID, OnBase<String> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.messages.remove(self + "/" + conversationID);
            Map<String, ConversationInfo> own = LocalStore.conversations.get(self);
            ConversationInfo c = own == null ? null : own.get(conversationID);
            if (c != null) {
                c.setLatestMsg(null);
                c.setUnreadCount(0);
                ConversationInfo snap = LocalStore.copy(c);
                int total = LocalStore.totalUnread(self);
                LocalStore.post(() -> OpenIMClient.getInstance().conversationManager.notifyUpdated(snap, false, total));
            }
        }
        LocalStore.ok(base, "");
    }

    /** Removes one message from the logged-in user's copy of the conversation. */
    public void deleteMessageFromLocalStorage(String conversationID, String clientMsgID, OnBase<String> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            List<Message> all = LocalStore.messages.get(self + "/" + conversationID);
            if (all == null || !all.removeIf(m -> m.getClientMsgID().equals(clientMsgID))) {
                LocalStore.fail(base, 10004, "message not found");
                return;
            }
        }
        LocalStore.ok(base, "");
    }

    private static Message create(int contentType) {
        Message m = new Message();
        m.setClientMsgID(UUID.randomUUID().toString().replace("-", ""));
        m.setContentType(contentType);
        m.setStatus(SENDING);
        m.setSendTime(System.currentTimeMillis());
        String self = OpenIMClient.getInstance().getLoginUserID();
        m.setSendID(self);
        synchronized (LocalStore.LOCK) {
            UserInfo u = self == null ? null : LocalStore.users.get(self);
            if (u != null) {
                m.setSenderNickname(u.getNickname());
                m.setSenderFaceUrl(u.getFaceURL());
            }
        }
        return m;
    }

    private final List<io.openim.android.sdk.listener.OnAdvanceMsgListener> advancedMsgListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    public void addAdvancedMsgListener(io.openim.android.sdk.listener.OnAdvanceMsgListener listener) {
        advancedMsgListeners.add(listener);
    }

    public void removeAdvancedMsgListener(io.openim.android.sdk.listener.OnAdvanceMsgListener listener) {
        advancedMsgListeners.remove(listener);
    }

    void notifyNewMessage(Message message) {
        for (io.openim.android.sdk.listener.OnAdvanceMsgListener l : advancedMsgListeners) l.onRecvNewMessage(LocalStore.copy(message));
    }

    /** Up to count messages of the conversation that come before startMsg (the latest when null), oldest first. */
    public void getHistoryMessageList(OnBase<List<Message>> base, String conversationID, Message startMsg, int count) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<Message> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            List<Message> all = LocalStore.messages.getOrDefault(self + "/" + conversationID, new ArrayList<>());
            int end = all.size();
            if (startMsg != null) {
                for (int i = 0; i < all.size(); i++) if (all.get(i).getClientMsgID().equals(startMsg.getClientMsgID())) end = i;
            }
            for (int i = Math.max(0, end - count); i < end; i++) out.add(LocalStore.copy(all.get(i)));
        }
        LocalStore.ok(base, out);
    }
}
