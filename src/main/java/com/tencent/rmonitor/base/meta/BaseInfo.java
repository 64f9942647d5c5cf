package com.tencent.rmonitor.base.meta;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.rmonitor.base.db.DBHelper;

/**
 * RMonitor 全局基础信息
 */
public class BaseInfo {

    public static Application app;

    public static UserMeta userMeta = new UserMeta();

    public static boolean is64Bit = Process.is64Bit();

    public static SharedPreferences sharePreference;

    public static DBHelper dbHelper;

    public static void initSp() {
        if (sharePreference == null && app != null) {
            sharePreference = app.getSharedPreferences("rmonitor_sp", Context.MODE_PRIVATE);
            userMeta.sharePreference = sharePreference;
        }
    }
}
