/*
 * Packs a list of strings into one separator-delimited string and unpacks it again. Each non-empty
 * element gets one of two tags: a plain prefix, or a Base64 prefix followed by the NO_WRAP Base64
 * of the element when the element itself contains the separator, so no element can break the
 * split. split drops the 7-character tag and decodes the Base64 ones.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import java.util.ArrayList;
import java.util.List;

public class StringListCodec {

    public static final String SEPARATOR = "";

    public static final String PLAIN_PREFIX = "";
    /**
     * split strips exactly this many characters, so it depends on the decoded plain prefix having
     * this length; the Base64 length below plays the same role.
     */
    public static final int PLAIN_PREFIX_LENGTH = 7;

    public static final String BASE64_PREFIX = "";
    public static final int BASE64_PREFIX_LENGTH = 7;

    public static final String NULL_PREFIX = "";

    public static String join(List<String> lst) {

        // A null or empty list gives an empty string, and split returns an empty list for that.
        if (lst == null || lst.isEmpty()) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder(256);
        int i = 0;
        for (String s : lst) {
            // Null entries add neither a separator nor a count, so [null, "a"] is encoded the same
            // way as ["a"].
            if (s == null) {
                continue;
            }
            String separator = StringDecoder._se_v1("").intern();
            if (i > 0) {
                stringBuilder.append(separator);
            }
            // An empty element is written with no tag, so it appears as two adjacent separators;
            // String.split returns an inner empty element as "" but drops trailing empty ones.
            if (s.isEmpty()) {
                // do nothing
            } else if (s.contains(separator)) {
                // getBytes and the new String in split both use the platform default charset.
                s = StringDecoder._se_v1("").intern() + Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
            } else {
                s = StringDecoder._se_v1("").intern() + s;
            }
            stringBuilder.append(s);
            ++i;
        }

        return stringBuilder.toString();
    }

    public static List<String> split(String str) {

        List<String> lst = new ArrayList<>();
        if (TextUtils.isEmpty(str)) {
            return lst;
        }

        try {
            // Any exception ends parsing, and the elements gathered so far are returned.
            String[] parts = str.split(StringDecoder._se_v1("").intern());
            for (String s : parts) {
                String current = s;
                // Parts that carry neither tag are added unchanged.
                if (s.startsWith(StringDecoder._se_v1("").intern())) {
                    current = s.substring(PLAIN_PREFIX_LENGTH);
                } else if (s.startsWith(StringDecoder._se_v1("").intern())) {
                    String encoded = s.substring(BASE64_PREFIX_LENGTH);
                    current = new String(Base64.decode(encoded, Base64.NO_WRAP));
                }
                lst.add(current);
            }
        } catch (Throwable ignore) {
        }
        return lst;
    }
}
