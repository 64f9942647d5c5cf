// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class SignalingInfo {
    private InvitationInfo invitation;

    public InvitationInfo getInvitation() { return invitation; }
    public void setInvitation(InvitationInfo invitation) { this.invitation = invitation; }
}
