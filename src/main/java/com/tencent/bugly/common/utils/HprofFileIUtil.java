package com.tencent.bugly.common.utils;

import android.os.Debug;

import java.io.File;
import java.io.IOException;

/**
 * OOM 时的堆转储文件位置与转储
 */
public class HprofFileIUtil {
    public static String getOOMHprofPath() {
        return FileUtil.getRootPath() + File.separator + "oom_hprof";
    }

    public static String getOOMHprofZipPath() {
        return FileUtil.getRootPath() + File.separator + "oom_hprof_zip";
    }

    public static String dumpOOMHprof() {
        File dir = new File(getOOMHprofPath());
        dir.mkdirs();
        String path = new File(dir, "oom_" + System.currentTimeMillis() + ".hprof").getAbsolutePath();
        try {
            Debug.dumpHprofData(path);
            return path;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }
}
