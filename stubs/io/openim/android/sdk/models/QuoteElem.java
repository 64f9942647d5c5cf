// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class QuoteElem {
    private String text;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
}
