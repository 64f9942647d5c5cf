// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class GroupHasReadInfo {
    private int hasReadCount;

    public int getHasReadCount() { return hasReadCount; }
    public void setHasReadCount(int hasReadCount) { this.hasReadCount = hasReadCount; }
}
