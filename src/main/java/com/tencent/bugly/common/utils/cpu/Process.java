package com.tencent.bugly.common.utils.cpu;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * 读 /proc 文件：按格式数组（与 android.os.Process 的 PROC_* 标志相同：低 8 位为字段结束符，PROC_OUT_LONG 为输出长整数）
 * 逐个字段切分并取出输出字段；查进程所属的 uid
 */
public class Process {
    public static final int PROC_TERM_MASK = 0xff;
    public static final int PROC_OUT_LONG = 0x2000;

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

    /** 按 format 切分 buffer[startIndex, endIndex)；字段不够时为 false，outLongs 按输出字段的序号填入 */
    public static boolean parseProcLine(byte[] buffer, int startIndex, int endIndex, int[] format,
                                        String[] outStrings, long[] outLongs, float[] outFloats) {
        int i = startIndex;
        int di = 0;
        for (int mode : format) {
            byte term = (byte) (mode & PROC_TERM_MASK);
            int start = i;
            if (i >= endIndex) {
                return false;
            }
            while (i < endIndex && buffer[i] != term) {
                i++;
            }
            int end = i;
            if (i < endIndex) {
                i++;
            }
            if ((mode & PROC_OUT_LONG) != 0) {
                if (outLongs != null && di < outLongs.length) {
                    outLongs[di] = parseLong(new String(buffer, start, end - start, StandardCharsets.US_ASCII));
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
