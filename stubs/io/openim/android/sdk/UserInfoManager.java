// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): user profiles and online status from LocalStore.
package io.openim.android.sdk;

import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.models.UserInfo;
import io.openim.android.sdk.models.UserInfoReq;
import io.openim.android.sdk.models.UsersOnlineStatus;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class UserInfoManager {
    /** Updates the fields the request sets. */
    public void setSelfInfo(OnBase<String> base, UserInfoReq req) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            UserInfo u = LocalStore.users.get(self);
            if (req.getNickname() != null) u.setNickname(req.getNickname());
            if (req.getFaceURL() != null) u.setFaceURL(req.getFaceURL());
        }
        LocalStore.ok(base, "");
    }

    /** Profiles of the known users among userIDs. */
    public void getUsersInfo(OnBase<List<UserInfo>> base, List<String> userIDs) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        List<UserInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (String id : userIDs) if (LocalStore.users.containsKey(id)) out.add(LocalStore.copyUser(id, null));
        }
        LocalStore.ok(base, out);
    }

    public void subscribeUsersOnlineStatus(OnBase<List<UsersOnlineStatus>> base, List<String> userIDs) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.subscribed.addAll(userIDs);
            LocalStore.ok(base, statuses(userIDs));
        }
    }

    public void unsubscribeOnlineUsersStatus(OnBase<String> base, List<String> userIDs) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.subscribed.removeAll(userIDs);
        }
        LocalStore.ok(base, "");
    }

    public void getSubscribeOnlineUsersStatus(OnBase<List<UsersOnlineStatus>> base) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.ok(base, statuses(LocalStore.subscribed));
        }
    }

    /** 1 for users online (the logged-in user is), else 0. */
    private static List<UsersOnlineStatus> statuses(Collection<String> userIDs) {
        List<UsersOnlineStatus> out = new ArrayList<>();
        for (String id : userIDs) {
            UsersOnlineStatus s = new UsersOnlineStatus();
            s.setUserID(id);
            boolean on = LocalStore.online.contains(id) || id.equals(OpenIMClient.getInstance().getLoginUserID());
            s.setStatus(on ? 1 : 0);
            out.add(s);
        }
        return out;
    }
}
