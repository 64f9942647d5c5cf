// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): the in-memory server and local database, one per process.
package io.openim.android.sdk;

import android.os.Handler;
import android.os.Looper;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.ConversationInfo;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.Message;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.utils.JsonUtil;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Users, friends, groups, members, applications, conversations and messages; public methods are the seeding entry points. */
public final class LocalStore {
    static final int ARGS_ERROR = 1001, NO_PERMISSION = 1002, NOT_FOUND = 1004, NOT_READY = 10004;
    static final int ROLE_OWNER = 100, ROLE_ADMIN = 60, ROLE_MEMBER = 20;
    static final Object LOCK = new Object();
    static final Map<String, UserInfo> users = new LinkedHashMap<>();
    static final Map<String, Map<String, String>> friends = new HashMap<>(); // owner -> friend -> remark
    static final Map<String, GroupInfo> groups = new LinkedHashMap<>();
    static final Map<String, Map<String, GroupMembersInfo>> members = new HashMap<>();
    static final List<GroupApplicationInfo> applications = new ArrayList<>();
    static final Map<String, List<Message>> messages = new HashMap<>(); // owner + "/" + conversationID -> messages
    static final Map<String, Long> seqs = new HashMap<>(); // conversationID -> last seq
    static final Map<String, Map<String, ConversationInfo>> conversations = new HashMap<>(); // owner -> id -> info
    static final Set<String> online = new HashSet<>();
    static final Map<String, List<Message>> pushed = new HashMap<>(); // user -> online-only messages pushed to them
    static final Set<String> subscribed = new LinkedHashSet<>();

    private LocalStore() {}

    public static UserInfo addUser(String userID, String nickname, String faceURL) {
        synchronized (LOCK) {
            UserInfo u = users.computeIfAbsent(userID, id -> new UserInfo());
            u.setUserID(userID);
            u.setNickname(nickname);
            u.setFaceURL(faceURL);
            return u;
        }
    }

    /** Friendship is mutual; the logged-in side hears onFriendAdded. */
    public static void makeFriends(String a, String b) {
        FriendInfo added;
        synchronized (LOCK) {
            friends.computeIfAbsent(a, k -> new LinkedHashMap<>()).putIfAbsent(b, null);
            friends.computeIfAbsent(b, k -> new LinkedHashMap<>()).putIfAbsent(a, null);
            String self = OpenIMClient.getInstance().getLoginUserID();
            added = a.equals(self) ? friendInfo(a, b) : b.equals(self) ? friendInfo(b, a) : null;
        }
        if (added != null) {
            post(() -> OpenIMClient.getInstance().friendshipManager.notifyAdded(added));
        }
    }

    public static GroupInfo addGroup(String groupID, String groupName, String ownerUserID, int needVerification) {
        synchronized (LOCK) {
            GroupInfo g = new GroupInfo();
            g.setGroupID(groupID);
            g.setGroupName(groupName);
            g.setOwnerUserID(ownerUserID);
            g.setCreatorUserID(ownerUserID);
            g.setNeedVerification(needVerification);
            groups.put(groupID, g);
            members.put(groupID, new LinkedHashMap<>());
            addGroupMember(groupID, ownerUserID, ROLE_OWNER);
            return g;
        }
    }

    public static void addGroupMember(String groupID, String userID, int roleLevel) {
        synchronized (LOCK) {
            UserInfo u = users.get(userID);
            GroupMembersInfo m = new GroupMembersInfo();
            m.setGroupID(groupID);
            m.setUserID(userID);
            m.setNickname(u == null ? userID : u.getNickname());
            m.setFaceURL(u == null ? null : u.getFaceURL());
            m.setRoleLevel(roleLevel);
            members.get(groupID).put(userID, m);
            groups.get(groupID).setMemberCount(members.get(groupID).size());
        }
    }

    public static void setOnline(String userID, boolean isOnline) {
        synchronized (LOCK) {
            if (isOnline) online.add(userID); else online.remove(userID);
        }
    }

    /** The server drops the session (same account logged in elsewhere). */
    public static void kickOffline() {
        OpenIMClient client = OpenIMClient.getInstance();
        client.logout(null);
        post(() -> {
            if (client.connListener != null) client.connListener.onKickedOffline();
        });
    }

    /** A message that another user sends reaches the logged-in user (the server's push); online-only ones are not stored. */
    public static void receive(Message message, boolean isOnlineOnly) {
        Message m = copy(message);
        m.setSendTime(System.currentTimeMillis());
        m.setSessionType(isGroup(m) ? 3 : 1);
        if (isOnlineOnly) {
            post(() -> OpenIMClient.getInstance().messageManager.notifyNewMessage(m));
            return;
        }
        synchronized (LOCK) { store(m, false); }
    }

    public static UserInfo user(String userID) {
        synchronized (LOCK) { return users.get(userID); }
    }

    public static GroupInfo group(String groupID) {
        synchronized (LOCK) { return groups.get(groupID); }
    }

    public static GroupMembersInfo member(String groupID, String userID) {
        synchronized (LOCK) {
            Map<String, GroupMembersInfo> m = members.get(groupID);
            return m == null ? null : m.get(userID);
        }
    }

    public static List<GroupApplicationInfo> groupApplications(String groupID) {
        synchronized (LOCK) {
            List<GroupApplicationInfo> out = new ArrayList<>();
            for (GroupApplicationInfo a : applications) if (a.getGroupID().equals(groupID)) out.add(a);
            return out;
        }
    }

