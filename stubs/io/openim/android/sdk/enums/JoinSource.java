// Stand-in for the OpenIM SDK (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.enums;

/** How a user joins a group (protocol values). */
public enum JoinSource {
    Invitation(2), Search(3), QrCode(4);

    private final int value;

    JoinSource(int value) { this.value = value; }

    public int getValue() { return value; }
}
