// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class UsersOnlineStatus {
    private String userID;
    private int status;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public int getStatus() { return status; }
    public void setStatus(int status) { this.status = status; }
}