    /** The messages that the owner's local database holds for the conversation. */
    public static List<Message> messages(String ownerUserID, String conversationID) {
        synchronized (LOCK) { return new ArrayList<>(messages.getOrDefault(ownerUserID + "/" + conversationID, new ArrayList<>())); }
    }

    /** The online-only messages (stored nowhere) that the server pushed to [userID] while online. */
    public static List<Message> pushed(String userID) {
        synchronized (LOCK) { return new ArrayList<>(pushed.getOrDefault(userID, new ArrayList<>())); }
    }

    public static String singleChatID(String a, String b) {
        return a.compareTo(b) < 0 ? "si_" + a + "_" + b : "si_" + b + "_" + a;
    }

    public static String groupChatID(String groupID) {
        return "sg_" + groupID;
    }

    /** Empties the store and logs out; listeners stay registered. */
    public static void reset() {
        synchronized (LOCK) {
            users.clear(); friends.clear(); groups.clear(); members.clear(); applications.clear();
            messages.clear(); seqs.clear(); conversations.clear(); online.clear(); subscribed.clear(); pushed.clear();
        }
        OpenIMClient.getInstance().logout(null);
    }

    static FriendInfo friendInfo(String owner, String friendID) {
        UserInfo u = users.getOrDefault(friendID, new UserInfo());
        FriendInfo f = new FriendInfo();
        f.setUserID(friendID);
        f.setNickname(u.getNickname());
        f.setFaceURL(u.getFaceURL());
        f.setRemark(friends.get(owner).get(friendID));
        return f;
    }

    static UserInfo copyUser(String userID, String remark) {
        UserInfo src = users.get(userID);
        UserInfo u = src == null ? new UserInfo() : copy(src);
        u.setUserID(userID);
        u.setRemark(remark);
        return u;
    }

    /** A detached copy, as the native core hands out objects parsed from its JSON. */
    @SuppressWarnings("unchecked")
    static <T> T copy(T o) {
        return (T) JsonUtil.toObj(JsonUtil.toString(o), o.getClass());
    }

    static boolean isMember(String groupID, String userID) {
        Map<String, GroupMembersInfo> m = members.get(groupID);
        return m != null && m.containsKey(userID);
    }

    static int roleOf(String groupID, String userID) {
        return isMember(groupID, userID) ? members.get(groupID).get(userID).getRoleLevel() : 0;
    }

    static String conversationID(Message m) {
        return isGroup(m) ? groupChatID(m.getGroupID()) : singleChatID(m.getSendID(), m.getRecvID());
    }

    static boolean isGroup(Message m) {
        return m.getGroupID() != null && !m.getGroupID().isEmpty();
    }

    /**
     * Gives the message its seq and puts it into the local database of each owner (sender and receiver,
     * or all group members; only the logged-in user when localOnly), updating their conversations.
     */
    static void store(Message m, boolean localOnly) {
        String id = conversationID(m);
        long seq = seqs.getOrDefault(id, 0L) + 1;
        seqs.put(id, seq);
        m.setSeq(seq);
        String self = OpenIMClient.getInstance().getLoginUserID();
        Set<String> owners = new LinkedHashSet<>();
        if (localOnly) owners.add(self);
        else if (isGroup(m)) owners.addAll(members.get(m.getGroupID()).keySet());
        else owners.addAll(Arrays.asList(m.getSendID(), m.getRecvID()));
        for (String owner : owners) {
            messages.computeIfAbsent(owner + "/" + id, k -> new ArrayList<>()).add(copy(m));
            Map<String, ConversationInfo> own = conversations.computeIfAbsent(owner, k -> new LinkedHashMap<>());
            boolean isNew = !own.containsKey(id);
            ConversationInfo c = isNew ? newConversation(owner, id, m) : own.get(id);
            own.put(id, c);
            c.setLatestMsg(JsonUtil.toString(m));
            c.setLatestMsgSendTime(m.getSendTime());
            if (!owner.equals(m.getSendID()) && !m.isRead()) c.setUnreadCount(c.getUnreadCount() + 1);
            if (owner.equals(self)) {
                ConversationInfo snap = copy(c);
                int total = totalUnread(owner);
                post(() -> OpenIMClient.getInstance().conversationManager.notifyUpdated(snap, isNew, total));
                if (!owner.equals(m.getSendID())) {
                    Message received = copy(m);
                    post(() -> OpenIMClient.getInstance().messageManager.notifyNewMessage(received));
                }
            }
        }
    }

    private static ConversationInfo newConversation(String owner, String id, Message m) {
        ConversationInfo c = new ConversationInfo();
        c.setConversationID(id);
        if (isGroup(m)) {
            GroupInfo g = groups.get(m.getGroupID());
            c.setConversationType(3);
            c.setGroupID(g.getGroupID());
            c.setShowName(g.getGroupName());
            c.setFaceURL(g.getFaceURL());
        } else {
            String peer = owner.equals(m.getSendID()) ? m.getRecvID() : m.getSendID();
            UserInfo u = users.getOrDefault(peer, new UserInfo());
            c.setConversationType(1);
            c.setUserID(peer);
            c.setShowName(u.getNickname());
            c.setFaceURL(u.getFaceURL());
        }
        return c;
    }

    static int totalUnread(String owner) {
        int n = 0;
        for (ConversationInfo c : conversations.getOrDefault(owner, new HashMap<>()).values()) n += c.getUnreadCount();
        return n;
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    static <T> void ok(OnBase<T> cb, T data) {
        if (cb != null) post(() -> cb.onSuccess(data));
    }

    static void fail(OnBase<?> cb, int code, String error) {
        if (cb != null) post(() -> cb.onError(code, error));
    }
}
