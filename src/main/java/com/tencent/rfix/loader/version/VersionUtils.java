package com.tencent.rfix.loader.version;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.tencent.tinker.loader.shareutil.h;
import com.tencent.tinker.loader.shareutil.i;

/**
 * 应用版本与 Tinker 当前补丁版本
 */
public class VersionUtils {

    /** Tinker 补丁信息中的新版本（补丁 md5），没有补丁时为 null */
    public static String getCurrentVersion(Context context) {
        String patchDir = h.a(context).getAbsolutePath();
        i info = i.a(h.a(patchDir), h.b(patchDir));
        return info == null ? null : info.b;
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (Exception e) {
            return null;
        }
    }
}
