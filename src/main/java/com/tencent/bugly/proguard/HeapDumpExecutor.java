package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.plugin.listener.IMemoryDumpListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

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
        byte[] buffer = new byte[8192];
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
             FileInputStream in = new FileInputStream(hprof)) {
            out.putNextEntry(new ZipEntry(hprof.getName()));
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
        } catch (Exception e) {
            return new DumpResult(false, hprof.getAbsolutePath(), null);
        } finally {
            if (!keepHprof) {
                hprof.delete();
            }
        }
        return new DumpResult(true, hprof.getAbsolutePath(), zip.getAbsolutePath());
    }
}
