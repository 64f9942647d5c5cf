package com.tencent.rmonitor.natmem;

import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;

/**
 * Stand-in (stubs/): the SDK's native-memory monitor hooks malloc/free in its native library, which cannot load on
 * the JVM. The plugin never runs; a dump request is refused (returns false) and a stop request has nothing to stop.
 */
public class NatMemMonitor extends QAPMMonitorPlugin {
    private static final NatMemMonitor INSTANCE = new NatMemMonitor();

    public static NatMemMonitor getInstance() {
        return INSTANCE;
    }

    @Override
    public void start() {
    }

    @Override
    public void stop() {
    }

    public boolean startDump(String reason) {
        return false;
    }

    public void stopDump(String reason) {
    }
}
