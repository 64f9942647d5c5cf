/*
 * Stand-in for Bugly's NativeExceptionHandler (native-only: it is called from libBugly.so's signal
 * handler, which cannot load on the JVM). Only the type is referenced by the Java side.
 */
package com.tencent.bugly.crashreport.crash.jni;

public interface NativeExceptionHandler {
}
