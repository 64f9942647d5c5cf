package com.tencent.bugly.proguard;

import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * FD 泄漏的各项采集写进临时目录，并把各项文件打成一个上报包。采集类型：1 为 fd 链接统计（FdReporter）；
 * 其余类型（堆转储、native 打开栈）由 native 部分采集，这里没有它们的来源，结果为失败（码 1）
 */
public class LogZipper {

    public static File getTempDir() {
        return new File(FileUtil.getTempPath(), "fd_leak");
    }

    public static void deleteTempFile() {
        FileUtil.deleteFile(getTempDir());
    }

    public static ResultSource sourceOf(int type) {
        return type == 1 ? new FdReporter() : null;
    }

    public static ResultMessage collectByType(int type, FdLeakListener2 listener) {
        if (listener != null) {
            listener.onTrigger(type);
        }
        ResultSource source = sourceOf(type);
        ResultMessage result;
        if (source == null || !source.isEnabled()) {
            result = ResultMessage.create(type, 1);
        } else {
            String path = new File(getTempDir(), FileUtil.makeTempFileName("fd_" + type + "_", ".txt")).getAbsolutePath();
            result = source.load(path);
        }
        if (listener != null) {
            listener.handle(type, result);
        }
        return result;
    }

    /** 把采集文件与附加文件打成一个 zip，返回它的路径；没有文件或打包失败时为空串 */
    public static String zipReports(List<String> files, List<String> extraFiles) {
        List<String> all = new ArrayList<>();
        if (files != null) {
            all.addAll(files);
        }
        if (extraFiles != null) {
            all.addAll(extraFiles);
        }
        List<String> existing = new ArrayList<>();
        for (String path : all) {
            if (path != null && new File(path).isFile()) {
                existing.add(path);
            }
        }
        if (existing.isEmpty()) {
            return "";
        }
        String zipPath = new File(getTempDir(), FileUtil.makeTempFileName("fd_leak_", ".zip")).getAbsolutePath();
        return FileUtil.zipFiles(existing, zipPath, false) ? zipPath : "";
    }
}
