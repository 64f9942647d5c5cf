/*
 * Stand-in for Bugly's NativeBridge (native-only: its init method is registered by libBugly.so,
 * which cannot load on the JVM). CrashInitializer looks the method up by reflection and logs when
 * it is missing, which is what happens here.
 */
package com.tencent.bugly.proguard;

public class NativeBridge {
}
