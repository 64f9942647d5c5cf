/*
 * Reads a text file once to build a per-line parse format: lines starting with a digit become
 * numeric fields, and all other lines become separators. Values are then read through the Process
 * helpers using that format. The constructor parses at once and throws IOException when no line
 * starts with a digit or parsing fails. readScaledValues reuses the stored column format on
 * another path.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.cpu.Process;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class CpuStatReader {
    public final static String emptyString = "";
    public final static int[] digitMaskA = { 8224, 10 };
    public final static int[] digitMaskB = { 32, 8202 };
    public final static int[] separatorMask = { 10 };

    public int columns[];
    public long values[];

    public long[] getValues() {
        return values;
    }

    /**
     * Returns null when the read fails; otherwise each value is multiplied by 10, so 37 becomes
     * 370.
     */
    public long[] readScaledValues(Path procPath) {
        long[] scaled = new long[values.length];
        if (!Process.readProcFile(procPath.toString(), columns, null, scaled, null)) {
            return null;
        }
        for (int i = 0; i < scaled.length; i++) {
            scaled[i] *= 10;
        }
        return scaled;
    }

    public CpuStatReader(Path file) throws IOException {
        parseFile(file);
    }

    public final void parseFile(Path file) throws IOException {
        byte[] data = Files.readAllBytes(file);

        IntList procParseDigitMask = new IntList(0);
        IntList procParseDigitSelect = new IntList(0);
        int numberCount = 0;
        // Only the first byte of each line is checked, because the inner loop moves i to the
        // newline and the outer i++ steps past it. For "cpu 1\n42\n", the first line adds
        // separatorMask to both lists, and the second adds the digit masks and makes numberCount
        // 1.
        for (int i = 0; i < data.length; i++) {
            if (!Character.isDigit(data[i])) {
                procParseDigitMask.addAll(separatorMask);
                procParseDigitSelect.addAll(separatorMask);
            } else {
                procParseDigitMask.addAll(digitMaskA);
                procParseDigitSelect.addAll(digitMaskB);
                numberCount++;
            }
            // Skip to the end of the current line
            for (; i < data.length; i++) {
                if (data[i] == '\n') {
                    break;
                }
            }
        }
        if (numberCount == 0) {
            throw new IOException(StringDecoder._se_v1("").intern());
        }
        long[] values = new long[numberCount];
        boolean result = Process.parseProcLine(
                data,
                0, data.length,
                procParseDigitMask.toArray(),
                null,
                values,
                null
        );
        if (!result) {
            throw new IOException(StringDecoder._se_v1("").intern());
        }

        this.columns = procParseDigitSelect.toArray();
        this.values = values;
    }
}
