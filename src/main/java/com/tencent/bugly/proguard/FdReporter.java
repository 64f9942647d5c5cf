/*
 * Lists the entries of a fixed directory, resolves each entry as a symbolic link, groups the link
 * targets through FdCluster into StatCounter buckets keyed by type, and from loadFile writes a
 * plain-text report to a path the caller gives. readFdLinks calls resolveLink for each entry.
 * resolveLink uses Os.readlink on newer Android and runs a command otherwise, and records the last
 * readlink failure in lastErrorMessage so loadFile can return it when nothing was collected.
 * countEntries and readValue work on their own, and readValue caches its parsed number in
 * cachedValue.
 */
package com.tencent.bugly.proguard;

import android.system.Os;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.fd.cluser.FdCluster;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 对FD情况进行分类统计上报
 */
public class FdReporter extends AbstractResultLoader {
    public static final String TAG_MAIN = "";

    public static final String TAG_FD = "";
    public static final String TAG_PATH = "";
    public static final String TAG_LIMIT = "";
    public static final String TAG_ERROR = "";

    /**
     * Used by parseValue to split a matching line; only the second piece is parsed as the number.
     */
    public static final Pattern SPLIT_PATTERN = Pattern.compile(StringDecoder._se_v1("").intern());

    public static final int FORMAT_VERSION = 1;

    public final FdCluster fdCluster = new FdCluster();

    /**
     * -1 means not yet read, so readValue reads the file again on every call until a value other
     * than -1 is stored.
     */
    public static int cachedValue = -1;

    /**
     * Set only by resolveLink's readlink branch: null after a success, the exception message after
     * a failure. loadFile returns it when it finds nothing to report.
     */
    public static String lastErrorMessage = null;

    @Override
    public int getType() {
        return 1;
    }

