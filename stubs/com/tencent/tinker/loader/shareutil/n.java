// Stand-in for Tinker's obfuscated load result reporter registry (not served in this build).
package com.tencent.tinker.loader.shareutil;

public class n {

    /** receives the result of a patch merge */
    public interface b {
        void a(boolean success, int errCode, String patchFile, boolean shouldRelaunch, long costTime,
               long firstStageCost, long secondStageCost, long thirdStageCost, long fourthStageCost);

        void a();
    }

    private static b callback;

    public static void a(b cb) {
        callback = cb;
    }

    public static b a() {
        return callback;
    }
}
