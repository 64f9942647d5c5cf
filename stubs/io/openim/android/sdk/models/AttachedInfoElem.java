// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class AttachedInfoElem {
    private GroupHasReadInfo groupHasReadInfo;

    public GroupHasReadInfo getGroupHasReadInfo() { return groupHasReadInfo; }
    public void setGroupHasReadInfo(GroupHasReadInfo groupHasReadInfo) { this.groupHasReadInfo = groupHasReadInfo; }
}