    /**
     * 读取目录下每个文件的链接目标
     */
    public static List<String> readFdLinks() {
        // listFiles returns null when the path is not a readable directory, which is reported as
        // an empty list rather than an error.
        File[] children = new File(StringDecoder._se_v1("").intern()).listFiles();
        if (children == null) {
            BuglyLog.warn(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return Collections.emptyList();
        }

        List<String> result = new ArrayList<>();
        for (File f : children) {
            String path = resolveLink(f.getAbsolutePath());
            // Entries whose link can't be read are dropped, so the result can be shorter than the
            // directory listing.
            if (path != null) {
                result.add(path);
            }
        }

        return result;
    }

    public static String resolveLink(String filePathStr) {
        boolean overL = AndroidVersion.isOverL();
        String tag = StringDecoder._se_v1("").intern();
        // Os.readlink needs API 21, so older versions run a command and read its output instead.
        if (overL) {
            try {
                String result = Os.readlink(filePathStr);
                lastErrorMessage = null;
                return result;
            } catch (Exception e) {
                lastErrorMessage = e.getMessage();
                BuglyLog.error(tag, StringDecoder._se_v1("").intern() + filePathStr + StringDecoder._se_v1("").intern() + e.getMessage());
                return null;
            }
        } else {
            String commandRead = ValueEncoder.concat(StringDecoder._se_v1("").intern(), filePathStr);
            InputStream in = null;
            BufferedReader br = null;
            InputStreamReader isr = null;
            try {
                in = Runtime.getRuntime().exec(commandRead).getInputStream();
                isr = new InputStreamReader(in);
                br = new BufferedReader(isr);
                // Only the first line of the command's output is returned, or null if the command
                // printed nothing.
                return br.readLine();
            } catch (IOException e) {
                BuglyLog.error(tag, commandRead + StringDecoder._se_v1("").intern() + e.getMessage());
            } finally {
                IoUtils.closeQuietly(in);
                IoUtils.closeQuietly(isr);
                IoUtils.closeQuietly(br);
            }
            return null;
        }
    }

    /**
     * 统计目录下的文件数量
     *
     * @return 文件个数，目录无法读取时为Integer.MAX_VALUE
     */
    public static int countEntries() {
        File[] fdFiles = new File(StringDecoder._se_v1("").intern()).listFiles();
        // An unreadable directory gives Integer.MAX_VALUE, not 0, so it cannot be mistaken for an
        // empty one.
        return fdFiles != null ? fdFiles.length : Integer.MAX_VALUE;
    }

    /**
     * 读取文件中匹配行的数值，结果会被缓存
     */
    public static int readValue() {
        // -1 is both the unset marker and parseValue's failure value, so a failed parse is retried
        // on the next call.
        if (cachedValue != -1) {
            return cachedValue;
        }
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader(StringDecoder._se_v1("").intern());
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                // There is no break, so when several lines match, the value from the last one is
                // kept.
                if (line.contains(StringDecoder._se_v1("").intern())) {
                    cachedValue = parseValue(line);
                }
            }
            return cachedValue;
        } catch (IOException e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
        } finally {
            IoUtils.closeQuietly(fr);
            IoUtils.closeQuietly(br);
        }
        return cachedValue;
    }

    public static int parseValue(String text) {
        String[] splits = SPLIT_PATTERN.split(text);
        // For example, if the pattern splits a line into three pieces, the second piece is parsed.
        // A line the pattern does not split gives one piece, and the result stays -1.
        String value = splits.length > 1 ? splits[1] : null;
        int result = -1;
        if (value != null) {
            try {
                result = Integer.parseInt(value);
            } catch (NumberFormatException ex) {
                BuglyLog.error(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern().concat(value));
            }
        }
        return result;
    }

    public static String describeType(int type) {
        // Types 1 to 9 each have their own label; any other id, including 0 and negatives, gets
        // the default label.
        switch (type) {
            case 1:
                return StringDecoder._se_v1("").intern();
            case 2:
                return StringDecoder._se_v1("").intern();
            case 3:
                return StringDecoder._se_v1("").intern();
            case 4:
                return StringDecoder._se_v1("").intern();
            case 5:
                return StringDecoder._se_v1("").intern();
            case 6:
                return StringDecoder._se_v1("").intern();
            case 7:
                return StringDecoder._se_v1("").intern();
            case 8:
                return StringDecoder._se_v1("").intern();
            case 9:
                return StringDecoder._se_v1("").intern();
            default:
                return StringDecoder._se_v1("").intern();
        }
    }

    @Override
    public ResultMessage loadFile(String path) {
        List<String> rawFds = readFdLinks();
        Map<Integer, StatCounter> counterMap = fdCluster.cluster(rawFds);
        // An empty listing or no clusters yields code 11 with the last readlink error, and no file
        // is created at path.
        if (rawFds.isEmpty() || counterMap.isEmpty()) {
            return createResult(11, lastErrorMessage);
        }

        FileWriter writerFile = null;
        BufferedWriter writer = null;

        try {
            writerFile = new FileWriter(path);
            writer = new BufferedWriter(writerFile);
            // The raw entry count is the denominator for every bucket's percentage.
            writeReport(counterMap, rawFds.size(), writer);
            // Flushing inside the try makes a failed buffered write surface as an IOException here
            // instead of being lost in closeQuietly.
            writer.flush();
            return createResult(path, counterMap);
        } catch (IOException e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return createResult(5, e.getMessage());
        } finally {
            IoUtils.closeQuietly(writerFile);
            IoUtils.closeQuietly(writer);
        }
    }

    /**
     * total is a float, so counter.getTotal() / total is a fractional share; for example, 30 of
     * 200 entries gives 0.15.
     */
    public final void writeReport(Map<Integer, StatCounter> counterMap, float total, BufferedWriter writer)
            throws IOException {
        for (int key : counterMap.keySet()) {
            // Each bucket writes a summary line, then one line per item in getSortedItems order,
            // then a blank line before the next bucket.
            StatCounter counter = counterMap.get(key);
            //整体概述
            writer.write(String.format(StringDecoder._se_v1("").intern(),
                    describeType(counter.getId()),
                    counter.getTotal(),
                    formatPercent(counter.getTotal() / total)));
            writer.newLine();
            //bucket明细
            for (CountItem item : counter.getSortedItems()) {
                writer.write(String.format(StringDecoder._se_v1("").intern(), item.getKey(), item.getCount()));
                writer.newLine();
            }

            writer.newLine();
        }
    }

    public final String formatPercent(float percent) {
        // Truncates to two decimals instead of rounding: 0.12345 becomes 1234, then 12.34, before
        // the suffix is appended.
        int intValue = (int) (percent * 10000f);
        return (intValue / 100f) + StringDecoder._se_v1("").intern();
    }

    public static String getText() {
        return StringDecoder._se_v1("").intern();
    }

    public static String getExtraText() {
        return StringDecoder._se_v1("").intern();
    }

}
