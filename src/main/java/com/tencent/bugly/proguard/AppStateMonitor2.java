/*
 * Tracks app launches, user sessions and foreground/background changes for user-info reporting,
 * keeping all state in static fields shared by the static methods and the nested listener. init
 * must run first: it creates the UserInfoManager scheduler that recordLaunch, checkAndSync,
 * shouldSkipReport and the listener use without a null check, registers the listener, and runs
 * checkAndSync at once or after the config's delay. On each resume of the target activity, or of
 * any activity when no target is set, the listener compares the idle time since the last pause
 * with the session timeout and, on a new session, schedules a record and possibly an upload.
 * applyStrategy, setCustomSessionTimeout and setBackgroundTracking tune these thresholds, and stop
 * unregisters the listener.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.List;

public class AppStateMonitor2 {
   public static final int DEFAULT_THRESHOLD = 10;
   /**
    * Overwritten by init from UserMetaData's active flag; gates every launch record and upload
    * below.
    */
   public static boolean syncEnabled = true;
   public static boolean backgroundTrackingEnabled = false;
   public static final int REQUEST_ID = 1001;
   public static final int TYPE_NONE = 0;
   public static final int TYPE_LAUNCH = 1;
   public static final long ONE_SECOND_MS = 1000L;
   public static final long SYNC_INTERVAL_MS = 21600000L;
   public static final long FOREGROUND_TIMEOUT = 300000L;
   /**
    * Minimum gap between going to background and returning before onForeground schedules a record;
    * setBackgroundTracking resets it to 1000 for non-positive input.
    */
   public static long foregroundThresholdMs = 1000L;
   public static final long DEFAULT_BACKGROUND_DELAY = 30000L;
   /**
    * Every reportInterval-th new session uploads with its record; it is used as a modulus in
    * onResume, so it must stay nonzero, which applyStrategy keeps by accepting only positive
    * values.
    */
   public static int reportInterval = 10;
   public static long reportIntervalMs = 300000L;
   public static long defaultSessionTimeout = 30000L;
   /**
    * When positive, overrides defaultSessionTimeout in onResume; zero means the default applies.
    */
   public static long customSessionTimeout = 0L;
   public static int triggerCount = 0;
   public static long lastReportTime;
   /**
    * Set on each pause and read on the next resume; it starts at 0, so the first resume sees an
    * idle time of the whole epoch time and always counts as a new session.
    */
   public static long lastActiveTime;
   public static long lastLaunchTime;
   public static long lastBackgroundTime;
   public static boolean initialized = false;
   public static IActivityStateCallback lifecycleCallback;
   public static Class<?> targetActivityClass;
   /**
    * Null until init runs; only forceSync and applyStrategy check for null before using it.
    */
   public static UserInfoManager scheduler;

   public AppStateMonitor2() {
   }

   /**
    * Returns the stored value so a caller can assign and use it in one expression.
    */
   public static long setLastReportTime(long time) {
      lastReportTime = time;
      return time;
   }

   /**
    * Joins the current time string, first and second with the same separator between each, then
    * appends a fixed suffix.
    */
   public static String buildKey(String first, String second) {
      String prefix = ReportUtils.getCurrentTimeString();
      String separator = StringDecoder._se_v1("").intern();
      return prefix + separator + first + separator + second + StringDecoder._se_v1("").intern();
   }

   // Sets up the scheduler and lifecycle tracking once, then runs the launch check now or after the configured delay.
   public static void init(final Context context, final ReportConfig config) {
      // Repeated calls do nothing until stop clears the flag.
      if (!initialized) {
         syncEnabled = UserMetaData.getInstance(context).active;
         scheduler = new UserInfoManager(context, syncEnabled);
         // Lifecycle setup failures are caught so the flag is still set and the launch check still
         // runs.
         try {
            updateForegroundState(context);
            Context applicationContext = context.getApplicationContext();
            // The listener is registered only when the application context is an Application
            // instance.
            if (applicationContext instanceof Application) {
               LifecycleCallback.init((Application) applicationContext);
               registerLifecycle();
            }
         } catch (Throwable e) {
            x4.a(e);
         }

         initialized = true;
         long delay;
         if (config != null) {
            targetActivityClass = config.getTargetClass();
            delay = config.getTimestamp();
         } else {
            delay = 0L;
         }

         // A null config or a non-positive timestamp runs the check synchronously; a timestamp of
         // 5000 defers triggerCheck by 5000 ms on MainTaskExecutor.
         if (delay <= 0L) {
            checkAndSync(context, config);
         } else {
            MainTaskExecutor.getInstance().schedule(new Runnable() {
               public void run() {
                  AppStateMonitor2.triggerCheck(context, config);
               }
            }, delay);
         }
      }
   }

   /**
    * Only unregisters the listener; the scheduler and timing fields keep their values, and a later
    * init replaces the scheduler.
    */
   public static void stop(Context context) {
      if (initialized && context != null) {
         unregisterLifecycle();
         initialized = false;
      }
   }

   /**
    * Returns early while no UserMetaData instance exists; when the app is not in the foreground,
    * the current time becomes lastBackgroundTime so a later onForeground can measure the gap.
    */
   public static void updateForegroundState(Context context) {
      UserMetaData userData = UserMetaData.peekInstance();
      if (userData == null) {
         return;
      }

      if (LifecycleCallback.INSTANCE.isCurrentAppOnForeground(context)) {
         userData.setAppForeground(true);
         return;
      }

      lastBackgroundTime = System.currentTimeMillis();
   }

   // Records a launch and schedules syncing, unless a launch was already recorded today for this version.
   public static void checkAndSync(Context context, ReportConfig config) {
      boolean onceADay;
      if (config != null) {
         onceADay = config.getSyncMode();
         config.getEnableBackground();
      } else {
         onceADay = false;
      }

      // With onceADay false, a launch is recorded whenever syncing is enabled; with it true, only
      // when shouldSkipReport returns true, meaning no matching launch record exists for today.
      if ((!onceADay || shouldSkipReport(context)) && syncEnabled) {
         recordLaunch();
         // Uploads at once, then schedules the next sync after SYNC_INTERVAL_MS, which is six
         // hours.
         scheduler.uploadAsync(true);
         scheduler.scheduleDelayed(SYNC_INTERVAL_MS);
      }
   }

   public static boolean isSyncEnabled() {
      return syncEnabled;
   }

   public static long getLastReportTime() {
      return lastReportTime;
   }

   public static void setCustomSessionTimeout(long timeout) {
      // A negative argument falls back to the strategy's n value; zero is stored as given, which
      // makes onResume use defaultSessionTimeout.
      customSessionTimeout = timeout < 0L ? StrategyManager.peekInstance().getStrategy().n : timeout;
   }

   public static int getReportInterval() {
      return reportInterval;
   }

   public static long setLastBackgroundTime(long time) {
      lastBackgroundTime = time;
      return time;
   }

   public static long setLastActiveTime(long time) {
      lastActiveTime = time;
      return time;
   }

   public static long getReportIntervalMs() {
      return reportIntervalMs;
   }

   public static long getLastBackgroundTime() {
      return lastBackgroundTime;
   }

   public static long getForegroundThresholdMs() {
      return foregroundThresholdMs;
   }

   public static Class getTargetActivityClass() {
      return targetActivityClass;
   }

   public static long getLastLaunchTime() {
      return lastLaunchTime;
   }

   public static long getLastActiveTime() {
      return lastActiveTime;
   }

   public static long getCustomSessionTimeout() {
      return customSessionTimeout;
   }

   public static long getDefaultSessionTimeout() {
      return defaultSessionTimeout;
   }

   public static int getTriggerCount() {
      return triggerCount;
   }

   public static int incrementTriggerCount() {
      // Post-increment, so the count before incrementing is returned.
      return triggerCount++;
   }

   /**
    * lastLaunchTime feeds maxTimeMillis in onResume; the record is scheduled with the TYPE_LAUNCH
    * value and the upload flag set.
    */
   public static void recordLaunch() {
      lastLaunchTime = System.currentTimeMillis();
      scheduler.scheduleRecord(1, true, 0L);
      x4.d(StringDecoder._se_v1("").intern(), new Object[0]);
   }

   public static void triggerCheck(Context context, ReportConfig config) {
      checkAndSync(context, config);
   }

   /**
    * Does nothing before init creates the scheduler.
    */
   public static void forceSync() {
      if (scheduler != null) {
         scheduler.scheduleRecord(2, false, 0L);
      }
   }

   /**
    * Unless the strategy is restored, an upload starts first; then only positive strategy values
    * replace the current ones, so zero or negative fields keep the previous settings.
    */
   public static void applyStrategy(StrategyBean strategy, boolean isRestored) {
      if (scheduler != null && !isRestored) {
         scheduler.uploadAsync(false);
      }

      if (strategy != null) {
         if (strategy.n > 0L) {
            defaultSessionTimeout = strategy.n;
         }

         if (strategy.s > 0) {
            reportInterval = strategy.s;
         }

         if (strategy.t > 0L) {
            reportIntervalMs = strategy.t;
         }
      }
   }

   public static void setBackgroundTracking(boolean enable, long thresholdMs) {
      backgroundTrackingEnabled = enable;
      if (thresholdMs > 0L) {
         foregroundThresholdMs = thresholdMs;
      } else {
         foregroundThresholdMs = 1000L;
      }
   }

   public static boolean isBackgroundTrackingEnabled() {
      return backgroundTrackingEnabled;
   }

   /**
    * Returns false only when the current process has a record whose o equals the current
    * versionName, whose c is 1 and whose f is at or after today's start, and uploads when that
    * record's g is not positive; returns true for a null list, a non-positive day start, or no
    * match.
    */
   public static boolean shouldSkipReport(Context context) {
      UserMetaData userData = UserMetaData.getInstance(context);
      String processName = userData.processPid;
      List<UserInfoBean> records = scheduler.queryBeans(processName);
      if (records == null) {
         return true;
      } else {
         for(int i = 0; i < records.size(); ++i) {
            UserInfoBean bean = records.get(i);
            if (bean.o.equals(userData.versionName) && bean.c == 1) {
               long dayStart = ReportUtils.getDayStartMillis();
               if (dayStart <= 0L) {
                  return true;
               }

               if (bean.f >= dayStart) {
                  if (bean.g <= 0L) {
                     scheduler.uploadAsync(false);
                  }

                  return false;
               }
            }
         }

         return true;
      }
   }

   public static void registerLifecycle() {
      try {
         // One listener instance is reused so unregisterLifecycle removes the same object that was
         // registered.
         if (lifecycleCallback == null) {
            lifecycleCallback = new LifecycleListener();
         }

         LifecycleCallback.register(lifecycleCallback);
      } catch (Exception e) {
         if (!x4.b(e)) {
            e.printStackTrace();
         }
      }

   }

   public static void unregisterLifecycle() {
      try {
         if (lifecycleCallback != null) {
            LifecycleCallback.unRegister(lifecycleCallback);
         }
      } catch (Exception e) {
         if (!x4.b(e)) {
            e.printStackTrace();
         }
      }

   }

   /**
    * Callbacks other than onStart, onStop and the foreground/background pair act only for the
    * target activity class, or for every activity when no target is set.
    */
   public static class LifecycleListener implements IActivityStateCallback {
      public void onCreate(Activity activity) {
         String className = activity.getClass().getName();
         if (AppStateMonitor2.getTargetActivityClass() == null || AppStateMonitor2.targetActivityClass.getName().equals(className)) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{className});
         }

      }

      public void onPostCreate(Activity activity) {
      }

      public void onStart(Activity activity) {
         x4.a(StringDecoder._se_v1("").intern(), new Object[]{activity.getClass().getName()});
      }

      public void onResume(Activity activity) {
         SceneManager.getInstance().onActivityChanged(activity);
         String className = activity.getClass().getName();
         if (AppStateMonitor2.getTargetActivityClass() == null || AppStateMonitor2.targetActivityClass.getName().equals(className)) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{className});
            UserMetaData backgroundUserdata = UserMetaData.peekInstance();
            if (backgroundUserdata != null) {
               backgroundUserdata.qualifier = className;
               long now = System.currentTimeMillis();
               backgroundUserdata.startTimeMillis = now;
               // Time since recordLaunch; if no launch was recorded, lastLaunchTime is 0 and this
               // holds the full current time.
               backgroundUserdata.maxTimeMillis = backgroundUserdata.startTimeMillis - AppStateMonitor2.lastLaunchTime;
               long timeSinceLastActive = now - AppStateMonitor2.lastActiveTime;
               // With no custom timeout and the default of 30000 ms, a pause at 100000 followed by
               // a resume at 145000 gives 45000, which exceeds the timeout and starts a new
               // session.
               long timeout = AppStateMonitor2.customSessionTimeout > 0L ? AppStateMonitor2.customSessionTimeout : AppStateMonitor2.defaultSessionTimeout;
               // A new session starts once the app was inactive longer than the session timeout.
               if (timeSinceLastActive > timeout) {
                  backgroundUserdata.flushPendingValues();
                  AppStateMonitor2.triggerCount++;
                  x4.a(LogState.INFO, StringDecoder._se_v1("").intern(), new Object[]{timeSinceLastActive / 1000L, AppStateMonitor2.defaultSessionTimeout / 1000L});
                  // With reportInterval 10, sessions 10, 20 and so on record with upload when
                  // syncing is enabled; other sessions record without upload and upload only if
                  // more than reportIntervalMs, 300000 ms by default, passed since lastReportTime.
                  if (AppStateMonitor2.triggerCount % AppStateMonitor2.reportInterval == 0) {
                     AppStateMonitor2.scheduler.scheduleRecord(4, AppStateMonitor2.syncEnabled, 0L);
                  } else {
                     AppStateMonitor2.scheduler.scheduleRecord(4, false, 0L);
                     // The time is read again because scheduling the record may have taken time.
                     now = System.currentTimeMillis();
                     if (now - AppStateMonitor2.lastReportTime > AppStateMonitor2.reportIntervalMs) {
                        AppStateMonitor2.lastReportTime = now;
                        x4.a(LogState.INFO, StringDecoder._se_v1("").intern());
                        if (AppStateMonitor2.syncEnabled) {
                           AppStateMonitor2.scheduler.scheduleUpload(AppStateMonitor2.reportIntervalMs);
                        }
                     }
                  }
               }
            }
         }

      }

      public void onPause(Activity activity) {
         String className = activity.getClass().getName();
         if (AppStateMonitor2.getTargetActivityClass() == null || AppStateMonitor2.targetActivityClass.getName().equals(className)) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{className});
            UserMetaData backgroundUserdata = UserMetaData.peekInstance();
            if (backgroundUserdata != null) {
               long now = System.currentTimeMillis();
               backgroundUserdata.lastTimeMillis = now;
               // Time spent on the activity since its last resume, clamped to zero below when
               // negative, for example after the system clock moves back.
               backgroundUserdata.elapsedMillis = backgroundUserdata.lastTimeMillis - backgroundUserdata.startTimeMillis;
               // This value drives the session check on the next resume.
               AppStateMonitor2.lastActiveTime = now;
               if (backgroundUserdata.elapsedMillis < 0L) {
                  backgroundUserdata.elapsedMillis = 0L;
               }

               backgroundUserdata.qualifier = StringDecoder._se_v1("").intern();
            }
         }

      }

      public void onStop(Activity activity) {
         x4.a(StringDecoder._se_v1("").intern(), new Object[]{activity.getClass().getName()});
      }

      public void onDestroy(Activity activity) {
         String className = activity.getClass().getName();
         if (AppStateMonitor2.getTargetActivityClass() == null || AppStateMonitor2.targetActivityClass.getName().equals(className)) {
            x4.a(StringDecoder._se_v1("").intern(), new Object[]{className});
         }

      }

      public void onForeground() {
         UserMetaData backgroundUserdata = UserMetaData.peekInstance();
         backgroundUserdata.setAppForeground(true);
         // A background time is also set by updateForegroundState, regardless of the tracking
         // flag.
         if (AppStateMonitor2.isBackgroundTrackingEnabled() && AppStateMonitor2.lastBackgroundTime != 0L) {
            long now = System.currentTimeMillis();
            // Going to background at 10000 and returning at 12500 with a 1000 ms threshold gives
            // 2500, so a record with upload is posted to MainTaskExecutor with no delay.
            if (now - AppStateMonitor2.lastBackgroundTime > AppStateMonitor2.foregroundThresholdMs) {
               x4.d((new StringBuilder(StringDecoder._se_v1("").intern())).append(AppStateMonitor2.lastBackgroundTime).append(StringDecoder._se_v1("").intern()).append(AppStateMonitor2.foregroundThresholdMs).toString());
               MainTaskExecutor.getInstance().schedule(new Runnable() {
                  public void run() {
                     AppStateMonitor2.scheduler.recordAndUpload(4);
                  }
               }, 0L);
            }
         }

      }

      public void onBackground() {
         // The background time is stored only while tracking is enabled, so onForeground's gap
         // check uses the most recent tracked transition.
         if (AppStateMonitor2.isBackgroundTrackingEnabled()) {
            AppStateMonitor2.lastBackgroundTime = System.currentTimeMillis();
         }

         UserMetaData backgroundUserdata = UserMetaData.peekInstance();
         backgroundUserdata.setAppForeground(false);
      }
   }
}
