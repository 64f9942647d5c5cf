/*
 * Builds app-private storage paths and moves file contents: copying files, deleting trees, reading
 * jar entries as text and extracting zip entries with an optional digest check. The directory
 * helpers derive their paths from ApplicationInfo.dataDir, and the versioned helpers use an
 * 8-character prefix of a 32-character hash. extractAndVerify ties ensureParentDir, extractEntry
 * and DigestUtils.verifyFileDigest together, with one retry. Streams opened here are released
 * through closeQuietly in finally blocks, so they are closed on both success and failure.
 */
package com.tencent.rfix.loader.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 文件操作工具类
 */
public class FileUtils {

    public static File getDataDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Without ApplicationInfo the path cannot be built and null is returned, so callers must
        // check for it.
        return applicationInfo != null ? new File(applicationInfo.dataDir, H9b2be54f._se_v1("").intern()) : null;
    }

    public static File getBaseDir(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        return applicationInfo != null ? new File(applicationInfo.dataDir, H9b2be54f._se_v1("").intern()) : null;
    }

    public static File getSubDir(Context context) {
        File baseDir = getBaseDir(context);
        // Nested under getBaseDir, so this is null whenever that is null.
        return baseDir != null ? new File(baseDir, H9b2be54f._se_v1("").intern()) : null;
    }

    public static File getVersionDir(String storageDir, String patchMd5) {
        // Any value that is not 32 characters long is rejected with null, before substring(0, 8)
        // could throw on a short string.
        if (patchMd5 == null || patchMd5.length() != 32) {
            return null;
        }
        // Only the first 8 characters name the folder. A hash starting "0123456789" gives a folder
        // name ending in "01234567", so two hashes that share that prefix map to one directory.
        String versionDir = H9b2be54f._se_v1("").intern() + patchMd5.substring(0, 8);
        return new File(storageDir + H9b2be54f._se_v1("").intern() + versionDir);
    }

    public static File getVersionedFile(String storageDir, String pathMd5) {
        // The check is repeated here so getVersionDir never hands new File a null parent. With a
        // valid hash, the file and its folder share the same 8-character prefix.
        if (pathMd5 == null || pathMd5.length() != 32) {
            return null;
        }
        String fileName = H9b2be54f._se_v1("").intern() + pathMd5.substring(0, 8) +
                H9b2be54f._se_v1("").intern();
        return new File(getVersionDir(storageDir, pathMd5), fileName);
    }

    /**
     * 从 jarFile 中读取指定 Entry 内容字符串
     *
     * @param jarFile  目标jarFile
     * @param jarEntry 目标Entry
     * @return string
     */
    public static String readEntryAsString(JarFile jarFile, JarEntry jarEntry) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedInputStream bis = null;
        try {
            InputStream inputStream = jarFile.getInputStream(jarEntry);
            bis = new BufferedInputStream(inputStream);
            byte[] buffer = new byte[16384];
            int n;
            // Reads until read returns 0 or -1. Each chunk is decoded with the platform default
            // charset and then appended.
            while ((n = bis.read(buffer)) > 0) {
                sb.append(new String(buffer, 0, n));
            }
        } finally {
            // An IOException from opening or reading still propagates, after the stream is closed.
            closeQuietly(bis);
        }
        return sb.toString();
    }

    /**
     * copy source file to new target path.
     *
     * @param source 原始文件
     * @param target 拷贝目标文件
     */
    public static void copyFile(File source, File target) throws IOException {
        // An invalid source (missing, unreadable, not a regular file, or empty) or a null target
        // makes the call a silent no-op. The same-path check matters because opening the target
        // for writing would truncate the source before it is read.
        if (!isValidFile(source) || target == null || source.getAbsolutePath().equals(target.getAbsolutePath())) {
            return;
        }
        ensureParentDir(target);
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(source);
            // Append is false, so an existing target is overwritten. If a write fails, the partial
            // target stays behind and the IOException propagates.
            fos = new FileOutputStream(target, false);
            byte[] buffer = new byte[16384]; // 16K
            int cnt;
            while ((cnt = fis.read(buffer)) > 0) {
                fos.write(buffer, 0, cnt);
            }
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    /**
     * delete dir or file and any children file.
     *
     * @param target 待删除对象文件或者文件夹
     * @return 删除成功与否标志位
     */
    public static boolean deleteRecursively(File target) {
        // 删除目标为空直接返回
        if (target == null) {
            return false;
        }
        if (target.isDirectory()) {
            // Children are deleted first because File.delete fails on a non-empty directory. The
            // first failure stops the walk and leaves the remaining entries in place.
            for (String child : target.list()) {
                if (!deleteRecursively(new File(target, child))) {
                    return false;
                }
            }
        }
        return target.delete();
    }

    /**
     * 关闭对象的实用方法。
     *
     * @param object 相应实现了{@link Closeable}或者 {@link AutoCloseable}接口的对象
     * @throws IllegalArgumentException 对象既不是 {@link Closeable} 也不是 {@link AutoCloseable}
     */
    public static void closeQuietly(Object object) {
        if (object != null) {
            // Closeable is tested first. Exceptions from close are swallowed and null is a no-op,
            // so finally blocks can call this on streams that were never opened.
            if (object instanceof Closeable) {
                try {
                    ((Closeable) object).close();
                } catch (Throwable ignored) {
                }
            } else if (object instanceof AutoCloseable) {
                try {
                    ((AutoCloseable) object).close();
                } catch (Throwable ignored) {
                }
            } else {
                // Any other type counts as a programming error and is thrown rather than ignored.
                throw new IllegalArgumentException(H9b2be54f._se_v1("").intern() + object
                        + H9b2be54f._se_v1("").intern());
            }
        }
    }

    /**
     * 检查 parent 目录是否存在，并在不存在情况下强制建立目录
     *
     * @param target 目标对象
     */
    private static void ensureParentDir(File target) {
        File dir = target.getParentFile();
        // The mkdirs result is ignored. If it fails, the FileOutputStream opened next throws
        // instead.
        if (dir != null && !dir.exists()) {
            //noinspection ResultOfMethodCallIgnored
            dir.mkdirs();
        }
    }

    /**
     * 将 ZIP 中的指定实体解压到目标文件
     *
     * @param zipFile 待解压缩文件
     * @param entry   待解压缩文件实体
     * @param target  解压缩输出目标文件
     * @throws IOException 可能在文件读写过程中遇到异常情况导致解压缩失败
     */
    private static void extractEntry(ZipFile zipFile, ZipEntry entry, File target) throws IOException {
        BufferedOutputStream bos = null;
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(zipFile.getInputStream(entry));
            bos = new BufferedOutputStream(new FileOutputStream(target));
            byte[] buffer = new byte[16384];
            int n;
            while ((n = bis.read(buffer)) > 0) {
                bos.write(buffer, 0, n);
            }
        } finally {
            // The buffered output is closed first, so its remaining bytes are flushed to the file.
            closeQuietly(bos);
            closeQuietly(bis);
        }
    }

    /**
     * 检查文件是否有效.
     *
     * @param file 待检查文件
     * @return 文件是否有效
     */
    public static boolean isValidFile(File file) {
        // 文件对象为空，文件不存在，不可读，不是文件
        if (file == null || !file.exists() || !file.canRead() || !file.isFile()) {
            return false;
        }
        // 文件长度等于0 或者没有内容
        if (file.length() <= 0) {
            // Zero-length files count as invalid, so copyFile skips them.
            return false;
        }
        return true;
    }

    /**
     * 执行文件的提取和校验操作.
     *
     * @param zipFile      待提取文件 ZIP 对象
     * @param entry        待提取内容实体
     * @param target       待提取文件对象
     * @param targetDigest 当已经知道摘要的情况下提供校验，为 null 时不校验
     * @return 提取后内容校验是否成功
     */
    public static boolean extractAndVerify(ZipFile zipFile, ZipEntry entry, File target, String targetDigest)
            throws IOException {
        // Allows at most two attempts. The loop test sees checkCount as 2, then 1, then 0, so a
        // digest mismatch on the first extraction leads to exactly one more.
        int checkCount = 2;
        boolean checkResult = false;
        while (checkCount-- > 0 && !checkResult) {
            String extractInfo = H9b2be54f._se_v1("").intern() + target.getPath();
            String tag = H9b2be54f._se_v1("").intern();
            RFixLog.d(tag, extractInfo);
            // 无需解压文件夹直接生成
            if (entry.isDirectory()) {
                if (!target.exists()) {
                    // A directory entry ends the method on the first pass, with no digest check.
                    // It returns the mkdirs result when the folder is missing and true otherwise.
                    return target.mkdirs();
                }
                return true;
            } else {
                ensureParentDir(target);
                // An IOException from extraction leaves the method at once, with no retry.
                extractEntry(zipFile, entry, target);
            }
            if (targetDigest != null) {
                checkResult = DigestUtils.verifyFileDigest(target, targetDigest);
            } else {
                // A null expected digest counts as success after a single extraction.
                checkResult = true;
            }
            if (!checkResult) {
                // A failed check removes the bad file so the next attempt starts fresh. If both
                // attempts fail, the method returns false; the target is either deleted or a
                // deletion error is logged.
                if (!target.delete() || target.exists()) { // NOSONAR
                    String deleteError = H9b2be54f._se_v1("").intern() + target.getPath();
                    RFixLog.e(tag, deleteError);
                }
            }
        }
        return checkResult;
    }
}
