package com.tencent.bugly.common.utils;

import com.tencent.bugly.proguard.SdkInfoRecorder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * 文件读写、删除与压缩
 */
public class FileUtil {
    public static String getRootPath() {
        return SdkInfoRecorder.getContext() == null ? "" : SdkInfoRecorder.getContext().getFilesDir().getAbsolutePath();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.exists() && file.delete();
    }

    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    public static void deleteFolder(File dir) {
        if (dir == null || !dir.exists()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteFolder(child);
                } else {
                    child.delete();
                }
            }
        }
        dir.delete();
    }

    /** 目录下文件名含 keyword 的文件；keyword 为空时全部 */
    public static ArrayList<File> getFiles(String dir, String keyword) {
        ArrayList<File> result = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files == null) {
            return result;
        }
        for (File file : files) {
            if (file.isFile() && (keyword == null || keyword.isEmpty() || file.getName().contains(keyword))) {
                result.add(file);
            }
        }
        return result;
    }

    public static String readOutputFromFile(String path) {
        try (InputStream in = new FileInputStream(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean writeFile(String path, InputStream in, boolean append) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file, append)) {
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeFile(String path, String content, boolean append) {
        return writeFile(path, new java.io.ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8)), append);
    }

    public static boolean zipFiles(String path, String zipPath, boolean keepDir) {
        return zipFiles(Collections.singletonList(path), zipPath, keepDir);
    }

    /** 把文件（或目录下的文件）压缩进 zipPath；keepDir 为 true 时保留相对路径 */
    public static boolean zipFiles(List<String> paths, String zipPath, boolean keepDir) {
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(zipPath))) {
            for (String path : paths) {
                File file = new File(path);
                List<File> files = new ArrayList<>();
                if (file.isDirectory()) {
                    File[] children = file.listFiles();
                    if (children != null) {
                        Collections.addAll(files, children);
                    }
                } else if (file.exists()) {
                    files.add(file);
                }
                for (File f : files) {
                    if (f.isDirectory()) {
                        continue;
                    }
                    zip.putNextEntry(new ZipEntry(keepDir ? file.getName() + "/" + f.getName() : f.getName()));
                    try (InputStream in = new FileInputStream(f)) {
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            zip.write(buf, 0, n);
                        }
                    }
                    zip.closeEntry();
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String getFileParentPath(String path) {
        return new File(path).getParent();
    }
}
