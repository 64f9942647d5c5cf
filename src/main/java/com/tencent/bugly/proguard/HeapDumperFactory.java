package com.tencent.bugly.proguard;

import com.tencent.bugly.common.heapdump.ForkJvmHeapDumper;

/**
 * 堆转储器：只支持子进程转储（ForkJvmHeapDumper），其本地库不可用时为 null
 */
public class HeapDumperFactory {
    public static ForkJvmHeapDumper getHeapDumper() {
        ForkJvmHeapDumper dumper = ForkJvmHeapDumper.getInstance();
        return dumper.isAvailable() ? dumper : null;
    }
}
