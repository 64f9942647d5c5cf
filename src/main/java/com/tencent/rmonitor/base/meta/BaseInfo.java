package com.tencent.rmonitor.base.meta;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.proguard.BaseDBParam;
import com.tencent.bugly.proguard.SessionIdHelper;
import com.tencent.rmonitor.base.db.DBHelper;
import com.tencent.rmonitor.common.util.AppInfo;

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

    /** 本产品、本进程、这次启动的数据行参数 */
    public static BaseDBParam makeBaseDBParam() {
        BaseDBParam param = new BaseDBParam();
        param.processName = AppInfo.obtainProcessName(app);
        param.productId = userMeta.appId;
        param.launchId = SessionIdHelper.getSessionIdForProcess(app);
        param.processLaunchId = SessionIdHelper.SESSION_ID;
        return param;
    }
}
