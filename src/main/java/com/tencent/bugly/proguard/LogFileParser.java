/*
 * Walks a text log file line by line and hands what it finds to a LogVisitor. It reports a header
 * line with its pid, time and name, then a run of entry lines for that header, each followed by a
 * three-line block and a stack block, until a pid line ends the section. Every visitor method
 * returns whether to keep going, and a false return closes the file and stops the scan. findRecord
 * and parseRecord each drive scan with an anonymous visitor that fills one ParsedRecord, returning
 * it only when pid, timestamp and name are all set.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LogFileParser {
    public static final String EMPTY_1 = "";
    public static final String EMPTY_2 = "";
    public static final String EMPTY_3 = "";
    public static final String EMPTY_4 = "";
    public static final String EMPTY_5 = "";

    /**
     * Callbacks for scan, called in file order; each returns true to continue or false to close
     * the file and stop.
     */
    public interface LogVisitor {
        boolean acceptFile(String file, long lastModified, long fileSize);

        boolean acceptHeader(long pid, long timestamp, String name);

        boolean acceptPid(long pid);

        boolean onEntry(String state, int priority, String schedInfo, String stack, boolean isDaemon);
    }

    /**
     * Filled by the visitors in findRecord and parseRecord. entries maps an entry name to a
     * three-element array holding the three-line block, the stack block and the priority.
     */
    public static class ParsedRecord {
        public Map<String, String[]> entries;
        public String name;
        public long pid;
        public long timestamp;
    }

    /**
     * Consumes exactly three lines, each followed by a fixed suffix; if the stream ends first it
     * returns null and the lines already read are lost.
     */
    public static String readThreeLines(BufferedReader br) throws IOException {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < 3; i++) {
            String line = br.readLine();
            if (line == null) {
                return null;
            }
            sb.append(line.concat(StringDecoder._se_v1("").intern()));
        }
        return sb.toString();
    }

    /** Reads lines up to the next blank line or the end of the stream. */
    public static String readBlock(BufferedReader br) throws IOException {
        StringBuffer sb = new StringBuffer();
        while (true) {
            String line = br.readLine();
            if (line == null || line.trim().length() <= 0) {
                return sb.toString();
            }
            sb.append(line.concat(StringDecoder._se_v1("").intern()));
        }
    }

    /**
     * Needs a non-null path and visitor, an existing file and acceptFile returning true before
     * anything is read; otherwise it returns at once without calling the other visitor methods.
     */
    public static void scan(String path, LogVisitor visitor) {
        String separator = StringDecoder._se_v1("").intern();
        if (path != null && visitor != null) {
            File file = new File(path);
            if (file.exists() && visitor.acceptFile(path, file.lastModified(), file.length())) {
                BufferedReader br = null;
                try {
                    try {
                        br = new BufferedReader(new FileReader(file));
                        Pattern PTN_HEADER = Pattern.compile(StringDecoder._se_v1("").intern());
                        Pattern PTN_PID = Pattern.compile(StringDecoder._se_v1("").intern());
                        Pattern PTN_COMMAND_PREFIX = Pattern.compile(StringDecoder._se_v1("").intern());
                        Pattern PTN_RECENT_CHANGES = Pattern.compile(StringDecoder._se_v1("").intern());
                        DateFormat sdf = new SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US);
                        headerLoop:
                        while (true) {
                            // Reaching end of file while looking for a header is the normal way
                            // the scan finishes.
                            Object[] headerInfo = readUntilMatch(br, PTN_HEADER);
                            if (headerInfo == null) {
                                try {
                                    br.close();
                                } catch (IOException e2) {
                                    if (!LogHelper.warnThrowable(e2)) {
                                        e2.printStackTrace();
                                    }
                                }
                                return;
                            }
                            // The command line must follow the header; if it never does, a warning
                            // is logged and the scan ends.
                            Object[] commandInfo = readUntilMatch(br, PTN_COMMAND_PREFIX);
                            if (commandInfo == null) {
                                LogHelper.warn(StringDecoder._se_v1("").intern());
                                try {
                                    br.close();
                                } catch (IOException e2) {
                                    if (!LogHelper.logThrowable(LogState.WARN, e2)) {
                                        e2.printStackTrace();
                                    }
                                }
                                return;
                            }
                            // The header is split on a fixed separator: field 2 holds the pid, and
                            // fields 4 and 5, joined by a fixed string, are parsed with sdf into
                            // epoch milliseconds. A short header or an unparseable field throws,
                            // and the catch below turns that into a logged warning and a closed
                            // file.
                            String[] settingInfo = headerInfo[1].toString().split(separator);
                            long pid = Long.parseLong(settingInfo[2]);
                            long timestamp = sdf.parse(settingInfo[4] + StringDecoder._se_v1("").intern() + settingInfo[5]).getTime();
                            // Group 1 of the command pattern is the name passed to acceptHeader.
                            Matcher m = PTN_COMMAND_PREFIX.matcher(commandInfo[1].toString());
                            m.find();
                            m.group(1);
                            if (!visitor.acceptHeader(pid, timestamp, m.group(1))) {
                                try {
                                    br.close();
                                } catch (IOException e2) {
                                    if (!LogHelper.warnThrowable(e2)) {
                                        e2.printStackTrace();
                                    }
                                }
                                return;
                            }
                            while (true) {
                                // PTN_RECENT_CHANGES is tried before PTN_PID, so a line matching
                                // both counts as an entry; non-matching lines in between are
                                // skipped.
                                Object[] scopeInfo = readUntilMatch(br, PTN_RECENT_CHANGES, PTN_PID);
                                if (scopeInfo == null) {
                                    // End of file here returns to the header search, which then
                                    // also hits end of file and closes the reader.
                                    continue headerLoop;
                                }
                                if (scopeInfo[0] != PTN_RECENT_CHANGES) {
                                    // A pid line closes the current header's section: field 2 of
                                    // the split goes to acceptPid, and if that allows it, scanning
                                    // resumes at the next header after this line.
                                    if (!visitor.acceptPid(Long.parseLong(scopeInfo[1].toString().split(separator)[2]))) {
                                        try {
                                            br.close();
                                        } catch (IOException e2) {
                                            if (!LogHelper.warnThrowable(e2)) {
                                                e2.printStackTrace();
                                            }
                                        }
                                        return;
                                    }
                                    continue headerLoop;
                                }
                                // The first match of one pattern, minus its first and last
                                // characters, is the entry name, and the daemon flag is whether a
                                // fixed substring occurs. The priority is the integer after the
                                // first marker in the match of a second pattern. If either pattern
                                // finds nothing, group() throws and the scan ends through the
                                // catch.
                                String s = scopeInfo[1].toString();
                                Matcher m1 = Pattern.compile(StringDecoder._se_v1("").intern()).matcher(s);
                                m1.find();
                                String name = m1.group();
                                name = name.substring(1, name.length() - 1);
                                boolean isDaemon = s.contains(StringDecoder._se_v1("").intern());
                                m1 = Pattern.compile(StringDecoder._se_v1("").intern()).matcher(s);
                                m1.find();
                                String priority = m1.group();
                                // Arguments are evaluated left to right, so the three-line block
                                // is read before the stack block, which runs to the next blank
                                // line.
                                if (!visitor.onEntry(name, Integer.parseInt(priority.substring(priority.indexOf(StringDecoder._se_v1("").intern()) + 1)), readThreeLines(br), readBlock(br), isDaemon)) {
                                    try {
                                        br.close();
                                    } catch (IOException e2) {
                                        if (!LogHelper.warnThrowable(e2)) {
                                            e2.printStackTrace();
                                        }
                                    }
                                    return;
                                }
                            }
                        }
                    } catch (Exception e) {
                        if (!LogHelper.warnThrowable(e)) {
                            e.printStackTrace();
                        }
                        String format = StringDecoder._se_v1("").intern();
                        Object[] args = {e.getClass().getName(), "" + e.getMessage()};
                        LogHelper.log(LogState.WARN, format, args);
                        if (br != null) {
                            try {
                                br.close();
                            } catch (IOException e2) {
                                if (!LogHelper.logThrowable(LogState.WARN, e2)) {
                                    e2.printStackTrace();
                                }
                            }
                        }
                        return;
                    }
                } catch (Throwable th) {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e2) {
                            if (!LogHelper.warnThrowable(e2)) {
                                e2.printStackTrace();
                            }
                        }
                    }
                    throw th;
                }
            }
        }
    }

    /** Returns the first pattern that matches a following line together with that line. */
    public static Object[] readUntilMatch(BufferedReader br, Pattern... patterns) throws IOException {
        Object[] result = null;
        if (br != null) {
            if (patterns != null) {
                while (true) {
                    String line = br.readLine();
                    if (line == null) {
                        break;
                    }
                    for (Pattern pattern : patterns) {
                        if (pattern.matcher(line).matches()) {
                            Object[] found = new Object[2];
                            found[0] = pattern;
                            found[1] = line;
                            result = found;
                            break;
                        }
                    }
                    if (result != null) {
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Looks for the first header whose name equals spec. Headers with other names are passed over,
     * and their entries are dropped because the record is still empty. At the matching header the
     * record takes its pid, name and timestamp. If keepTrace is false the scan stops there with no
     * entries; if true it collects entries until the next pid line, which acceptPid then refuses
     * because the record is complete. Returns null when no header matched or pid or timestamp is
     * not positive.
     */
    public static ParsedRecord findRecord(final String spec, String fileName, final boolean keepTrace) {
        if (fileName == null || spec == null) {
            return null;
        }
        final ParsedRecord record = new ParsedRecord();
        LogVisitor visitor = new LogVisitor() {
            @Override
            public boolean acceptFile(String file, long lastModified, long fileSize) {
                return true;
            }

            @Override
            public boolean acceptPid(long pid) {
                Object[] args = {pid};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                // Keeps scanning past sections only while the target header has not yet filled the
                // record.
                return record.pid <= 0 || record.timestamp <= 0 || record.name == null;
            }

            @Override
            public boolean acceptHeader(long pid, long timestamp, String name) {
                Object[] args = {name};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                if (!name.equals(spec)) {
                    return true;
                }
                record.pid = pid;
                record.name = name;
                record.timestamp = timestamp;
                return keepTrace;
            }

            @Override
            public boolean onEntry(String state, int priority, String schedInfo, String stack, boolean isDaemon) {
                Object[] args = {state};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                if (record.pid > 0 && record.timestamp > 0 && record.name != null) {
                    if (record.entries == null) {
                        record.entries = new HashMap<>();
                    }
                    // A later entry with the same name replaces the earlier array.
                    record.entries.put(state, new String[]{schedInfo, stack, ValueEncoder.concat("", priority)});
                }
                return true;
            }
        };
        scan(fileName, visitor);
        if (record.pid <= 0 || record.timestamp <= 0 || record.name == null) {
            return null;
        }
        return record;
    }

    /**
     * Takes the first header whatever its name. If keepTrace is false the scan stops after that
     * header; if true it collects that header's entries until the first pid line, where acceptPid
     * always stops the scan. Missing or non-positive fields give an error log and null.
     */
    public static ParsedRecord parseRecord(String fileName, final boolean keepTrace) {
        if (fileName == null) {
            LogHelper.error("", fileName);
            return null;
        }
        final ParsedRecord record = new ParsedRecord();
        LogVisitor visitor = new LogVisitor() {
            @Override
            public boolean acceptFile(String file, long lastModified, long fileSize) {
                return true;
            }

            @Override
            public boolean acceptPid(long pid) {
                Object[] args = {pid};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                return false;
            }

            @Override
            public boolean acceptHeader(long pid, long timestamp, String name) {
                Object[] args = {name};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                record.pid = pid;
                record.name = name;
                record.timestamp = timestamp;
                return keepTrace;
            }

            @Override
            public boolean onEntry(String state, int priority, String schedInfo, String stack, boolean isDaemon) {
                Object[] args = {state};
                LogHelper.debug(StringDecoder._se_v1("").intern(), args);
                if (record.entries == null) {
                    record.entries = new HashMap<>();
                }
                record.entries.put(state, new String[]{schedInfo, stack, ValueEncoder.concat("", priority)});
                return true;
            }
        };
        scan(fileName, visitor);
        if (record.pid > 0 && record.timestamp > 0 && record.name != null) {
            return record;
        }
        LogHelper.error("", record.pid + " " + record.timestamp + " " + record.name);
        return null;
    }
}
