// Stand-in for Tinker's obfuscated ShareIntentUtil (not served in this build): reads and writes the load result intent.
package com.tencent.tinker.loader.shareutil;

import android.content.Intent;

public class g {
    public static final String INTENT_RETURN_CODE = "intent_return_code";

    public static void a(Intent intent, int code) {
        intent.putExtra(INTENT_RETURN_CODE, code);
    }

    public static int a(Intent intent) {
        return intent == null ? -10000 : intent.getIntExtra(INTENT_RETURN_CODE, -10000);
    }

    public static String a(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }
}
