/*
 * Converts bytes to uppercase hexadecimal text and back. Encoding always emits HEX_CHARS, while
 * decoding accepts either letter case through charToNibble. The self-test pushes generated strings
 * through both directions and compares the result with the input.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class HexUtil {
    public static final char[] HEX_CHARS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
    public static final byte[] EMPTY_BYTES = new byte[0];

    /**
     * Maps one hex digit to 0–15. Lowercase subtracts 'W' (87) and uppercase subtracts '7' (55),
     * so both 'c' and 'C' give 12; any other character quietly gives 0.
     */
    public static byte charToNibble(char c) {
        if (c < '0' || c > '9') {
            return (c < 'a' || c > 'f') ? (c < 'A' || c > 'F') ? (byte) 0 : (byte) (c - '7') : (byte) (c - 'W');
        }
        return (byte) (c - '0');
    }

    public static byte stringToNibble(String str) {
        if (str != null && str.length() == 1) {
            return charToNibble(str.charAt(0));
        }
        return (byte) 0;
    }

    public static String byteToHex(byte b) {
        char[] hexChars = HEX_CHARS;
        // b >>> 4 first widens b to a sign-extended int, so masking with 15 is what keeps only the
        // high nibble; for 0xA5 this picks 'A' and then '5'.
        return new String(new char[]{hexChars[((byte) (b >>> 4)) & 15], hexChars[b & 15]});
    }

    public static String bytesToHex(byte[] data) {
        // Null or empty input returns null here, whereas hexToBytes returns EMPTY_BYTES for null
        // or empty text.
        if (data != null && data.length != 0) {
            char[] chars = new char[data.length * 2];
            for (int i = 0; i != data.length; i++) {
                byte b = data[i];
                int offset = i * 2;
                char[] hexChars = HEX_CHARS;
                chars[offset + 1] = hexChars[b & 15];
                chars[offset] = hexChars[((byte) (b >>> 4)) & 15];
            }
            return new String(chars);
        }
        return null;
    }

    // Round-trips a million strings through hex encoding, printing mismatches and the elapsed time.
    public static void runSelfTest(String[] args) {
        long currentTimeMillis = System.currentTimeMillis();
        for (int i = 0; i < 1000000; i++) {
            String text = ValueEncoder.concat(StringDecoder._se_v1("").intern(), i);
            // getBytes and new String both use the platform default charset, so the round trip
            // compares like with like.
            byte[] decoded = hexToBytes(bytesToHex(text.getBytes()));
            if (!new String(decoded).equals(text)) {
                System.out.println(StringDecoder._se_v1("").intern().concat(text));
            }
        }
        System.out.println(StringDecoder._se_v1("").intern() + (System.currentTimeMillis() - currentTimeMillis));
    }

    public static byte[] hexToBytes(String hex) {
        if (hex != null && !hex.equals("")) {
            // An odd length drops the last character, so "ABC" decodes to the single byte 0xAB.
            int length = hex.length() / 2;
            byte[] bytes = new byte[length];
            for (int i = 0; i != length; i++) {
                char high = hex.charAt(i * 2);
                char low = hex.charAt((i * 2) + 1);
                // "7F" gives 7*16+15 = 127; "FF" gives 255, which the cast turns into -1.
                byte value = (byte) ((charToNibble(high) * 16) + charToNibble(low));
                bytes[i] = value;
            }
            return bytes;
        }
        return EMPTY_BYTES;
    }
}
