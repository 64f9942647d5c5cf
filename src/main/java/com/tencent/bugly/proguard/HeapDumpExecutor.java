package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

/**
 * 转储堆到 dumpDir/fileName.hprof 并打成同名 zip；没有转储器、转储失败或文件超过 maxDumpSize 时失败
 */
public class HeapDumpExecutor {
    public static DumpResult dump(String name, String fileName, String dumpDir, boolean keepHprof,
                                  IMemoryDumpListener listener, int flags, long maxDumpSize) {
        File hprof = new File(dumpDir, fileName + ".hprof");
        com.tencent.bugly.common.heapdump.ForkJvmHeapDumper dumper = HeapDumperFactory.getHeapDumper();
        hprof.getParentFile().mkdirs();
        if (dumper == null || !dumper.dump(hprof.getAbsolutePath()) || hprof.length() > maxDumpSize) {
            hprof.delete();
            return new DumpResult(false, hprof.getAbsolutePath(), null);
        }
        File zip = new File(dumpDir, fileName + ".zip");
        boolean zipped = FileUtil.zipFiles(hprof.getAbsolutePath(), zip.getAbsolutePath(), false);
        if (!keepHprof) {
            hprof.delete();
        }
        if (!zipped) {
            return new DumpResult(false, hprof.getAbsolutePath(), null);
        }
        return new DumpResult(true, hprof.getAbsolutePath(), zip.getAbsolutePath());
    }
}
