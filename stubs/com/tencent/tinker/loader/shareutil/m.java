// Stand-in for Tinker's obfuscated ShareTinkerInternals (not served in this build): main process check and tinker flags.
package com.tencent.tinker.loader.shareutil;

import android.app.Application;
import android.content.Context;

public class m {
    private static int tinkerFlags;

    public static boolean i(Context context) {
        String processName = Application.getProcessName();
        return processName == null || processName.equals(context.getPackageName());
    }

    public static void a(Application application, int flags) {
        tinkerFlags = flags;
    }

    public static int a() {
        return tinkerFlags;
    }
}
