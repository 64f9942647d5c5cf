/*
 * Helpers for memory-monitoring files and stats. They provide a fixed directory under FileUtil's
 * root path, zip a list of files into a time-stamped archive inside it, format millisecond times
 * with a caller-supplied pattern, and report current heap use.
 */
package com.tencent.bugly.proguard;

import android.util.Pair;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.util.FileUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public final class MemoryUtils {

    public static final String TAG = "RMonitor_MemoryUtils";

    /**
     * Computed once when the class loads, so later changes to FileUtil's root are not picked up.
     */
    public static final String rootPath = FileUtil.getRootPath() + StringDecoder._se_v1("").intern();


    public static Pair<Boolean, String> zipFiles(List<String> files, String suffix) {
        // The current time is positive, so formatTime cannot return null on this path.
        String filename = formatTime(System.currentTimeMillis(), StringDecoder._se_v1("").intern());
        String outZipFile = StringUtil2.concat(new StringBuilder().append(rootPath)
                .append(StringDecoder._se_v1("").intern())
                .append(suffix).append(""), filename, ".zip");
        // The archive path is returned alongside the flag even when zipping failed, so callers
        // must check the Boolean first.
        boolean success = FileUtil.zipFiles(files, outZipFile, false);
        return new Pair<>(success, outZipFile);
    }

    public static String formatTime(long timeMills, String sep) {
        // Zero or negative times give null instead of a formatted epoch date.
        if (timeMills <= 0) return null;
        Date date = new Date(timeMills);
        // A new formatter is built per call because SimpleDateFormat instances are not
        // thread-safe; sep is the date pattern, formatted with the US locale.
        SimpleDateFormat format = new SimpleDateFormat(sep, Locale.US);
        return format.format(date);
    }

    public static long usedMemory() {
        // Heap bytes the runtime has allocated minus those still free, i.e. memory currently in
        // use by objects.
        return Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
    }

    public static String getRootPath() {
        return rootPath;
    }
}
