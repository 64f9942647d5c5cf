/*
 * Computes an HMAC of a string under a string key, both encoded as UTF-8, and returns the digest
 * as lowercase hex, or null on any failure.
 */
package com.tencent.rfix.loader.util;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class HmacUtil {

    public static String hmacHex(String data, String key) {
        // The same name selects both the Mac implementation and the key spec algorithm.
        String algorithm = H9b2be54f._se_v1("").intern();
        try {
            byte[] dataBytes = data.getBytes(StandardCharsets.UTF_8);
            byte[] keyBytes = key.getBytes(StandardCharsets.UTF_8);

            Mac mac = Mac.getInstance(algorithm);
            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, algorithm);
            mac.init(signingKey);

            byte[] hmacSha1 = mac.doFinal(dataBytes);

            StringBuilder hexString = new StringBuilder();
            for (byte b : hmacSha1) {
                // OR-ing with 0x100 forces three hex digits, so substring(1, 3) keeps a leading
                // zero. Byte 0x0a gives 0x10a, "10a", then "0a"; byte -1 gives 0x1ff and "ff".
                // Each byte yields exactly two characters.
                hexString.append(Integer.toHexString(0x100 | (b & 0xff)).substring(1, 3));
            }
            return hexString.toString().toLowerCase();
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern(), e);
            return null;
        }
    }
}
