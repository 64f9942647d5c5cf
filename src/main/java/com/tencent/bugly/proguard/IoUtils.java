/*
 * Closes a Closeable, ignores null, and logs an IOException instead of rethrowing it.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.io.Closeable;
import java.io.IOException;

public final class IoUtils {

    public static final String EMPTY = "";

    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // Only IOException is caught here; any other exception thrown by close still
                // propagates to the caller.
                String message = new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString();
                BuglyLog2.log(StringDecoder._se_v1("").intern(), message);
            }
        }
    }
}
