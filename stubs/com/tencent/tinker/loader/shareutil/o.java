// Stand-in for Tinker's obfuscated bundle directory setting (not served in this build).
package com.tencent.tinker.loader.shareutil;

public class o {
    private static String bundleDir;

    public static void a(String dir) {
        bundleDir = dir;
    }

    public static String a() {
        return bundleDir;
    }
}
