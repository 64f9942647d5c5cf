package com.tencent.bugly.proguard;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.DumpResult;

/**
 * 已用堆超限时的转储：在转储线程里转储堆（yb）并经 DumpReporter 上报，附上触发时的已用堆（字节）
 */
public class vb {
    public final DumpReporter reporter;

    public vb(DumpReporter reporter) {
        this.reporter = reporter;
    }

    public void b(final long usedMemory) {
        ThreadManager.runInDumpThread(new Runnable() {
            @Override
            public void run() {
                String name = String.valueOf(System.currentTimeMillis());
                DumpResult result = yb.a(name, name, true, false, null, true, 0);
                if (result.success) {
                    reporter.reportDump(result, String.valueOf(usedMemory));
                }
            }
        }, 0L);
    }
}
