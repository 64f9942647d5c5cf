package io.openim.android.ouicore.utils;

/** XLog 远程上报（如 Bugly），由上层实现后经 XLog.setRemoteReporter 注册。 */
public interface XLogRemoteReporter {
    void report(int priority, String tag, String message, Throwable throwable);
}
