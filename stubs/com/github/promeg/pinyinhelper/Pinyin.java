// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served). It gives the initial letter of a Chinese
// character, found by collating it (Locale.CHINA, pinyin order) against the first character of each initial;
// other characters come back upper-cased, and Chinese characters outside that order come back unchanged.
package com.github.promeg.pinyinhelper;

import java.text.Collator;
import java.util.Locale;

public final class Pinyin {
    // first character of each initial in the common-character (GB2312 level 1) pinyin order, and the last one
    private static final String BOUNDARIES = "啊芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝";
    private static final String INITIALS = "ABCDEFGHJKLMNOPQRSTWXYZ";
    private static final String LAST = "座";
    private static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

    private Pinyin() {
    }

    public static String toPinyin(char c) {
        if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
            return String.valueOf(Character.toUpperCase(c));
        }
        String s = String.valueOf(c);
        if (COLLATOR.compare(s, LAST) <= 0) {
            for (int i = BOUNDARIES.length() - 1; i >= 0; i--) {
                if (COLLATOR.compare(BOUNDARIES.substring(i, i + 1), s) <= 0) {
                    return INITIALS.substring(i, i + 1);
                }
            }
        }
        return s;
    }

    public static String toPinyin(String str, String separator) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(toPinyin(str.charAt(i)));
        }
        return sb.toString();
    }
}
