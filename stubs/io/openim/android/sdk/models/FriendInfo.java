// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class FriendInfo {
    private String userID;
    private String nickname;
    private String faceURL;
    private String remark;
    private String phoneNumber;
    private String email;
    private String ex;
    private Integer gender;
    private long birth;

    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public String getFaceURL() { return faceURL; }
    public void setFaceURL(String faceURL) { this.faceURL = faceURL; }
    public String getRemark() { return remark; }
    public void setRemark(String remark) { this.remark = remark; }
    public String getPhoneNumber() { return phoneNumber; }
    public void setPhoneNumber(String phoneNumber) { this.phoneNumber = phoneNumber; }
    public String getEmail() { return email; }
    public void setEmail(String email) { this.email = email; }
    public String getEx() { return ex; }
    public void setEx(String ex) { this.ex = ex; }
    public Integer getGender() { return gender; }
    public void setGender(Integer gender) { this.gender = gender; }
    public long getBirth() { return birth; }
    public void setBirth(long birth) { this.birth = birth; }
}
