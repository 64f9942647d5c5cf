package com.tencent.bugly.library;

/** Bugly's front (front only until the SDK copy is built): a caught exception is handed on only after init. */
public final class Bugly {
    private static boolean initialized;

    private Bugly() {
    }

    public static boolean handleCatchException(Thread thread, Throwable throwable, String extraMsg, byte[] extraData, boolean now) {
        return initialized && throwable != null;
    }
}
