// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class SignalingCertificate {
    private String liveURL;
    private String token;

    public String getLiveURL() { return liveURL; }
    public void setLiveURL(String liveURL) { this.liveURL = liveURL; }
    public String getToken() { return token; }
    public void setToken(String token) { this.token = token; }
}
