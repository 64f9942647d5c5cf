// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class GroupInfo {
    private String groupID;
    private String groupName;
    private String faceURL;
    private String ownerUserID;
    private String creatorUserID;
    private int memberCount;
    private Integer needVerification;
    private String notification;

    public String getGroupID() { return groupID; }
    public void setGroupID(String groupID) { this.groupID = groupID; }
    public String getGroupName() { return groupName; }
    public void setGroupName(String groupName) { this.groupName = groupName; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
    public String getOwnerUserID() { return ownerUserID; }
    public void setOwnerUserID(String ownerUserID) { this.ownerUserID = ownerUserID; }
    public String getCreatorUserID() { return creatorUserID; }
    public void setCreatorUserID(String creatorUserID) { this.creatorUserID = creatorUserID; }
    public int getMemberCount() { return memberCount; }
    public void setMemberCount(int memberCount) { this.memberCount = memberCount; }
    public Integer getNeedVerification() { return needVerification; }
    public void setNeedVerification(Integer needVerification) { this.needVerification = needVerification; }
    public String getNotification() { return notification; }
    public void setNotification(String notification) { this.notification = notification; }
}
