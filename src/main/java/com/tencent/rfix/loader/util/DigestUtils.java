/*
 * Computes hex digest strings for files, streams and byte arrays, and checks a file against an
 * expected digest. getFileDigest opens the file and hands the stream to getStreamDigest.
 * verifyFileDigest compares that result as an exact string, so an expected value must use the same
 * lowercase hex that getStreamDigest writes. Failures are logged and turned into a null result
 * rather than thrown.
 */
package com.tencent.rfix.loader.util;

import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * 摘要计算工具类
 */
public class DigestUtils {

    /**
     * 获取文件摘要值
     *
     * @param file 标准文件对象.
     * @return 文件对应的摘要值
     */
    public static String getFileDigest(File file) {
        FileInputStream fileInputStream = null;
        String digestResultString = null;
        // A null or missing file returns null before any stream is opened, so verifyFileDigest
        // then reports a mismatch.
        if (file == null || !file.exists()) {
            return null;
        }
        try {
            fileInputStream = new FileInputStream(file);
            digestResultString = getStreamDigest(fileInputStream);
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern(), e);
        } finally {
            // closeQuietly ignores null, which covers the case where opening the file threw.
            FileUtils.closeQuietly(fileInputStream);
        }
        return digestResultString;
    }

    /**
     * 获取流的摘要值
     *
     * @param stream 标准输入流对象
     * @return 摘要值字符串
     */
    public static String getStreamDigest(InputStream stream) {
        if (stream == null) {
            return null;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(H9b2be54f._se_v1("").intern());
            StringBuilder hexBuilder = new StringBuilder(32);
            // The wrapper is never closed here, so the caller keeps ownership of the stream;
            // getFileDigest closes it itself.
            BufferedInputStream bufferedInputStream = new BufferedInputStream(stream);
            byte[] buffer = new byte[1024 * 100];
            int len;
            while ((len = bufferedInputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, len);
            }
            byte[] digestBytes = messageDigest.digest();
            for (byte b : digestBytes) {
                // Adding 0x100 forces a three-digit hex string, so substring(1) keeps a
                // zero-padded pair. Byte 0x0A gives 266, then "10a", then "0a". Byte -1 gives 511,
                // then "1ff", then "ff".
                int intValue = (b & 0xff) + 0x100;
                hexBuilder.append(Integer.toString(intValue, 16).substring(1));
            }
            return hexBuilder.toString();
        } catch (Exception e) {
            RFixLog.e(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * 获取字节数组的摘要值
     *
     * @param updateBytes 需要计算摘要的字节数组
     * @return 摘要值字符串
     */
    public static String getBytesDigest(byte[] updateBytes) {
        try {
            MessageDigest digest = MessageDigest.getInstance(H9b2be54f._se_v1("").intern());
            digest.update(updateBytes);
            byte[] bytes = digest.digest();
            // 计算需要的长度空间
            final char[] stringData = new char[bytes.length * 2];
            for (int i = 0, j = 0; i < bytes.length; i++) {
                byte aByte = bytes[i];
                // The unsigned shift and the mask pick the high and low nibbles: byte -91 (0xA5)
                // indexes HEX_DIGITS at 10, then at 5. Letter case comes from that table, not from
                // the lowercase used by getStreamDigest.
                stringData[j++] = ErrorCatalog.HEX_DIGITS[(aByte >>> 4) & 0xF];
                stringData[j++] = ErrorCatalog.HEX_DIGITS[aByte & 0xF];
            }
            return new String(stringData);
        } catch (Exception e) {
            // A null array makes update throw; the exception lands here and the method returns
            // null.
            RFixLog.e(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern(), e);
        }
        return null;
    }

    /**
     * 校验文件的摘要值是否符合预期
     *
     * @param file         预校验文件
     * @param targetDigest 目标摘要值
     * @return 与目标摘要值一致 为 true，否则为 false
     */
    public static boolean verifyFileDigest(File file, String targetDigest) {
        if (targetDigest == null) {
            return false;
        }
        final String fileDigest = getFileDigest(file);
        // TextUtils.equals is null-safe, so a file that cannot be read or hashed simply compares
        // unequal.
        return TextUtils.equals(fileDigest, targetDigest);
    }

    /**
     * 判断摘要字符串是否合法，即长度是否为 32 位.
     *
     * @param digest 需判断的摘要
     * @return 判断结果，合法为 false，不合法为 true
     */
    public static boolean isInvalidDigest(String digest) {
        // 32 is the length both hex builders produce for a 16-byte digest, at two characters per
        // byte.
        return digest == null || digest.length() != 32;
    }
}
