// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class NotificationElem {
    private String detail;

    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
}
