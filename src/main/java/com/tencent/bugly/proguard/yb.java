package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;

/**
 * 按名转储堆到默认转储目录（LeakConfig 的目录与大小上限），经 HeapDumpExecutor（fork 的转储器）；
 * dumpType 为转储标志
 */
public class yb {
    public static DumpResult a(String name, String fileName, boolean fork, boolean keepHprof,
                               IMemoryDumpListener listener, boolean upload, int dumpType) {
        LeakConfig config = new LeakConfig();
        return HeapDumpExecutor.dump(name, fileName, config.getDumpDir(), keepHprof, listener, dumpType,
                config.maxDumpSize);
    }
}
