package com.tencent.bugly.common.utils.cpu;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读 /proc 文件：按格式数组（与 android.os.Process 的 PROC_* 标志相同：低 8 位为字段结束符，另有合并、括号、
 * 输出为文本 / 长整数 / 浮点数等标志）逐个字段切分并取出输出字段；查进程所属的 uid
 */
public class Process {
    public static final int PROC_TERM_MASK = 0xff;
    public static final int PROC_COMBINE = 0x100;
    public static final int PROC_PARENS = 0x200;
    public static final int PROC_QUOTES = 0x400;
    public static final int PROC_CHAR = 0x800;
    public static final int PROC_OUT_STRING = 0x1000;
    public static final int PROC_OUT_LONG = 0x2000;
    public static final int PROC_OUT_FLOAT = 0x4000;

    public static final int MAX_FILE_SIZE = 256 * 1024;

    public static boolean readProcFile(String file, int[] format, String[] outStrings, long[] outLongs,
                                       float[] outFloats) {
        byte[] buffer = new byte[MAX_FILE_SIZE];
        int length = 0;
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while (length < buffer.length && (n = in.read(buffer, length, buffer.length - length)) > 0) {
                length += n;
            }
        } catch (IOException e) {
            return false;
        }
        return parseProcLine(buffer, 0, length, format, outStrings, outLongs, outFloats);
    }

    /** 按 format 切分 buffer[startIndex, endIndex)；字段不够时为 false，各输出数组按输出字段的序号填入 */
    public static boolean parseProcLine(byte[] buffer, int startIndex, int endIndex, int[] format,
                                        String[] outStrings, long[] outLongs, float[] outFloats) {
        int i = startIndex;
        int di = 0;
        for (int mode : format) {
            if ((mode & PROC_PARENS) != 0) {
                i++;
            } else if ((mode & PROC_QUOTES) != 0) {
                if (i < endIndex && buffer[i] == '"') {
                    i++;
                } else {
                    mode &= ~PROC_QUOTES;
                }
            }
            byte term = (byte) (mode & PROC_TERM_MASK);
            int start = i;
            if (i >= endIndex) {
                return false;
            }
            int end = -1;
            if ((mode & PROC_PARENS) != 0) {
                while (i < endIndex && buffer[i] != ')') {
                    i++;
                }
                end = i;
                i++;
            } else if ((mode & PROC_QUOTES) != 0) {
                while (i < endIndex && buffer[i] != '"') {
                    i++;
                }
                end = i;
                i++;
            }
            while (i < endIndex && buffer[i] != term) {
                i++;
            }
            if (end < 0) {
                end = i;
            }
            if (i < endIndex) {
                i++;
                if ((mode & PROC_COMBINE) != 0) {
                    while (i < endIndex && buffer[i] == term) {
                        i++;
                    }
                }
            }
            if ((mode & (PROC_OUT_FLOAT | PROC_OUT_LONG | PROC_OUT_STRING)) != 0) {
                String text = new String(buffer, start, Math.max(end - start, 0), StandardCharsets.US_ASCII);
                if ((mode & PROC_OUT_FLOAT) != 0 && outFloats != null && di < outFloats.length) {
                    outFloats[di] = parseFloat(text);
                }
                if ((mode & PROC_OUT_LONG) != 0 && outLongs != null && di < outLongs.length) {
                    outLongs[di] = (mode & PROC_CHAR) != 0 ? (end > start ? buffer[start] : 0) : parseLong(text);
                }
                if ((mode & PROC_OUT_STRING) != 0 && outStrings != null && di < outStrings.length) {
                    outStrings[di] = text;
                }
                di++;
            }
        }
        return true;
    }

    /** 开头的十进制整数（可带符号），没有时为 0 */
    private static long parseLong(String text) {
        String s = text.trim();
        int j = 0;
        if (j < s.length() && (s.charAt(j) == '-' || s.charAt(j) == '+')) {
            j++;
        }
        while (j < s.length() && Character.isDigit(s.charAt(j))) {
            j++;
        }
        try {
            return Long.parseLong(s.substring(0, j));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static float parseFloat(String text) {
        try {
            return Float.parseFloat(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** 进程所属的 uid（/proc/pid/status 的 Uid 行的第一个值），读不到时为 -1 */
    public static int queryCpu(int pid) {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/status"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.startsWith("Uid:")) {
                    String[] parts = line.substring(4).trim().split("\\s+");
                    return Integer.parseInt(parts[0]);
                }
            }
        } catch (IOException | NumberFormatException e) {
            return -1;
        }
        return -1;
    }
}
