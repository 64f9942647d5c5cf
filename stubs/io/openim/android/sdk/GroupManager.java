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
    public void getGroupsInfo(OnBase<List<GroupInfo>> base, List<String> groupIDs) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        List<GroupInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (String id : groupIDs) if (LocalStore.groups.containsKey(id)) out.add(LocalStore.copy(LocalStore.groups.get(id)));
        }
        LocalStore.ok(base, out);
    }

    /** Members of the group among userIDs (empty when none belongs). */
    public void getGroupMembersInfo(OnBase<List<GroupMembersInfo>> base, String groupID, List<String> userIDs) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        List<GroupMembersInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (String id : userIDs) {
                GroupMembersInfo m = LocalStore.members.getOrDefault(groupID, java.util.Collections.emptyMap()).get(id);
                if (m != null) out.add(LocalStore.copy(m));
            }
        }
        LocalStore.ok(base, out);
    }

    /** The caller becomes owner; memberUserIDs join as members. */
    public void createGroup(OnBase<GroupInfo> base, GroupInfo info, List<String> memberUserIDs) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        GroupInfo g;
        synchronized (LocalStore.LOCK) {
            String id = String.valueOf(1_000_000_000L + LocalStore.groups.size() + 1);
            g = LocalStore.addGroup(id, info.getGroupName(), self, 1);
            g.setFaceURL(info.getFaceURL());
            for (String uid : memberUserIDs) if (!uid.equals(self) && LocalStore.users.containsKey(uid)) LocalStore.addGroupMember(id, uid, LocalStore.ROLE_MEMBER);
            g = LocalStore.copy(g);
        }
        LocalStore.ok(base, g);
    }

    /** Owner or admin removes members below their own role. */
    public void kickGroupMember(OnBase<String> base, String groupID, String reason, List<String> userIDs) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            int mine = LocalStore.roleOf(groupID, self);
            if (mine < LocalStore.ROLE_ADMIN) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "only owner or admin");
                return;
            }
            for (String uid : userIDs) {
                if (LocalStore.roleOf(groupID, uid) < mine) LocalStore.members.get(groupID).remove(uid);
            }
            LocalStore.groups.get(groupID).setMemberCount(LocalStore.members.get(groupID).size());
        }
        LocalStore.ok(base, "");
    }

    public void transferGroupOwner(OnBase<String> base, String groupID, String userID) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (LocalStore.roleOf(groupID, self) != LocalStore.ROLE_OWNER || !LocalStore.isMember(groupID, userID)) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "only the owner transfers to a member");
                return;
            }
            LocalStore.members.get(groupID).get(self).setRoleLevel(LocalStore.ROLE_MEMBER);
            LocalStore.members.get(groupID).get(userID).setRoleLevel(LocalStore.ROLE_OWNER);
            LocalStore.groups.get(groupID).setOwnerUserID(userID);
        }
        LocalStore.ok(base, "");
    }

    /** Mutes a member for seconds (0 lifts the mute). */
    public void changeGroupMemberMute(OnBase<String> base, String groupID, String userID, long seconds) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (LocalStore.roleOf(groupID, self) <= LocalStore.roleOf(groupID, userID) || !LocalStore.isMember(groupID, userID)) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "no permission");
                return;
            }
            LocalStore.members.get(groupID).get(userID).setMuteEndTime(seconds <= 0 ? 0 : System.currentTimeMillis() + seconds * 1000);
        }
        LocalStore.ok(base, "");
    }
    /** Members page in join order (owner first). */
    public void getGroupMemberList(OnBase<List<GroupMembersInfo>> base, String groupID, int filter, int offset, int count) {
        if (OpenIMClient.getInstance().self(base) == null) return;
        List<GroupMembersInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            List<GroupMembersInfo> all = new ArrayList<>(LocalStore.members.getOrDefault(groupID, java.util.Collections.emptyMap()).values());
            for (int i = Math.max(offset, 0); i < all.size() && out.size() < count; i++) out.add(LocalStore.copy(all.get(i)));
        }
        LocalStore.ok(base, out);
    }

    /** Join requests to the groups the logged-in user owns or administers. */
    public void getGroupApplicationListAsRecipient(OnBase<List<GroupApplicationInfo>> base) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        List<GroupApplicationInfo> out = new ArrayList<>();
        synchronized (LocalStore.LOCK) {
            for (GroupApplicationInfo a : LocalStore.applications) {
                if (LocalStore.roleOf(a.getGroupID(), self) >= LocalStore.ROLE_ADMIN) out.add(LocalStore.copy(a));
            }
        }
        LocalStore.ok(base, out);
    }

    public void acceptGroupApplication(OnBase<String> base, String groupID, String fromUserID, String handleMsg) {
        handleApplication(base, groupID, fromUserID, 1);
    }

    public void refuseGroupApplication(OnBase<String> base, String groupID, String fromUserID, String handleMsg) {
        handleApplication(base, groupID, fromUserID, -1);
    }

    private void handleApplication(OnBase<String> base, String groupID, String fromUserID, int result) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (LocalStore.roleOf(groupID, self) < LocalStore.ROLE_ADMIN) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "only owner or admin");
                return;
            }
            GroupApplicationInfo found = null;
            for (GroupApplicationInfo a : LocalStore.applications) {
                if (a.getGroupID().equals(groupID) && a.getUserID().equals(fromUserID) && a.getHandleResult() == 0) found = a;
            }
            if (found == null) {
                LocalStore.fail(base, LocalStore.NOT_FOUND, "application not found");
                return;
            }
            found.setHandleResult(result);
            if (result == 1) LocalStore.addGroupMember(groupID, fromUserID, LocalStore.ROLE_MEMBER);
        }
        LocalStore.ok(base, "");
    }

    /** Members invite users into the group; they join directly. */
    public void inviteUserToGroup(OnBase<String> base, String groupID, String reason, List<String> userIDs) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (!LocalStore.isMember(groupID, self)) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "not a group member");
                return;
            }
            for (String uid : userIDs) {
                if (!LocalStore.isMember(groupID, uid) && LocalStore.users.containsKey(uid)) LocalStore.addGroupMember(groupID, uid, LocalStore.ROLE_MEMBER);
            }
        }
        LocalStore.ok(base, "");
    }

    /** A member other than the owner leaves the group. */
    public void quitGroup(OnBase<String> base, String groupID) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            int role = LocalStore.roleOf(groupID, self);
            if (role == 0 || role == LocalStore.ROLE_OWNER) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, role == 0 ? "not a group member" : "owner cannot quit");
                return;
            }
            LocalStore.members.get(groupID).remove(self);
            LocalStore.groups.get(groupID).setMemberCount(LocalStore.members.get(groupID).size());
        }
        LocalStore.ok(base, "");
    }

    /** The owner dissolves the group. */
    public void dismissGroup(OnBase<String> base, String groupID) {
        String self = OpenIMClient.getInstance().self(base);
        if (self == null) return;
        synchronized (LocalStore.LOCK) {
            if (LocalStore.roleOf(groupID, self) != LocalStore.ROLE_OWNER) {
                LocalStore.fail(base, LocalStore.NO_PERMISSION, "only owner");
                return;
            }
            LocalStore.members.remove(groupID);
            LocalStore.groups.remove(groupID);
        }
        LocalStore.ok(base, "");
    }
}
