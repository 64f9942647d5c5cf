/*
 * Samples battery level and current at a fixed minute interval while the app is not in the
 * background, and keeps one running report of the results. A handler on the monitor thread looper
 * re-posts message 1 to itself. Each tick first adds the elapsed time to the foreground or
 * background totals. It then takes a sample, folds it into the shared stats averages, and writes
 * the stats into a single ReportData that is built on the first sample and updated after that.
 * Lifecycle callbacks close the current interval before switching state, and start/stop add or
 * remove the pending tick.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONObject;

public class BatteryMonitor implements IActivityStateCallback {
    public static final int DEFAULT_INTERVAL_MINUTES = 1;

    public static final String EMPTY_STRING = "";

    /**
     * Static, so every instance shares it; the constructor overwrites it from configuration and
     * raises it to at least one minute.
     */
    public static int intervalMinutes = DEFAULT_INTERVAL_MINUTES;

    /**
     * 电池管理
     *
     */
    public BatteryManager batteryManager = null;

    /**
     * 状态：0=初始状态，1=前台，2=后台
     *
     */
    public int state;

    /**
     * 总后台ms数
     *
     */
    public long backgroundDuration = 0;

    /**
     * 总前台ms数
     *
     */
    public long foregroundDuration = 0;

    /**
     * 总ms数
     *
     */
    public long totalDuration = 0;

    /**
     * 上次记录时间
     *
     */
    public long lastTimestamp;

    /**
     * Running totals, averages and the sample list that reportToServer copies into the report;
     * written by the constructor and recordBatterySample.
     */
    public final ReportStats stats = new ReportStats();
    public ReportDataStore reporter = new ReportDataStore();
    public ReportData report = null;

    public boolean started;
    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 2;

    /**
     * Runs on the monitor thread looper, so ticks never overlap; only what == 1 is handled. Each
     * tick re-posts itself after intervalMinutes * 60 * 1000 ms (5 minutes gives 300000 ms), so
     * one start() keeps the loop going until stop() removes the pending message.
     */
    public final Handler handler = new Handler(ThreadManager.getMonitorThreadLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what != 1) {
                return;
            }
            long now = System.currentTimeMillis();
            // Time is accumulated before sampling so the sample carries an up-to-date
            // foregroundDuration.
            accumulateDuration(now);
            recordBatterySample(now);
            sendMessageDelayed(obtainMessage(1), intervalMinutes * 60
                    * 1000L);
        }
    };

    public final IntentFilter batteryFilter = new IntentFilter(StringDecoder._se_v1("").intern());

    /**
     * The JVM creates INSTANCE only on first access to this holder class, and class initialization
     * guarantees it is created once.
     */
    public static final class InstanceHolder {
        public static final BatteryMonitor INSTANCE = new BatteryMonitor();
    }

    public BatteryMonitor() {
        xe config = ConfigProxy.INSTANCE.getConfig().plugins.b(StringDecoder._se_v1("").intern());
        // A config object of any other type falls back to the default; values below 1, such as 0
        // or negative, are then raised to 1 so the tick delay is never zero.
        intervalMinutes = config instanceof s3 ? ((s3) config).collectIntervalMinutes : DEFAULT_INTERVAL_MINUTES;
        if (intervalMinutes < DEFAULT_INTERVAL_MINUTES) {
            intervalMinutes = DEFAULT_INTERVAL_MINUTES;
        }

        LifecycleCallback.register(this);
        // Any state other than foreground counts as background from the start.
        if (LifecycleCallback.INSTANCE.isCurrentForeground()) {
            state = STATE_FOREGROUND;
        } else {
            state = STATE_BACKGROUND;
        }
        // Start of the first interval measured by accumulateDuration.
        lastTimestamp = System.currentTimeMillis();

        stats.appVersion = BaseInfo.userMeta.appVersion;
        stats.processSessionId = SessionIdHelper.getSessionIdForProcess(BaseInfo.app);
        stats.sessionId = SessionIdHelper.getSessionId();
        stats.processName = AppInfo.obtainProcessName(BaseInfo.app);
        stats.intervalMinutes = intervalMinutes;
        stats.sampleCount = 0;
        stats.extraInfo = ExtraInfoProvider.getInstance().getInfo();
        stats.appInfo = AppInfo2.getInstance().getExtraInfo();
    }

    public static int getIntervalMinutes() {
        return intervalMinutes;
    }

    /**
     * Returns 0 when the isOverL check fails, without reading the current. Otherwise the
     * BatteryManager is looked up once and cached in the field.
     */
    public float getCurrent(Context context) {
        if (!AndroidVersion.isOverL()) {
            return 0;
        }

        if (batteryManager == null) {
            batteryManager = (BatteryManager) context.getSystemService(StringDecoder._se_v1("").intern());
        }
        return readCurrent();
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onForeground() {
        // Closes the interval under the old state before switching, so time up to now is credited
        // to the state that was actually active.
        accumulateDuration(System.currentTimeMillis());
        state = STATE_FOREGROUND;
    }

    @Override
    public void onBackground() {
        accumulateDuration(System.currentTimeMillis());
        state = STATE_BACKGROUND;
    }

    /**
     * 记录电池样本
     */
    public final void recordBatterySample(long timestamp) {
        // Background ticks take no sample, but the handler still accumulates time and reschedules.
        if (state == STATE_BACKGROUND) {
            return;
        }

        // With a null receiver, registerReceiver returns the last sticky intent matching
        // batteryFilter without registering anything; null means none is available.
        Intent batteryStatusIntent = SdkInfoRecorder.getContext().registerReceiver(null, batteryFilter);
        if (batteryStatusIntent == null) {
            return;
        }

        int plugged = batteryStatusIntent.getIntExtra(StringDecoder._se_v1("").intern(), BatteryManager.BATTERY_STATUS_UNKNOWN);
        // Full or charging readings are dropped, so only discharging periods are sampled.
        if (plugged == BatteryManager.BATTERY_STATUS_FULL
                || plugged == BatteryManager.BATTERY_STATUS_CHARGING) {
            return;
        }

        // The integer extra is divided by 10, e.g. 875 becomes 87.5.
        float percent = (float) batteryStatusIntent.getIntExtra(StringDecoder._se_v1("").intern(), 0) / 10;
        float currentMilliA = getCurrent(SdkInfoRecorder.getContext());

        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + percent + StringDecoder._se_v1("").intern() + currentMilliA
                + StringDecoder._se_v1("").intern() + plugged);

        // A JSON failure is only logged; the counters and averages below are still updated.
        try {
            JSONObject jo = new JSONObject();
            jo.put(StringDecoder._se_v1("").intern(), timestamp);
            jo.put(EMPTY_STRING, SceneManager.getTopSceneOrActivity());
            jo.put(EMPTY_STRING, foregroundDuration);
            jo.put(EMPTY_STRING, currentMilliA);
            jo.put(EMPTY_STRING, percent);
            jo.put(EMPTY_STRING, state == STATE_FOREGROUND);
            stats.samples.put(jo);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
        }

        stats.sampleCount++;
        stats.totalDuration = totalDuration;
        stats.foregroundDuration = foregroundDuration;
        // Incremental mean: new average = (old average × (n − 1) + x) / n. With an average of 200
        // over 3 samples and a new reading of 280, this gives (600 + 280) / 4 = 220.
        stats.averageCurrent = (stats.averageCurrent * (stats.sampleCount - 1) + currentMilliA) * 1.0f / stats.sampleCount;
        stats.averageLevel = (stats.averageLevel * (stats.sampleCount - 1) + percent) * 1.0f / stats.sampleCount;
        // Every stored sample refreshes the report.
        reportToServer();
    }

    /**
     * 按机型修正电流读数的单位与符号
     */
    public final float readCurrent() {
        // Stays 0 when getCurrent never obtained a manager.
        if (batteryManager == null) {
            return 0;
        }
        float current = batteryManager.getLongProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW);
        // Readings outside ±10,000,000 yield -1.
        if (current < -10000000 || current > 10000000) {
            return -1;
        }
        if (PowerStateUtils.isInvertedCurrentVendor() || PowerStateUtils.isInvertedCurrentModel()) {
            // Inverted vendors or models flip the sign and divide by 1000 only below -10000, e.g.
            // -450000 becomes 450, while -300 becomes 300.
            return -(current < -10000 ? current / 1000 : current);
        } else if (PowerStateUtils.isMixedUnitCurrentVendor()) {
            // Mixed-unit vendors divide only above 10000, e.g. 300000 becomes 300 and 300 stays
            // 300; all other devices always divide by 1000.
            return current > 10000 ? current / 1000 : current;
        } else {
            return current / 1000;
        }
    }

    /**
     * 累计前后台时长
     */
    public final void accumulateDuration(long currTimestamp) {
        // State 2 credits background; state 0 or 1 credits foreground; the total grows either way.
        if (state == STATE_BACKGROUND) {
            backgroundDuration += (currTimestamp - lastTimestamp);
            totalDuration += (currTimestamp - lastTimestamp);
        } else {
            foregroundDuration += (currTimestamp - lastTimestamp);
            totalDuration += (currTimestamp - lastTimestamp);
        }
        // Moving the mark forward keeps the same span from being counted twice.
        lastTimestamp = currTimestamp;
    }

    /**
     * Repeated calls do nothing; sendEmptyMessage fires the first tick at once, and later ticks
     * are scheduled by the handler itself.
     */
    public void start() {
        if (started) {
            return;
        }

        handler.sendEmptyMessage(1);

        started = true;
    }

    public void stop() {
        if (!started) {
            return;
        }

        // Removes the pending tick so the self-rescheduling loop ends.
        handler.removeMessages(1);

        started = false;
    }

    public final void reportToServer() {
        try {
            String reportKey = StringDecoder._se_v1("").intern();
            // Only the first call builds the ReportData. It holds base params, a nested extra
            // object, and a process/session object stored under reportKey, and is passed to
            // reporter.d once.
            if (report == null) {
                JSONObject params = JsonBuilder2.build(BaseInfo.app, StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(), BaseInfo.userMeta);
                JSONObject extraParams = JsonBuilder2.createObject(StringDecoder._se_v1("").intern());
                extraParams.put(StringDecoder._se_v1("").intern(), stats.appInfo);
                extraParams.put(StringDecoder._se_v1("").intern(), stats.extraInfo);
                params.put(StringDecoder._se_v1("").intern(), extraParams);

                JSONObject jo = new JSONObject();
                jo.put(StringDecoder._se_v1("").intern(), stats.processName);
                jo.put(StringDecoder._se_v1("").intern(), stats.processSessionId);
                jo.put(StringDecoder._se_v1("").intern(), stats.sessionId);

                params.put(reportKey, jo);

                report = new ReportData(BaseInfo.userMeta.uin,
                        1,
                        StringDecoder._se_v1("").intern(),
                        params);

                reporter.d(report);
            }

            JSONObject extraParams = this.report.getParams();
            // Every call fetches the object stored under reportKey on the first call, overwrites
            // the current stats into it, and passes the same report to reporter.update.
            JSONObject jo = extraParams.getJSONObject(reportKey);

            jo.put(StringDecoder._se_v1("").intern(), stats.foregroundDuration);
            jo.put(StringDecoder._se_v1("").intern(), stats.averageLevel);
            jo.put(StringDecoder._se_v1("").intern(), stats.averageCurrent);
            jo.put(StringDecoder._se_v1("").intern(), stats.totalDuration);
            jo.put(StringDecoder._se_v1("").intern(), stats.sampleCount);
            jo.put(StringDecoder._se_v1("").intern(), stats.intervalMinutes);

            jo.put(StringDecoder._se_v1("").intern(), stats.samples);

            report.setParams(extraParams);
            reporter.update(report);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), t);
        }
    }
}
