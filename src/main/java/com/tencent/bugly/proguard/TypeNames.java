/*
 * Maps small integer codes to fixed strings produced by StringDecoder._se_v1, each method with a
 * catch-all for unknown codes.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

public class TypeNames {

    public static String getDescForType(int type) {
        String desc;
        // Codes 1 to 3 each have their own string; any other value, including 0 and negatives,
        // gets the default.
        switch (type) {
            case 1:
                desc = StringDecoder._se_v1("").intern();
                break;
            case 2:
                desc = StringDecoder._se_v1("").intern();
                break;
            case 3:
                desc = StringDecoder._se_v1("").intern();
                break;
            default:
                desc = StringDecoder._se_v1("").intern();
                break;
        }
        return desc;
    }

    public static String getNameForType(int requestType) {
        // Only 1 and 2 are distinguished; 3 falls through to the same string as any other value.
        if (requestType == 1) {
            return StringDecoder._se_v1("").intern();
        } else if (requestType == 2) {
            return StringDecoder._se_v1("").intern();
        } else {
            return StringDecoder._se_v1("").intern();
        }
    }

    /** 前后台的名称：1 前台，其余后台 */
    public static String getDescForForeground(int fore) {
        if (fore == 1) {
            return StringDecoder._se_v1("").intern();
        }
        return StringDecoder._se_v1("").intern();
    }
}
