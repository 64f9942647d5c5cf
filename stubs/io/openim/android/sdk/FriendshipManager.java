// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): the logged-in user's friends from LocalStore.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnFriendshipListener;
import io.openim.android.sdk.models.FriendInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class FriendshipManager {
    private volatile OnFriendshipListener listener;

    public void setOnFriendshipListener(OnFriendshipListener listener) {
        this.listener = listener;
    }

    public void getFriendList(OnBase<List<UserInfo>> base, boolean filterBlack) {
        getFriendListPage(base, 0, Integer.MAX_VALUE, filterBlack);
    }

    public void getFriendListPage(OnBase<List<UserInfo>> base, int offset, int count, boolean filterBlack) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<UserInfo> page = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            List<String> ids = new ArrayList<>(friendsOf(self).keySet());
            for (int i = Math.max(offset, 0); i < ids.size() && page.size() < count; i++) {
                page.add(LocalStore.copyUser(ids.get(i), friendsOf(self).get(ids.get(i))));
            }
        }
        LocalStore.ok(base, page);
    }

    /** The listed users that are friends of the logged-in user. */
    public void getFriendsInfo(OnBase<List<UserInfo>> base, List<String> userIDs, boolean filterBlack) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<UserInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            Map<String, String> own = friendsOf(self);
            for (String id : userIDs) if (own.containsKey(id)) out.add(LocalStore.copyUser(id, own.get(id)));
        }
        LocalStore.ok(base, out);
    }

    /** Drops the friendship both ways, as the server does. */
    public void deleteFriend(OnBase<String> base, String friendUserID) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        FriendInfo info;
        synchronized (LocalStore.LOCK) {
            if (!friendsOf(self).containsKey(friendUserID)) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "not a friend");
                return;
            }
            info = LocalStore.friendInfo(self, friendUserID);
            LocalStore.friends.get(self).remove(friendUserID);
            Map<String, String> other = LocalStore.friends.get(friendUserID);
            if (other != null) other.remove(self);
        }
        OnFriendshipListener l = listener;
        if (l != null) LocalStore.post(() -> l.onFriendDeleted(info));
        LocalStore.ok(base, "");
    }

    public void setFriendRemark(OnBase<String> base, String friendUserID, String remark) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        FriendInfo info;
        synchronized (LocalStore.LOCK) {
            if (!friendsOf(self).containsKey(friendUserID)) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "not a friend");
                return;
            }
            LocalStore.friends.get(self).put(friendUserID, remark);
            info = LocalStore.friendInfo(self, friendUserID);
        }
        OnFriendshipListener l = listener;
        if (l != null) LocalStore.post(() -> l.onFriendInfoChanged(info));
        LocalStore.ok(base, "");
    }

    /** Friend request; the stand-in's users accept at once. */
    public void addFriend(OnBase<String> base, String userID, String reqMsg) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (!LocalStore.users.containsKey(userID) || userID.equals(self)) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "user not found");
                return;
            }
        }
        LocalStore.makeFriends(self, userID);
        LocalStore.ok(base, "");
    }

    void notifyAdded(FriendInfo info) {
        OnFriendshipListener l = listener;
        if (l != null) l.onFriendAdded(info);
    }

    private static Map<String, String> friendsOf(String owner) {
        return LocalStore.friends.getOrDefault(owner, Collections.emptyMap());
    }

    static final List<io.openim.android.sdk.models.FriendApplicationInfo> applications = new ArrayList<>();

    /** Seeds a friend request from one user to another. */
    public static void addFriendApplication(String fromUserID, String toUserID, String reqMsg) {
        synchronized (LocalStore.LOCK) {
            UserInfo u = LocalStore.users.get(fromUserID);
            io.openim.android.sdk.models.FriendApplicationInfo a = new io.openim.android.sdk.models.FriendApplicationInfo();
            a.setFromUserID(fromUserID);
            a.setFromNickname(u == null ? fromUserID : u.getNickname());
            a.setFromFaceURL(u == null ? null : u.getFaceURL());
            a.setToUserID(toUserID);
            a.setReqMsg(reqMsg);
            a.setCreateTime(System.currentTimeMillis());
            applications.add(a);
        }
    }

    /** Friend requests sent to the logged-in user, newest first. */
    public void getFriendApplicationListAsRecipient(OnBase<List<io.openim.android.sdk.models.FriendApplicationInfo>> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<io.openim.android.sdk.models.FriendApplicationInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (io.openim.android.sdk.models.FriendApplicationInfo a : applications) if (self.equals(a.getToUserID())) out.add(0, LocalStore.copy(a));
        }
        LocalStore.ok(base, out);
    }

    public void acceptFriendApplication(OnBase<String> base, String fromUserID, String handleMsg) {
        handleApplication(base, fromUserID, 1);
    }

    public void refuseFriendApplication(OnBase<String> base, String fromUserID, String handleMsg) {
        handleApplication(base, fromUserID, -1);
    }

    private void handleApplication(OnBase<String> base, String fromUserID, int result) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            io.openim.android.sdk.models.FriendApplicationInfo found = null;
            for (io.openim.android.sdk.models.FriendApplicationInfo a : applications) {
                if (self.equals(a.getToUserID()) && a.getFromUserID().equals(fromUserID) && a.getHandleResult() == 0) found = a;
            }
            if (found == null) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "application not found");
                return;
            }
            found.setHandleResult(result);
            if (result == 1) LocalStore.makeFriends(self, fromUserID);
        }
        LocalStore.ok(base, "");
    }
}
