package com.tencent.rmonitor.fd;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

/**
 * Stand-in (stubs/): the SDK's fd-leak monitor tracks open/close of file descriptors in its native library, which
 * cannot load on the JVM. The plugin never runs: a check request (a(force)) finds nothing to check, and the native
 * "detect leaks this time" switch has nothing to switch.
 */
public class FdLeakMonitor extends QAPMMonitorPlugin {
    public static class InstanceHolder {
        public static final FdLeakMonitor INSTANCE = new FdLeakMonitor();

        public static FdLeakMonitor getInstance() {
            return INSTANCE;
        }
    }

    /** The SDK's obfuscated accessor of the instance. */
    public static class b {
        public static FdLeakMonitor a() {
            return InstanceHolder.INSTANCE;
        }
    }

    public static void nEnableLeakDetectThisTime(boolean enable) {
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    /** Check request (force: ignore the interval); nothing is collected without the native part. */
    public boolean a(boolean force) {
        return false;
    }
}
