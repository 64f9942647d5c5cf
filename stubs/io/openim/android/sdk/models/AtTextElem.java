// Stand-in for the OpenIM SDK model (native core not loadable on the JVM; SDK not served).
package io.openim.android.sdk.models;

public class AtTextElem {
    private String text;
    private Message quoteMessage;

    public String getText() { return text; }
    public void setText(String text) { this.text = text; }
    public Message getQuoteMessage() { return quoteMessage; }
    public void setQuoteMessage(Message quoteMessage) { this.quoteMessage = quoteMessage; }
}
