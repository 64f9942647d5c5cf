/*
 * Manages trace files named prefix + decimal timestamp + suffix, and writes strings to files under
 * a size cap. listMatchingFiles filters a directory by prefix and suffix. filterFilesByTimestamp
 * then keeps the files whose extractTimestamp falls in a time window, and deleteOverdueFiles
 * removes the files in the older window. createAndWriteFile goes through writeStringToFile and
 * writeString to writeChars. writeChars limits output by counting BYTES_PER_CHAR bytes per char
 * against the file's current length in bytes.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class TraceFileUtil {
    /**
     * This is an estimate that converts char counts into bytes for comparison with File.length()
     * and maxSize.
     */
    public static final int BYTES_PER_CHAR = 2;

    /**
     * Returns -1 for a null name, a name without the prefix and suffix, or a middle that is not a
     * long; a null prefix or suffix throws inside the try and also yields -1. Example: prefix
     * "trace_", suffix ".txt", name "trace_1700.txt" gives substring(6, 10), so the result is
     * 1700.
     */
    public static long extractTimestamp(String fileName, String prefix, String suffix) {
        if (fileName == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), new Object[0]);
            return -1L;
        }
        try {
            if (fileName.startsWith(prefix) && fileName.endsWith(suffix)) {
                return Long.parseLong(fileName.substring(prefix.length(), fileName.indexOf(suffix)));
            }
            return -1L;
        } catch (Throwable th) {
            LogHelper.warnThrowable(th);
            return -1L;
        }
    }

    /**
     * Lists files in the directory named prefix + timestamp + suffix. When recent is true, only files
     * whose timestamp lies within maxAge of now are returned; otherwise only files older than that.
     */
    public static List<File> listMatchingFiles(String dirPath, String prefix, String suffix, long maxAge, boolean recent, Comparator<File> comparator) {
        List<File> list = new ArrayList<>();
        if (prefix == null || suffix == null) {
            LogHelper.warn(StringDecoder._se_v1("").intern(), prefix, suffix);
            return list;
        }
        // Now is read once, so both window bounds use the same instant.
        long currentTimeMillis = System.currentTimeMillis();
        File file = new File(dirPath);
        if (file.exists() && file.isDirectory()) {
            try {
                File[] listFiles = file.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        if (name == null) {
                            return false;
                        }
                        return name.startsWith(prefix) && name.endsWith(suffix);
                    }
                });
                // listFiles returns null on an I/O error, and an empty array means nothing is left
                // to filter.
                if (listFiles == null || listFiles.length == 0) {
                    return list;
                }
                // With now=5000 and maxAge=1000, recent keeps timestamps 4000..5000 and otherwise
                // keeps 0..4000. Timestamp 4000 falls in both windows, and a timestamp after now
                // falls in neither.
                list = recent ? filterFilesByTimestamp(listFiles, prefix, suffix, currentTimeMillis - maxAge, currentTimeMillis) : filterFilesByTimestamp(listFiles, prefix, suffix, 0, currentTimeMillis - maxAge);
            } catch (Throwable th) {
                LogHelper.warnThrowable(th);
            }
        }
        // A missing directory or a caught exception still reaches here with an empty list, which
        // sorts harmlessly.
        if (comparator != null) {
            Collections.sort(list, comparator);
        }
        return list;
    }

    public static List<File> filterFilesByTimestamp(File[] files, String prefix, String suffix, long minTime, long maxTime) {
        ArrayList<File> arrayList = new ArrayList<>();
        for (File file : files) {
            long extractTimestamp = extractTimestamp(file.getName(), prefix, suffix);
            // The >= 0 test drops names that failed to parse (-1), even when minTime is negative
            // because maxAge exceeds now.
            if (extractTimestamp >= 0 && minTime <= extractTimestamp && extractTimestamp <= maxTime) {
                arrayList.add(file);
            }
        }
        return arrayList;
    }

    public static void deleteOverdueFiles(String dirPath, String prefix, String suffix, long maxAge) {
        // Only files older than maxAge are listed, and no order is needed for deletion.
        List<File> listMatchingFiles = listMatchingFiles(dirPath, prefix, suffix, maxAge, false, (Comparator<File>) null);
        try {
            Iterator<File> it = listMatchingFiles.iterator();
            int i = 0;
            while (it.hasNext()) {
                File next = it.next();
                LogHelper.debug("File %s is to be deleted.", next.getName());
                // A failed delete is skipped without a retry, so only successful deletes are
                // counted.
                if (next.delete()) {
                    i++;
                }
            }
            LogHelper.debug("Number of overdue trace files that has deleted: " + i);
        } catch (Throwable th) {
            LogHelper.warnThrowable(th);
        }
    }

    public static void sortFilesByLastModified(File[] files) {
        try {
            // Both branches sort in place in ascending lastModified order, oldest first.
            Arrays.sort(files, new Comparator() {
                @Override
                public int compare(Object first, Object second) {
                    if (AndroidVersion.isOverKitKat()) {
                        return Long.compare(((File) first).lastModified(), ((File) second).lastModified());
                    }
                    File file = (File) first;
                    if (file.lastModified() > ((File) second).lastModified()) {
                        return 1;
                    }
                    return file.lastModified() < ((File) second).lastModified() ? -1 : 0;
                }
            });
        } catch (Throwable th) {
            LogHelper.warnThrowable(th);
        }
    }

    public static boolean writeStringToFile(File file, String content, long maxSize, boolean append) {
        if (file == null) {
            return false;
        }
        try {
            // With append false, FileWriter truncates the file on open, so file.length() below
            // reads 0 and the whole cap is available.
            BufferedWriter bufferedWriter = new BufferedWriter(new FileWriter(file, append));
            boolean writeString = writeString(bufferedWriter, content, file.length(), maxSize);
            bufferedWriter.close();
            return writeString;
        } catch (Throwable th) {
            LogHelper.warnThrowable(th);
            return false;
        }
    }

    public static boolean writeString(Writer writer, String content, long currentSize, long maxSize) {
        return writeChars(writer, content.toCharArray(), content.length(), currentSize, maxSize);
    }

    // Writes only as many chars as still fit below maxSize, counting two bytes per char.
    public static boolean writeChars(Writer writer, char[] chars, int length, long currentSize, long maxSize) {
        // A file already at or over the cap gets nothing written and returns false.
        if (currentSize >= maxSize) {
            return false;
        }
        try {
            // Example: currentSize 90, maxSize 100, length 10 gives 20 + 90 = 110, over 100, so
            // (100 - 90) / 2 = 5 chars are written.
            if (((long) (length * BYTES_PER_CHAR)) + currentSize <= maxSize) {
                writer.write(chars, 0, length);
            } else {
                writer.write(chars, 0, (int) ((maxSize - currentSize) / 2));
            }
            // Flushing makes buffered chars reach the underlying writer before true is returned.
            writer.flush();
            return true;
        } catch (IOException e) {
            LogHelper.warnThrowable(e);
            return false;
        }
    }

    public static boolean createAndWriteFile(String path, String content, int maxSize) {
        LogHelper.debug(StringDecoder._se_v1("").intern(), path);
        // Null, empty or whitespace-only content writes nothing and returns false.
        if (content == null || content.trim().length() <= 0) {
            return false;
        }
        File file = new File(path);
        try {
            if (!file.exists()) {
                // A bare file name has no parent, so no directories are created.
                if (file.getParentFile() != null) {
                    file.getParentFile().mkdirs();
                }
                file.createNewFile();
            }
            long limit = (long) maxSize;
            // A file below the limit is appended to, and one at or over it is truncated and
            // rewritten from the start. With maxSize 100 and a 120-byte file, append is false, so
            // the file is cleared and up to 50 chars are written.
            return writeStringToFile(file, content, limit, file.length() < limit);
        } catch (Throwable th) {
            // If logThrowable returns false, the stack trace goes to standard error instead.
            if (!LogHelper.logThrowable(LogState.WARN, th)) {
                th.printStackTrace();
            }
            return false;
        }
    }
}
