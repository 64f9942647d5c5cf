// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class InvitationInfo {
    private String inviterUserID;
    private java.util.List<String> inviteeUserIDList;
    private String roomID;
    private long initiateTime;
    private String mediaType;

    public String getInviterUserID() { return inviterUserID; }
    public void setInviterUserID(String inviterUserID) { this.inviterUserID = inviterUserID; }
    public java.util.List<String> getInviteeUserIDList() { return inviteeUserIDList; }
    public void setInviteeUserIDList(java.util.List<String> inviteeUserIDList) { this.inviteeUserIDList = inviteeUserIDList; }
    public String getRoomID() { return roomID; }
    public void setRoomID(String roomID) { this.roomID = roomID; }
    public long getInitiateTime() { return initiateTime; }
    public void setInitiateTime(long initiateTime) { this.initiateTime = initiateTime; }
    public String getMediaType() { return mediaType; }
    public void setMediaType(String mediaType) { this.mediaType = mediaType; }
}
