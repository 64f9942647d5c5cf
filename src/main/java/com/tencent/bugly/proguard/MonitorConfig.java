/*
 * Static switches and checks for the monitor: a debug flag, a flag choosing between posting work
 * to the monitor thread and running it inline, a microsecond uptime clock, and an app-info
 * readiness check with a matching error-text builder. isAppInfoReady fills in a missing appVersion
 * or buildNumber before judging, so calling it can change BaseInfo.userMeta.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.util.AppVersionHelper;

public class MonitorConfig
{
  public static final String EMPTY = "";
  public static boolean debugMode;
  public static boolean runInMonitorThread = true;

  public static long getUptimeMicros()
  {
    // Resolution stays at milliseconds: an uptime of 1500 ms returns 1,500,000.
    return SystemClock.uptimeMillis() * 1000L;
  }

  public static boolean isAppInfoReady()
  {
    if (BaseInfo.app == null)
      return false;
    UserMeta meta = BaseInfo.userMeta;
    if (TextUtils.isEmpty(meta.appVersion))
    {
      Context appContext = BaseInfo.app.getApplicationContext();
      String appVersion = AppVersionHelper.INSTANCE.checkAndGetAppVersion(appContext);
      meta.appVersion = appVersion;
    }
    if (TextUtils.isEmpty(meta.buildNumber))
    {
      Context appContext = BaseInfo.app.getApplicationContext();
      String uuid = AppVersionHelper.INSTANCE.checkAndGetUuid(appContext);
      meta.buildNumber = uuid;
    }
    // buildNumber is filled above but not required for readiness.
    return (!TextUtils.isEmpty(meta.appId)) && (!TextUtils.isEmpty(meta.appKey)) && (!TextUtils.isEmpty(meta.appVersion));
  }

  public static boolean isDebugMode()
  {
    return debugMode;
  }

  public static void runOnMonitorThread(Runnable r)
  {
    // When the flag is true (the default), r is posted with zero delay; when false, it runs
    // synchronously on the caller's thread.
    if (runInMonitorThread)
    {
      ThreadManager.runInMonitorThread(r, 0L);
      return;
    }
    r.run();
  }

  public static boolean setDebugMode(boolean flag)
  {
    debugMode = flag;
    return flag;
  }

  public static void setMonitorThread(boolean onMonitorThread)
  {
    runInMonitorThread = onMonitorThread;
  }

  public static String getAppInfoError()
  {
    // One piece is appended per failed check and the checks do not stop early; unlike
    // isAppInfoReady, a missing appVersion is reported without trying to fill it.
    String exception = "";
    if (BaseInfo.app == null)
      exception = exception.concat(StringDecoder._se_v1("").intern());
    UserMeta meta = BaseInfo.userMeta;
    if ((TextUtils.isEmpty(meta.appId)) || (TextUtils.isEmpty(meta.appKey)))
      exception = exception.concat(StringDecoder._se_v1("").intern());
    if (TextUtils.isEmpty(meta.appVersion))
      exception = exception.concat(StringDecoder._se_v1("").intern());
    return exception;
  }
}
