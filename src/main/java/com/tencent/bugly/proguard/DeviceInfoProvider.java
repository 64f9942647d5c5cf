package com.tencent.bugly.proguard;

import android.content.Context;

/**
 * 热补丁编号：取自应用 manifest 的 meta-data
 */
public class DeviceInfoProvider {
    private static final DeviceInfoProvider INSTANCE = new DeviceInfoProvider();
    public String hotPatchNum = "";

    public static DeviceInfoProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        java.util.Map<String, String> metaData = AppInfoHelper.getMetaData(context);
        if (metaData != null && metaData.get("BUGLY_HOTPATCH_NUM") != null) {
            hotPatchNum = metaData.get("BUGLY_HOTPATCH_NUM");
        }
    }

    public String getHotPatchNum() {
        return hotPatchNum;
    }
}
