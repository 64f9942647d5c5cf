// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served): groups, members and join requests in LocalStore.
package io.openim.android.sdk;

import io.openim.android.sdk.enums.JoinSource;
import io.openim.android.sdk.listener.OnBase;
import io.openim.android.sdk.listener.OnGroupListener;
import io.openim.android.sdk.models.GroupApplicationInfo;
import io.openim.android.sdk.models.GroupInfo;
import io.openim.android.sdk.models.GroupMembersInfo;
import io.openim.android.sdk.models.SetGroupMemberInfo;
import io.openim.android.sdk.models.UserInfo;
import java.util.ArrayList;
import java.util.List;

public class GroupManager {
    private volatile OnGroupListener listener;

    public void setOnGroupListener(OnGroupListener listener) {
        this.listener = listener;
    }

    /** Owner or admin changes the fields the request sets. */
    public void setGroupInfo(GroupInfo info, OnBase<String> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            GroupInfo g = LocalStore.groups.get(info.getGroupID());
            if (g == null) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "group not found");
                return;
            }
            if (LocalStore.roleOf(g.getGroupID(), self) < LocalStore.ROLE_ADMIN) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "only owner or admin");
                return;
            }
            if (info.getGroupName() != null) g.setGroupName(info.getGroupName());
            if (info.getFaceURL() != null) g.setFaceURL(info.getFaceURL());
            if (info.getNotification() != null) g.setNotification(info.getNotification());
            if (info.getNeedVerification() != null) g.setNeedVerification(info.getNeedVerification());
        }
        LocalStore.ok(base, "");
    }

    /**
     * needVerification 2 lets anyone in, 0 lets invited users in; all other requests
     * wait as an application for the owner or an admin.
     */
    public void joinGroup(OnBase<String> base, String groupID, String reason, int joinSource) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            GroupInfo g = LocalStore.groups.get(groupID);
            if (g == null) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "group not found");
                return;
            }
            int mode = g.getNeedVerification() == null ? 0 : g.getNeedVerification();
            if (LocalStore.isMember(groupID, self)) {
                // already in: nothing to do
            } else if (mode == 2 || (mode == 0 && joinSource == JoinSource.Invitation.getValue())) {
                LocalStore.addGroupMember(groupID, self, LocalStore.ROLE_MEMBER);
            } else {
                UserInfo u = LocalStore.users.get(self);
                GroupApplicationInfo a = new GroupApplicationInfo();
                a.setGroupID(groupID);
                a.setGroupName(g.getGroupName());
                a.setUserID(self);
                a.setNickname(u.getNickname());
                a.setUserFaceURL(u.getFaceURL());
                a.setReqMsg(reason);
                a.setCreateTime(System.currentTimeMillis());
                LocalStore.applications.add(a);
                OnGroupListener l = listener;
                if (l != null) l.onGroupApplicationAdded(a);
            }
        }
        LocalStore.ok(base, "");
    }

    public void isJoinGroup(String groupID, OnBase<Boolean> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            LocalStore.ok(base, LocalStore.isMember(groupID, self));
        }
    }

    /** Only the owner changes roles, and not his own. */
    public void setGroupMemberInfo(SetGroupMemberInfo info, OnBase<String> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            GroupMembersInfo m = LocalStore.member(info.getGroupID(), info.getUserID());
            if (m == null) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "member not found");
                return;
            }
            if (info.getRoleLevel() != null) {
                if (LocalStore.roleOf(info.getGroupID(), self) != LocalStore.ROLE_OWNER || self.equals(info.getUserID())) {
                    LocalStore.fail(base, LocalStore.NO_PERMISSION, "only the owner sets roles");
                    return;
                }
                m.setRoleLevel(info.getRoleLevel());
            }
        }
        LocalStore.ok(base, "");
    }

    /** Owner first, then admins. */
    public void getGroupMemberOwnerAndAdmin(OnBase<List<GroupMembersInfo>> base, String groupID) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        List<GroupMembersInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            if (!LocalStore.members.containsKey(groupID)) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "group not found");
                return;
            }
            for (int role : new int[] {LocalStore.ROLE_OWNER, LocalStore.ROLE_ADMIN}) {
                for (GroupMembersInfo m : LocalStore.members.get(groupID).values()) if (m.getRoleLevel() == role) out.add(LocalStore.copy(m));
            }
        }
        LocalStore.ok(base, out);
    }

    public void getJoinedGroupListPage(OnBase<List<GroupInfo>> base, int offset, int count) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<GroupInfo> page = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            int skip = Math.max(offset, 0);
            for (GroupInfo g : LocalStore.groups.values()) {
                if (page.size() >= count) break;
                if (LocalStore.isMember(g.getGroupID(), self) && skip-- <= 0) page.add(LocalStore.copy(g));
            }
        }
        LocalStore.ok(base, page);
    }
}
