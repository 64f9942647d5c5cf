// Stand-in for the runtime of the tool that hid the app's strings. It decodes nothing: it hands its argument back unchanged.
package apkmanager.stringen.v1;

public final class H9b2be54f {
    private H9b2be54f() {
    }

    public static String _se_v1(String s) {
        return s;
    }
}
