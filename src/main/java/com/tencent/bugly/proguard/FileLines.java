package com.tencent.bugly.proguard;

import android.os.StrictMode;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public final class FileLines {
    public static final boolean DEBUG = false;
    public static final String EMPTY = "";
    public static final int BUFFER_SIZE = 1024;

    /**
     * Reads the first line of a file, cuts it at the first marker and replaces a substring in it.
     *
     * @param file The path of the file to read.
     * @return {@code null} if an IO error occurred.
     */
    public static String readTrimmedLine(String file) {
        String line = readUntilDelimiter(file, (byte) '\n');
        if (line == null) {
            return null;
        }
        int pos = line.indexOf(StringDecoder._se_v1("").intern());
        if (pos != -1) {
            line = line.substring(0, pos);
        }
        line = line.replace(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return line;
    }

    /**
     * Reads a file up to the first delimiter byte. The delimiter is not included in the
     * returned string.
     *
     * @param file      The path of the file to read.
     * @param delimiter The byte that ends the read.
     * @return {@code null} if an IO error occurred; an empty string if the file is empty
     * or starts with the delimiter.
     */
    public static String readUntilDelimiter(String file, byte delimiter) {
        ByteArrayOutputStream out = null;
        StrictMode.ThreadPolicy savedPolicy = StrictMode.allowThreadDiskReads();
        try (FileInputStream in = new FileInputStream(file)) {
            int len;
            int delimIdx;
            byte[] buffer = new byte[BUFFER_SIZE];
            do {
                len = in.read(buffer);
                if (len <= 0) {
                    break;
                }
                delimIdx = -1;
                for (int i = 0; i < len; i++) {
                    if (buffer[i] == delimiter) {
                        delimIdx = i;
                        break;
                    }
                }
                boolean didFindDelim = delimIdx != -1;
                // Delimiter in the first chunk: no need to buffer
                if (didFindDelim && out == null) {
                    return new String(buffer, 0, delimIdx);
                }
                if (out == null) {
                    out = new ByteArrayOutputStream(BUFFER_SIZE);
                }
                if (didFindDelim) {
                    len = delimIdx;
                }
                out.write(buffer, 0, len);
            } while (delimIdx == -1);
            if (out == null) {
                return EMPTY;
            }
            return out.toString();
        } catch (IOException e) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e);
            return null;
        } finally {
            StrictMode.setThreadPolicy(savedPolicy);
        }
    }

    public static String readLine(String file) {
        return readUntilDelimiter(file, (byte) '\n');
    }
}
