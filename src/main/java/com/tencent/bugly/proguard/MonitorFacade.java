/*
 * Static facade that sets up the crash-reporting user and strategy singletons once, then gates
 * every upload and metadata setter on the enabled flag decided during init. init records the
 * channel and session token on UserMetaData, builds the UserInfoManager stored in
 * AppStateMonitor2.scheduler, and turns reporting off when the crash config says not to report
 * with JSON. Until init has set enabled, the setters do nothing and the uploads return false;
 * uploads convert incoming items with BeanConverter before handing them on.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.base.config.ConfigRegistry;

import java.util.ArrayList;
import java.util.List;

public class MonitorFacade {

    /**
     * Written only by init; false by default, so setters and uploads are skipped until init
     * succeeds.
     */
    public static boolean enabled;

    /**
     * Set first inside init, before any setup work, so any later call returns at once even if the
     * first call threw part way.
     */
    public static boolean initialized;
    public static final String BUGLY_URL = "https://android.bugly.tencent.com";
    public static final String CLOUD_URL = "https://cloud.bugly.qq.com";
    public static final String EMPTY_URL = "";
    public static final String RMONITOR_URL = "https://rmonitor.qq.com";
    public static final int USER_TYPE_OFFLINE = 2;
    public static final int USER_TYPE_ONLINE = 1;

    public static void init(String channel, String sessionToken, boolean flag) {
        boolean reportEnabled;
        try {
            if (!initialized) {
                initialized = true;
                rh.a(SdkInfoRecorder.getContext());
                UserMetaData.getInstance(SdkInfoRecorder.getContext());
                UserMetaData.peekInstance().setDefaultChannel(channel);
                UserMetaData.peekInstance().setSessionToken(sessionToken);
                UserMetaData.peekInstance().ready = true;
                UserMetaData.peekInstance().pendingReport = true;
                StrategyManager.getInstance(SdkInfoRecorder.getContext(), null);
                // This scheduler is the one uploadUserInfos later switches between modes and
                // uploads through.
                AppStateMonitor2.scheduler = new UserInfoManager(SdkInfoRecorder.getContext(), true);
                ConfigItem2 configItem = ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
                // reporting stays off when the crash config disables it
                if (configItem != null && (configItem instanceof CrashReportConfig) && !((CrashReportConfig) configItem).getReportWithJson()) {
                    LogHelper.warn(StringDecoder._se_v1("").intern());
                    reportEnabled = false;
                } else {
                    reportEnabled = true;
                }
                enabled = reportEnabled;
            }
        } catch (Throwable th) {
            // A failure anywhere in setup leaves reporting disabled, and because initialized is
            // already true, a later init will not retry.
            enabled = false;
            LogHelper.errorThrowable(th);
        }
    }

    /**
     * Delegates to LicenseChecker and, unlike the other methods, does not depend on init or
     * enabled.
     */
    public static boolean isValid(String str) {
        return LicenseChecker.check(str);
    }

    public static void setExtraTag(String str) {
        if (enabled) {
            UserMetaData.peekInstance().setCustomTag(str);
        }
    }

    public static void logMessage(String str) {
        if (enabled) {
            UserMetaData.peekInstance().setNativeProperties(str);
        }
    }

    public static void setRunning(boolean z) {
        if (enabled) {
            UserMetaData.peekInstance().setCachedFlag(z);
        }
    }

    public static void setUserId(String str) {
        if (enabled) {
            UserMetaData.peekInstance().setOsVersion(str);
        }
    }

    /**
     * Passes the beans through with a fixed 0 argument and true flag; true means the list was
     * handed off, not that the upload succeeded.
     */
    public static boolean uploadCrashDetails(List<CrashDetailBean> list) {
        if (enabled) {
            CrashReportJsonBuilder.uploadCrashList(SdkInfoRecorder.getContext(), rh.d(), list, 0, true);
            return true;
        }
        return false;
    }

    public static boolean uploadUserInfos(List<ProcessInfo> list) {
        if (!enabled) {
            LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
            return false;
        }
        // Each process is uploaded on its own as a one-element list, with the shared scheduler
        // mode set just before: 1, the USER_TYPE_ONLINE value, for a foreground process, 2, the
        // USER_TYPE_OFFLINE value, otherwise. The mode stays at whatever the last process needed,
        // and an empty list uploads nothing yet still returns true.
        for (ProcessInfo processInfo : list) {
            ArrayList<UserInfoBean> arrayList = new ArrayList<>();
            arrayList.add(BeanConverter.toUserInfoBean(processInfo));
            if (processInfo.isForeground()) {
                AppStateMonitor2.scheduler.setMode(1);
            } else {
                AppStateMonitor2.scheduler.setMode(2);
            }
            AppStateMonitor2.scheduler.uploadBeans(arrayList, true);
        }
        return true;
    }

    /**
     * enabled is checked before conversion, so no beans are built when reporting is off; the
     * converted list is then sent through uploadCrashDetails.
     */
    public static boolean uploadCrashes(List<RequestHeader> list) {
        if (enabled) {
            ArrayList<CrashDetailBean> arrayList = new ArrayList<>();
            for (RequestHeader crashDetailBean : list) {
                arrayList.add(BeanConverter.toCrashDetailBean(crashDetailBean));
            }
            uploadCrashDetails(arrayList);
            return true;
        }
        LogHelper.info(StringDecoder._se_v1("").intern(), new Object[0]);
        return false;
    }
}
