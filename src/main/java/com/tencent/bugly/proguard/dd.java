/*
 * Turns a native crash record found in a tombstone directory into a CrashDetailBean, and deletes
 * the crash files afterwards. The file-based entry point reads zero-terminated strings, checks the
 * first against an expected version, and pairs the rest into a key/value map. The map-based
 * overload checks that map, derives text, numbers and binary data through the small helpers below,
 * and hands them to the NativeExceptionHandler in two steps: basic data first, then detail data.
 * It then overrides selected bean fields. The static list e is shared state: the log reader and
 * the cleanup method add files to it, and the cleanup method deletes every listed file.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.FileUtil;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.bugly.crashreport.crash.jni.NativeExceptionHandler;
import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class dd {
    public static final String a = "";
    public static final String b = "";
    public static final String c = "";
    public static final String d = "";
    /**
     * Static and shared by every caller. Entries are only appended in this class, so each cleanup
     * run walks every file added so far, and the exists() check skips files that are already gone.
     */
    public static List<File> e = new ArrayList<>();

    /**
     * Returns null on any problem: a null argument (logged), a missing or unreadable file, a
     * version mismatch, an odd number of strings, or an I/O error. Otherwise it returns whatever
     * the map-based overload builds.
     */
    public static CrashDetailBean a(Context context, String tombDir, NativeExceptionHandler handler) {
        if (context == null || tombDir == null || handler == null) {
            x4.b(StringDecoder._se_v1("").intern(), new Object[0]);
            return null;
        }
        File crashFile = new File(tombDir, StringDecoder._se_v1("").intern());
        // A missing or unreadable record is the normal "nothing to report" case, so it returns
        // null without logging.
        if (!crashFile.exists() || !crashFile.canRead()) {
            return null;
        }
        BufferedInputStream inBr = null;
        try {
            inBr = new BufferedInputStream(new FileInputStream(crashFile));
            // The first string must be the version marker. It is null if the stream ends, or
            // fails, before any zero byte.
            String crashVersion = a(inBr);
            // The null check comes first, so an empty file is rejected here instead of throwing.
            if (crashVersion == null || !crashVersion.equals(StringDecoder._se_v1("").intern())) {
                x4.b(StringDecoder._se_v1("").intern(), crashVersion);
                return null;
            }
            Map<String, String> crashInfo = new HashMap<>();
            // The records alternate between a key and its value.
            String lastKey = null;
            while (true) {
                String line = a(inBr);
                // The reader also returns null on a read error, and it drops trailing bytes that
                // have no zero terminator, so either case simply ends the pairing.
                if (line == null) {
                    break;
                }
                // Strings alternate key and value. "k1","v1","k2","v2" gives {k1=v1, k2=v2}, and a
                // repeated key keeps its last value because put replaces it.
                if (lastKey == null) {
                    lastKey = line;
                } else {
                    crashInfo.put(lastKey, line);
                    lastKey = null;
                }
            }
            // A leftover key with no value means the record was cut short, so the whole record is
            // rejected and the orphan key is logged.
            if (lastKey != null) {
                x4.b(StringDecoder._se_v1("").intern(), lastKey);
                return null;
            }
            CrashDetailBean detail = a(context, crashInfo, handler);
            return detail;
        } catch (IOException e3) {
            e3.printStackTrace();
            return null;
        } finally {
            // The finally block runs on every exit, including the early returns above, so the
            // stream is always closed once opened.
            if (inBr != null) {
                try {
                    inBr.close();
                } catch (IOException e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    /**
     * The two defaults are fallbacks. defaultNumber is used where the value goes to
     * Long.parseLong, and defaultText for text fields. Any exception after validation is caught at
     * the end and becomes null.
     */
    public static CrashDetailBean a(Context context, Map<String, String> crashInfo, NativeExceptionHandler handler) {
        String defaultNumber = StringDecoder._se_v1("").intern();
        String defaultText = StringDecoder._se_v1("").intern();
        if (!a(crashInfo, context)) {
            return null;
        }
        // One map entry packs several named integers, and c(String) unpacks them. A null result
        // means that entry is missing or malformed.
        Map<String, Integer> recordNumInfo = c(crashInfo.get(StringDecoder._se_v1("").intern()));
        if (recordNumInfo == null) {
            x4.b(StringDecoder._se_v1("").intern(), new Object[]{crashInfo.size()});
            return null;
        }
        try {
            // The results are thrown away, but a missing entry throws NullPointerException here.
            // The final catch turns that into null, so both entries are in effect required.
            recordNumInfo.get(StringDecoder._se_v1("").intern()).intValue();
            recordNumInfo.get(StringDecoder._se_v1("").intern()).intValue();
            String crashType = crashInfo.get(StringDecoder._se_v1("").intern());
            // A missing or empty crash type rejects the record.
            if (TextUtils.isEmpty(crashType)) {
                x4.b(StringDecoder._se_v1("").intern());
                return null;
            }
            String refer = a(crashInfo, StringDecoder._se_v1("").intern(), defaultText);
            String rawCrashUuid = a(crashInfo, StringDecoder._se_v1("").intern(), defaultText);
            String crashCrc32 = crashInfo.get(StringDecoder._se_v1("").intern());
            String tempCrashController = e(crashInfo);
            String sdkVersion = a(crashInfo, StringDecoder._se_v1("").intern(), "");
            Integer count = recordNumInfo.get(StringDecoder._se_v1("").intern());
            // When this count is positive, the uuid text gets refer inserted between two markers,
            // and refer itself is replaced by a fixed string.
            if (count != null && count.intValue() > 0) {
                rawCrashUuid = rawCrashUuid + StringDecoder._se_v1("").intern() + refer + StringDecoder._se_v1("").intern();
                refer = StringDecoder._se_v1("").intern();
            }
            byte[] bin = f(crashInfo);
            String labelWithCount = b(crashInfo, recordNumInfo);
            String keyWithCount = c(crashInfo, recordNumInfo);
            String valueWithCount = a(crashInfo, recordNumInfo);
            Map<String, String> infosMap = c(crashInfo);
            // Casting to long before multiplying avoids int overflow. The first value is scaled up
            // by 1000 and the second divided by 1000 with integer division: 12 and 345678 give
            // 12000 + 345 = 12345.
            long crashtime = (((long) recordNumInfo.get(StringDecoder._se_v1("").intern()).intValue()) * 1000) + (((long) recordNumInfo.get(StringDecoder._se_v1("").intern()).intValue()) / 1000);
            String appVersion = a(crashInfo, StringDecoder._se_v1("").intern(), defaultText);
            // The combined controller text from e(Map) is filtered by a(String), which drops every
            // line that contains a marker.
            String nativeRegMap = a(tempCrashController);
            String nativeLog = crashInfo.get(StringDecoder._se_v1("").intern());
            String nativeErrno = crashInfo.get(StringDecoder._se_v1("").intern());
            // A missing value falls back to defaultNumber. A present but non-numeric value throws
            // NumberFormatException, and the catch below turns that into null.
            long logCat = Long.parseLong(a(crashInfo, StringDecoder._se_v1("").intern(), defaultNumber));
            long endX = Long.parseLong(a(crashInfo, StringDecoder._se_v1("").intern(), defaultNumber));
            long launchTime = Long.parseLong(a(crashInfo, StringDecoder._se_v1("").intern(), defaultNumber));
            long threadIDNative = Long.parseLong(a(crashInfo, StringDecoder._se_v1("").intern(), defaultNumber));
            // The handler may return null. In that case no detail packaging or overrides happen
            // and null is returned.
            CrashDetailBean detail = handler.packageCrashBasicDatas(keyWithCount, crashtime, rawCrashUuid, appVersion, nativeRegMap, a(crashInfo, StringDecoder._se_v1("").intern(), ""), refer, labelWithCount, a(crashInfo, StringDecoder._se_v1("").intern(), defaultText), nativeLog, nativeErrno, crashType);
            if (detail != null) {
                handler.packageCrashDetailDatas(detail, valueWithCount, bin, infosMap, false, logCat, endX, launchTime, threadIDNative);
                // Each override passes the bean's current field as the default, so an absent key
                // leaves the value the handler set.
                detail.v = a(crashInfo, StringDecoder._se_v1("").intern(), detail.v);
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{detail.v});
                detail.l = a(crashInfo, StringDecoder._se_v1("").intern(), detail.l);
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{detail.l});
                detail.k = a(crashInfo, StringDecoder._se_v1("").intern(), detail.k);
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{detail.k});
                // Unlike its neighbours, m0 is reset to an empty string when its key is absent.
                detail.m0 = a(crashInfo, StringDecoder._se_v1("").intern(), "");
                x4.a(StringDecoder._se_v1("").intern(), new Object[]{detail.m0});
                detail.j = a(crashInfo, StringDecoder._se_v1("").intern(), detail.j);
                detail.i = a(crashInfo, StringDecoder._se_v1("").intern(), detail.i);
                detail.m = a(crashInfo, StringDecoder._se_v1("").intern(), detail.m);
                detail.n = a(crashInfo, StringDecoder._se_v1("").intern(), detail.n);
                detail.F = a(crashInfo, StringDecoder._se_v1("").intern(), detail.F);
                // h and c0 are case-insensitive flag checks. b0 is a parsed long, or -1 when
                // missing or invalid.
                detail.h = a(crashInfo);
                detail.c0 = b(crashInfo);
                detail.b0 = d(crashInfo);
                detail.I = null;
                detail.p = null;
                detail.t = true;
                detail.e = sdkVersion;
                // Copies four more record entries onto the bean; absent ones are stored as empty
                // strings.
                a(crashInfo, detail);
                g5.b(detail);
                return detail;
            }
            return detail;
        } catch (Throwable e) {
            x4.b(ValueEncoder.concat(StringDecoder._se_v1("").intern(), e));
            return null;
        }
    }

    /**
     * A null value counts as absent. If map.get itself throws, for example on a null map, the
     * exception is logged and the default is returned.
     */
    public static <KeyT, ValueT> ValueT a(Map<KeyT, ValueT> map, KeyT key, ValueT defaultValue) {
        try {
            ValueT value = map.get(key);
            return value != null ? value : defaultValue;
        } catch (Exception e) {
            x4.b(e);
            return defaultValue;
        }
    }

    // Reads one zero-terminated string; returns null at the end of the stream.
    public static String a(BufferedInputStream bufferedInputStream) throws IOException {
        if (bufferedInputStream == null) {
            return null;
        }
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream(1024);
            while (true) {
                // Reads one byte at a time, which the buffered stream keeps cheap. A zero byte
                // ends the current string.
                int r = bufferedInputStream.read();
                if (r == -1) {
                    // Bytes gathered before the stream ends without a zero terminator are
                    // discarded.
                    return null;
                } else if (r == 0) {
                    String str = new String(bos.toByteArray(), StringDecoder._se_v1("").intern());
                    return str;
                } else {
                    bos.write(r);
                }
            }
        } catch (Throwable e) {
            x4.b(e);
            return null;
        } finally {
            if (bos != null) {
                bos.close();
            }
        }
    }

    /**
     * Null gives an empty string. Since String.split takes a regular expression, the marker is
     * matched as a pattern.
     */
    public static String a(String src) {
        if (src == null) {
            return "";
        }
        String singleMarker = StringDecoder._se_v1("").intern();
        String[] lines = src.split(singleMarker);
        // split never returns null. The length is zero only when src is made up entirely of
        // separator matches, and then src is returned unchanged.
        if (lines == null || lines.length == 0) {
            return src;
        }
        StringBuilder sb = new StringBuilder();
        // Lines containing the filter text are dropped and every kept line is followed by the
        // marker, so the result ends with a marker even if src did not. Lines L1, L2, L3, with L2
        // containing the text, give L1, marker, L3, marker.
        for (String line : lines) {
            if (!line.contains(StringDecoder._se_v1("").intern())) {
                sb.append(line);
                sb.append(singleMarker);
            }
        }
        return sb.toString();
    }

    /**
     * The -1 time check comes first and is logged. A null path or a non-positive bufForKeyValue
     * returns null silently.
     */
    public static String a(String fileLen, int bufForKeyValue, int remaining, int iTotalLimit, String bufferKeyAddition, long crashTime) {
        if (-1 == crashTime) {
            x4.a("");
            return null;
        } else if (fileLen == null || bufForKeyValue <= 0) {
            return null;
        } else {
            File kvFile = new File(fileLen);
            if (!kvFile.exists() || !kvFile.canRead()) {
                return null;
            }
            x4.d(StringDecoder._se_v1("").intern(), new Object[]{kvFile.length(), kvFile.getAbsolutePath()});
            // The file is queued for deletion before it is read, so a later cleanup removes it
            // even if reading fails.
            dd.e.add(kvFile);
            x4.a(LogState.DEBUG, StringDecoder._se_v1("").intern(), new Object[0]);
            try {
                // All four limits and crashTime are passed straight to ReportUtils.readLogLines.
                // Any Throwable is logged as a warning and gives null.
                return ReportUtils.readLogLines(new BufferedReader(new InputStreamReader(new FileInputStream(kvFile), StringDecoder._se_v1("").intern())), bufForKeyValue, remaining, iTotalLimit, bufferKeyAddition, crashTime);
            } catch (Throwable e) {
                x4.a(LogState.WARN, e);
                return null;
            }
        }
    }

    /**
     * Joins two sections from the same file, a column-formatted one from c and a line-wrapped one
     * from b. Each section has its own header, and the separator is added only when both are
     * present. The result is empty when neither section is found, and null only for null
     * arguments.
     */
    public static String a(String nativeLog, String isReportMainProcess) {
        if (nativeLog == null || isReportMainProcess == null) {
            return null;
        }
        StringBuilder stringBuffer = new StringBuilder();
        String stack = c(nativeLog, isReportMainProcess);
        if (stack != null && !stack.isEmpty()) {
            stringBuffer.append(StringDecoder._se_v1("").intern());
            stringBuffer.append(stack);
        }
        String ensureLine = b(nativeLog, isReportMainProcess);
        if (ensureLine != null && !ensureLine.isEmpty()) {
            if (stringBuffer.length() > 0) {
                stringBuffer.append(StringDecoder._se_v1("").intern());
            }
            stringBuffer.append(StringDecoder._se_v1("").intern());
            stringBuffer.append(ensureLine);
        }
        return stringBuffer.toString();
    }

    /**
     * When the count exists, the value is followed by the count between two markers, giving value,
     * open marker, 3, close marker for a count of 3. Otherwise the value, or its default, is
     * returned alone. b and c below use the same shape.
     */
    public static String a(Map<String, String> props, Map<String, Integer> keyValueCounts) {
        String valueStr = a(props, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        Integer valueCount = keyValueCounts.get(StringDecoder._se_v1("").intern());
        if (valueCount != null) {
            return valueStr + StringDecoder._se_v1("").intern() + valueCount + StringDecoder._se_v1("").intern();
        }
        return valueStr;
    }

    /**
     * Does nothing if either argument is null. Missing entries are stored as empty strings.
     */
    public static void a(Map<String, String> props, CrashDetailBean bean) {
        if (props != null && bean != null) {
            String firstValue = a(props, StringDecoder._se_v1("").intern(), "");
            bean.a(StringDecoder._se_v1("").intern(), firstValue);
            String secondValue = a(props, StringDecoder._se_v1("").intern(), "");
            bean.a(StringDecoder._se_v1("").intern(), secondValue);
            String thirdKey = StringDecoder._se_v1("").intern();
            bean.a(thirdKey, a(props, thirdKey, ""));
            String fourthKey = StringDecoder._se_v1("").intern();
            bean.a(fourthKey, a(props, fourthKey, ""));
        }
    }

    /**
     * The three fixed names in tombDir are queued before deletion. With bClearTombDir set,
     * zero-length files are also removed from tombDir and its parent. A null tombDir still deletes
     * whatever is already queued.
     */
    public static void a(boolean bClearTombDir, String tombDir) {
        if (tombDir != null) {
            dd.e.add(new File(tombDir, StringDecoder._se_v1("").intern()));
            dd.e.add(new File(tombDir, StringDecoder._se_v1("").intern()));
            dd.e.add(new File(tombDir, StringDecoder._se_v1("").intern()));
            if (bClearTombDir) {
                b(tombDir);
                b(FileUtil.getFileParentPath(tombDir));
            }
        }
        List<File> files = dd.e;
        if (files != null && files.size() > 0) {
            for (File f : dd.e) {
                // Only files that exist and are writable are deleted, and each deletion is logged.
                if (f.exists() && f.canWrite()) {
                    f.delete();
                    x4.a(StringDecoder._se_v1("").intern(), new Object[]{f.getAbsoluteFile()});
                }
            }
        }
    }

    /**
     * A missing entry is false. Otherwise the entry is compared to a fixed value ignoring case.
     */
    public static boolean a(Map<String, String> map) {
        String value = map.get(StringDecoder._se_v1("").intern());
        return value != null ? value.equalsIgnoreCase(StringDecoder._se_v1("").intern()) : false;
    }

    /**
     * Requires a UserMetaData instance for the context and a non-blank required entry. Each
     * failure is logged and returns false.
     */
    public static boolean a(Map<String, String> props, Context context) {
        if (props == null) {
            return false;
        }
        if (UserMetaData.getInstance(context) == null) {
            x4.b(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }
        String recordValue = props.get(StringDecoder._se_v1("").intern());
        if (recordValue != null && recordValue.trim().length() > 0) {
            return true;
        }
        x4.b(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }

    /**
     * Returns null when the file cannot be opened or its first line does not start with prefix.
     * Every later line is wrapped between two markers, and the reader is closed on every path.
     */
    public static String b(String path, String prefix) {
        BufferedReader bufferedReader = ReportUtils.openFileReaderIn(path, StringDecoder._se_v1("").intern());
        if (bufferedReader == null) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            String startLine = bufferedReader.readLine();
            if (startLine == null || !startLine.startsWith(prefix)) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    x4.b(e);
                }
                return null;
            }
            while (true) {
                String ensureLine = bufferedReader.readLine();
                if (ensureLine == null) {
                    break;
                }
                builder.append(StringDecoder._se_v1("").intern());
                builder.append(ensureLine);
                builder.append(StringDecoder._se_v1("").intern());
            }
            String data = builder.toString();
            try {
                bufferedReader.close();
                return data;
            } catch (Exception e2) {
                x4.b(e2);
                return data;
            }
        } catch (Throwable e3) {
            try {
                x4.b(e3);
            } catch (Throwable logError) {
                try {
                    bufferedReader.close();
                } catch (Exception e4) {
                    x4.b(e4);
                }
                throw logError;
            }
            try {
                bufferedReader.close();
            } catch (Exception e22) {
                x4.a(LogState.WARN, e22);
            }
            return null;
        }
    }

    public static String b(Map<String, String> props, Map<String, Integer> keyValueCounts) {
        String valueStr = a(props, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        Integer valueCount = keyValueCounts.get(StringDecoder._se_v1("").intern());
        if (valueCount != null) {
            return valueStr + StringDecoder._se_v1("").intern() + valueCount + StringDecoder._se_v1("").intern();
        }
        return valueStr;
    }

    /**
     * Non-recursive: only direct children of a readable directory are checked, and only
     * zero-length, readable, writable ones are deleted. Errors are logged and swallowed.
     */
    public static void b(String dirPath) {
        if (dirPath != null) {
            try {
                File dir = new File(dirPath);
                if (dir.canRead() && dir.isDirectory()) {
                    File[] list = dir.listFiles();
                    if (list != null) {
                        for (File f : list) {
                            if (f.canRead() && f.canWrite() && f.length() == 0) {
                                f.delete();
                                x4.a(StringDecoder._se_v1("").intern(), f.getAbsoluteFile());
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                x4.b(t);
            }
        }
    }

    /**
     * The same case-insensitive check as a(Map), but the raw value is logged first.
     */
    public static boolean b(Map<String, String> map) {
        String value = map.get(StringDecoder._se_v1("").intern());
        if (value != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{value});
            return value.equalsIgnoreCase(StringDecoder._se_v1("").intern());
        }
        return false;
    }

    /**
     * Returns null when the file cannot be opened or its first line does not start with prefix.
     * The remaining lines are laid out as a table, four entries per row.
     */
    public static String c(String path, String prefix) {
        BufferedReader bufferedReader = ReportUtils.openFileReaderIn(path, StringDecoder._se_v1("").intern());
        if (bufferedReader == null) {
            return null;
        }
        try {
            StringBuilder builder = new StringBuilder();
            String startLine = bufferedReader.readLine();
            if (startLine == null || !startLine.startsWith(prefix)) {
                try {
                    bufferedReader.close();
                } catch (Exception e) {
                    x4.b(e);
                }
                return null;
            }
            String padding = StringDecoder._se_v1("").intern();
            int columnWidth = 18;
            int lineCount = 0;
            int lastLineLength = 0;
            // Four entries per row; every entry after the first is padded to the column width.
            while (true) {
                String line = bufferedReader.readLine();
                String lineBreak = StringDecoder._se_v1("").intern();
                if (line == null) {
                    String ensureLine = builder.append(lineBreak).toString();
                    try {
                        bufferedReader.close();
                        return ensureLine;
                    } catch (Exception e) {
                        x4.b(e);
                        return ensureLine;
                    }
                }
                // A new row starts at every fourth entry. Each row after the first is preceded by
                // a line break, and each row begins with a row prefix.
                if (lineCount % 4 == 0) {
                    if (lineCount > 0) {
                        builder.append(lineBreak);
                    }
                    builder.append(StringDecoder._se_v1("").intern());
                } else {
                    // Once an entry outside the first column is longer than 16 characters, the
                    // width becomes 28 for it and every later entry.
                    if (line.length() > 16) {
                        columnWidth = 28;
                    }
                    // The padding length is the width minus the previous entry's length, so
                    // entries start a fixed distance apart: after "abc" at width 18 it is 15. This
                    // needs lastLineLength at most columnWidth, otherwise substring throws and the
                    // catch returns null.
                    builder.append(padding.substring(0, columnWidth - lastLineLength));
                }
                lastLineLength = line.length();
                builder.append(line);
                lineCount++;
            }
        } catch (Throwable e2) {
            try {
                x4.b(e2);
            } catch (Throwable logError) {
                try {
                    bufferedReader.close();
                } catch (Exception e4) {
                    x4.b(e4);
                }
                throw logError;
            }
            try {
                bufferedReader.close();
            } catch (Exception e3) {
                x4.a(LogState.WARN, e3);
            }
            return null;
        }
    }

    public static String c(Map<String, String> props, Map<String, Integer> keyValueCounts) {
        String valueStr = a(props, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        Integer valueCount = keyValueCounts.get(StringDecoder._se_v1("").intern());
        if (valueCount != null) {
            return valueStr + StringDecoder._se_v1("").intern() + valueCount + StringDecoder._se_v1("").intern();
        }
        return valueStr;
    }

    /**
     * Each item must split into exactly two parts, a name and an integer. A wrong part count or a
     * non-numeric value rejects the whole string with null, and a repeated name keeps its last
     * value.
     */
    public static Map<String, Integer> c(String intStr) {
        if (intStr == null) {
            return null;
        }
        try {
            Map<String, Integer> intMap = new HashMap<>();
            for (String kvStr : intStr.split(StringDecoder._se_v1("").intern())) {
                String[] intItem = kvStr.split(StringDecoder._se_v1("").intern());
                if (intItem.length == 2) {
                    intMap.put(intItem[0], Integer.valueOf(Integer.parseInt(intItem[1])));
                } else {
                    x4.b(StringDecoder._se_v1("").intern(), kvStr);
                    return null;
                }
            }
            return intMap;
        } catch (Exception e) {
            x4.b(StringDecoder._se_v1("").intern(), new Object[]{intStr});
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Unlike c(String), malformed items are skipped silently instead of failing. A missing entry
     * returns null, not an empty map.
     */
    public static Map<String, String> c(Map<String, String> props) {
        String rawStr = props.get(StringDecoder._se_v1("").intern());
        if (rawStr != null) {
            Map<String, String> keyValueMaps = new HashMap<>();
            for (String kvStr : rawStr.split(StringDecoder._se_v1("").intern())) {
                String[] kvItem = kvStr.split(StringDecoder._se_v1("").intern());
                if (kvItem.length == 2) {
                    keyValueMaps.put(kvItem[0], kvItem[1]);
                }
            }
            return keyValueMaps;
        }
        return null;
    }

    /**
     * Returns -1 both when the entry is missing and when it is not a valid long. The stack trace
     * is printed only if the warning log call returns false.
     */
    public static long d(Map<String, String> props) {
        String value = props.get(StringDecoder._se_v1("").intern());
        if (value != null) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{value});
            try {
                return Long.parseLong(value);
            } catch (NumberFormatException e) {
                if (!x4.a(LogState.WARN, e)) {
                    e.printStackTrace();
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Uses a default for the base value, and appends the extra entry after a separator only when
     * it exists.
     */
    public static String e(Map<String, String> info) {
        String str = a(info, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        String extra = info.get(StringDecoder._se_v1("").intern());
        if (extra != null) {
            return str + StringDecoder._se_v1("").intern() + extra;
        }
        return str;
    }

    /**
     * Compresses the buffer text through ReportUtils with no file. Returns null when the entry is
     * missing or empty.
     */
    public static byte[] f(Map<String, String> props) {
        String kvBuffer = props.get(StringDecoder._se_v1("").intern());
        if (kvBuffer != null && !kvBuffer.isEmpty()) {
            return ReportUtils.zipBytesWithFile((File) null, kvBuffer, StringDecoder._se_v1("").intern());
        }
        return null;
    }
}
