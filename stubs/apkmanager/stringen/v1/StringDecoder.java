// Stand-in for the runtime of the tool that hid the app's strings. It decodes nothing: it hands its argument back unchanged,
// so every blanked literal stays blank.
package apkmanager.stringen.v1;

public final class StringDecoder {
    private StringDecoder() {
    }

    public static String _se_v1(String s) {
        return s;
    }

    public static String decode(String s) {
        return s;
    }
}
