/*
 * Collects counts and durations of binder requests, intent and data results and alarm
 * registrations, plus foreground and background time, into one JSON report that is refreshed on a
 * per-minute tick. A single instance is created lazily through Holder. start registers three hub
 * listeners and queues a message on a handler bound to the monitor-thread looper, and that message
 * then re-queues itself every minute. Each tick drops expired store entries, adds the elapsed time
 * to the foreground or background total, rebuilds the report content, and, while timing is
 * enabled, hands store entries to ReportBatcher at most once every ten minutes. Listener
 * callbacks, the activity-stop hook and the tick all update the shared stats object. stop undoes
 * the registration only once both reporting and timing are disabled.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.WorkSource;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

public class AppStateReporter implements IActivityStateCallback {
    public static final String EMPTY = "";
    public static final long ONE_MINUTE_MS = 60000L;
    public static final int ONE = 1;

    /**
     * Minimum gap between two runs of periodicFlush, measured against lastPeriodicTime: 10 * 60000
     * = 600000 ms.
     */
    public static final long TEN_MINUTES_MS = 10 * ONE_MINUTE_MS;

    public ReportDataStore reporter = new ReportDataStore();
    /**
     * Stays null until the first reportState call that gets past the reportEnabled check. After
     * that the same object is reused, and only its params are replaced on each call.
     */
    public ReportData reportData = null;

    /**
     * Shared counters and timing totals. Listener callbacks, updateForegroundTime and
     * recordActivityStop write to it, and reportState reads it.
     */
    public final MethodStatsRecorder stats = new MethodStatsRecorder();

    /**
     * The three stores below are built in the constructor from the sampling config. They are
     * pruned on every tick and drained by the flush methods.
     */
    public final FrameTracker sessionStore;
    public final EventStore eventStore;
    public final AlarmQueueManager alarmStore;
    public final ActivityStack monitor = new ActivityStack(false);

    public boolean reportEnabled = true;
    public boolean timingEnabled = true;

    /**
     * Guards start and stop so that the listeners are registered and the tick is scheduled once
     * per started period.
     */
    public final AtomicBoolean started = new AtomicBoolean(false);

    public static final int STATE_FOREGROUND = 1;
    public static final int STATE_BACKGROUND = 2;

    /**
     * Holds STATE_FOREGROUND or STATE_BACKGROUND. It decides which total updateForegroundTime adds
     * the elapsed time to.
     */
    public int foregroundState;
    /**
     * Time of the last accounting step. Each updateForegroundTime call measures its delta from
     * here and then moves this value forward.
     */
    public long lastTickTime;
    public long lastPeriodicTime;

    /**
     * Runs on the monitor thread, so the tick and the runnable posted from onStop run one after
     * another and never overlap each other.
     */
    public final Handler handler = new Handler(ThreadManager.getMonitorThreadLooper()) {

        @Override
        public void handleMessage(Message msg) {
            // Only the tick message, whose what field is ONE, is handled. Any other message is
            // ignored.
            if (msg.what != ONE) {
                return;
            }
            long now = System.currentTimeMillis();
            flushStores(now);
            updateForegroundTime(now);
            reportState();
            periodicFlush(now);
            // Re-queues the tick after the work above, so the next tick starts one minute after
            // this one ends. removeMessages(ONE) in stop breaks this chain.
            sendMessageDelayed(obtainMessage(ONE), ONE_MINUTE_MS);
        }
    };

    public final BinderHub.BinderListener binderCallback = new BinderHub.BinderListener() {

        @Override
        public void onBinderDied(final IBinder binder, final int status) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + binder);
            sessionStore.onBinderDied(binder);
        }

        @Override
        public void onBinderRequest(final ConnectionInfo info, final String method, final WorkSource workSource, final String clientName) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + info.tag
                            + H9b2be54f._se_v1("").intern() + info.flags
                            + H9b2be54f._se_v1("").intern() + info.packageName);
            sessionStore.onBinderRequest(info);
            // Each binder request reported by BinderHub raises crashCount by one. reportState
            // later publishes this value next to the session store total.
            stats.crashCount++;
        }
    };

    public final SystemEventHub.EventListener2 pendingIntentCallback = new SystemEventHub.EventListener2() {
        @Override
        public void onIntentResult(int code, PendingIntent extra) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + code
                            + H9b2be54f._se_v1("").intern() + extra);
            eventStore.onIntentResult(code, extra);
        }

        @Override
        public void onDataResult(final bb record, long interval, float distance) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + record.j
                            + H9b2be54f._se_v1("").intern() + record.k);
            eventStore.record(record);
            // Each data result raises launchCount by one. It is reported together with the event
            // store total.
            stats.launchCount++;
        }
    };

    public final AlarmHub.AlarmListener alarmCallback = new AlarmHub.AlarmListener() {

        @Override
        public void onAlarmRemoved(final PendingIntent operation, final AlarmManager.OnAlarmListener listener) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + operation);
            // A removed alarm is passed to the alarm store with both its PendingIntent and its
            // listener form.
            alarmStore.activate(operation, listener);
        }

        @Override
        public void onAlarmSet(final AlarmTask alarm, final long triggerAtMillis, long intervalMillis, int flags, final AlarmManager.OnAlarmListener listener) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern() + alarm.alarmIntent);
            alarmStore.enqueue(alarm);
            // Every alarm that is set raises anrCount. The branch below then adds it to exactly
            // one of two totals, so reportCount + errorCount always equals the number of alarms
            // counted here.
            stats.anrCount++;
            int type = alarm.retryCount;
            // 0 and 2 are the wake-up alarm types of AlarmManager
            if (type == 0 || type == 2) {
                stats.reportCount++;
            } else {
                stats.errorCount++;
            }
        }
    };

    /**
     * Reads process, session and config values up front. Because of this, the first getInstance
     * call needs BaseInfo and the config proxy to be ready already.
     */
    public AppStateReporter() {
        stats.processName = AppInfo.obtainProcessName(BaseInfo.app);
        stats.versionName = SessionIdHelper.getSessionId();
        stats.packageName = SessionIdHelper.getSessionIdForProcess(SdkInfoRecorder.getContext());
        stats.appId = BaseInfo.userMeta.appVersion;
        stats.startTime = 0L;
        stats.endTime = 0L;
        stats.elapsedTime = 0L;

        stats.tag = ExtraInfoProvider.getInstance().getInfo();
        stats.extraInfo = AppInfo2.getInstance().getExtraInfo();

        LifecycleCallback.register(this);
        // Takes the current foreground state at construction time. From then on, only onForeground
        // and onBackground change it.
        foregroundState = LifecycleCallback.INSTANCE.isCurrentForeground() ? STATE_FOREGROUND : STATE_BACKGROUND;
        lastTickTime = System.currentTimeMillis();
        // Both clocks start at the same moment, so the first periodic flush can happen no earlier
        // than ten minutes after construction.
        lastPeriodicTime = lastTickTime;

        // The plugin config supplies the intervals and jitters that each store is built with.
        SamplingConfig config = (SamplingConfig) ConfigProxy.INSTANCE.getConfig()
                .getPluginConfig(H9b2be54f._se_v1("").intern());
        sessionStore = new FrameTracker(config.primaryMinIntervalMs, config.secondaryJitterMs, config.secondaryMinIntervalMs);
        eventStore = new EventStore(config.primaryIntervalMs, config.primaryJitterMs, config.secondaryIntervalMs);
        alarmStore = new AlarmQueueManager(config.tertiaryJitterMs, config.quaternaryJitterMs);
    }

    public static AppStateReporter getInstance() {
        return Holder.instance;
    }

    /**
     * Holder-class idiom: the JVM runs the constructor on the first getInstance call and does so
     * only once.
     */
    public static final class Holder {
        public static final AppStateReporter instance = new AppStateReporter();
    }

    public void setTimingEnabled(boolean enabled) {
        this.timingEnabled = enabled;
    }

    public void setReportEnabled(boolean enabled) {
        this.reportEnabled = enabled;
    }

    /**
     * Calling start again while already started does nothing. The first tick is delayed by one
     * minute rather than run right away.
     */
    public void start() {
        if (!started.get()) {
            started.set(true);
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern());
            BinderHub.register(binderCallback);
            SystemEventHub.register(pendingIntentCallback);
            AlarmHub.register(alarmCallback);
            // The activity stack is started and refreshed here so that onStop has current entries
            // to read.
            monitor.start();
            monitor.refresh();
            Message msg = handler.obtainMessage(ONE);
            handler.sendMessageDelayed(msg, ONE_MINUTE_MS);
        }
    }

    /**
     * Both setTimingEnabled(false) and setReportEnabled(false) must come before this call, or it
     * has no effect. Disabling just one of them keeps the tick and the listeners running.
     */
    public void stop() {
        if (started.get() && !timingEnabled && !reportEnabled) {
            Logger.INSTANCE.i(H9b2be54f._se_v1("").intern(),
                    H9b2be54f._se_v1("").intern());
            started.set(false);
            BinderHub.unregister(binderCallback);
            SystemEventHub.unregister(pendingIntentCallback);
            AlarmHub.unregister(alarmCallback);
            handler.removeMessages(ONE);
        }
    }

    public final void periodicFlush(long now) {
        // Example: with lastPeriodicTime = 0 and now = 600000, the difference is not below 600000,
        // so the flush runs. With a one-minute tick, this happens about once every ten ticks.
        if (!timingEnabled || now - lastPeriodicTime < TEN_MINUTES_MS) {
            return;
        }
        lastPeriodicTime = now;
        flushSessionStore(now);
        flushEventStore(now);
        flushAlarmStore(now);
    }

    /**
     * typeKey is read before the enabled check and is used as the key that tags the type of each
     * of the four stat objects.
     */
    public final void reportState() {
        String typeKey = H9b2be54f._se_v1("").intern();
        if (!reportEnabled) {
            return;
        }
        try {
            String processInfoKey = H9b2be54f._se_v1("").intern();
            // The first successful pass builds the process, extra and parameter JSON and hands the
            // ReportData to reporter.d. Later passes only rewrite the content array.
            if (reportData == null) {
                JSONObject processInfo = new JSONObject();
                processInfo.put(H9b2be54f._se_v1("").intern(), stats.processName);
                processInfo.put(H9b2be54f._se_v1("").intern(), stats.packageName);
                processInfo.put(H9b2be54f._se_v1("").intern(), stats.versionName);

                JSONObject extraInfo = JsonBuilder2.create();
                extraInfo.put(H9b2be54f._se_v1("").intern(), stats.extraInfo);
                extraInfo.put(H9b2be54f._se_v1("").intern(), stats.tag);

                JSONObject reportParam = JsonBuilder2.build(BaseInfo.app,
                        H9b2be54f._se_v1("").intern(),
                        H9b2be54f._se_v1("").intern(), BaseInfo.userMeta);
                reportParam.put(H9b2be54f._se_v1("").intern(), extraInfo);
                reportParam.put(processInfoKey, processInfo);

                reportData = new ReportData(
                        BaseInfo.userMeta.uin, 1, H9b2be54f._se_v1("").intern(), reportParam);
                reporter.d(reportData);
            }
            // Both stores compute their covered time up to this single timestamp, so the two
            // totals line up.
            long now = System.currentTimeMillis();

            JSONObject sessionStats = new JSONObject();
            sessionStats.put(H9b2be54f._se_v1("").intern(), stats.crashCount);
            sessionStats.put(H9b2be54f._se_v1("").intern(), sessionStore.totalCoveredSince(now));
            sessionStats.put(typeKey, H9b2be54f._se_v1("").intern());

            JSONObject eventStats = new JSONObject();
            eventStats.put(H9b2be54f._se_v1("").intern(), stats.launchCount);
            eventStats.put(H9b2be54f._se_v1("").intern(), eventStore.totalCoveredSince(now));
            eventStats.put(typeKey, H9b2be54f._se_v1("").intern());

            JSONObject alarmStats = new JSONObject();
            alarmStats.put(H9b2be54f._se_v1("").intern(), stats.anrCount);
            alarmStats.put(H9b2be54f._se_v1("").intern(), stats.reportCount);
            alarmStats.put(H9b2be54f._se_v1("").intern(), stats.errorCount);
            alarmStats.put(typeKey, H9b2be54f._se_v1("").intern());

            JSONObject timeStats = new JSONObject();
            timeStats.put(H9b2be54f._se_v1("").intern(), stats.startTime);
            timeStats.put(H9b2be54f._se_v1("").intern(), stats.endTime);
            timeStats.put(H9b2be54f._se_v1("").intern(), stats.elapsedTime);
            timeStats.put(typeKey, H9b2be54f._se_v1("").intern());

            // The content array always has five entries in a fixed order: session, event, alarm
            // and time stats, then the JSON from stats.toJson().
            JSONArray content = new JSONArray();
            content.put(sessionStats);
            content.put(eventStats);
            content.put(alarmStats);
            content.put(timeStats);
            content.put(stats.toJson());

            // The new content is stored inside the process-info object created on the first pass,
            // and reporter.update then pushes the changed params.
            JSONObject data = reportData.getParams();
            data.getJSONObject(processInfoKey).put(H9b2be54f._se_v1("").intern(), content);
            reportData.setParams(data);
            reporter.update(reportData);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(H9b2be54f._se_v1("").intern(), t);
        }
    }

    /**
     * Runs all three collect steps before checking anything, so every step gets its chance to mark
     * records, even when nothing is sent afterwards.
     */
    public final void flushSessionStore(long now) {
        ArrayList<StackRecord> overThreshold = sessionStore.checkAndMarkOverThreshold(now);
        ArrayList<StackRecord> expired = sessionStore.collectAndMarkExpired(now);
        ArrayList<StackRecord> recent = sessionStore.collectAndMarkRecent(now);
        // ReportBatcher is called only when at least one of the lists has entries. The store's
        // coveredDuration is passed along with them.
        if (overThreshold.isEmpty() && expired.isEmpty() && recent.isEmpty()) {
            return;
        }
        ReportBatcher.submitSessions(
            overThreshold, expired, recent, now, sessionStore.coveredDuration);
    }

    /**
     * Works the same way as flushSessionStore, but for the event store, and calls submitEvents.
     */
    public final void flushEventStore(long now) {
        ArrayList<StackRecord> overThreshold = eventStore.checkAndMarkOverThreshold(now);
        ArrayList<StackRecord> expired = eventStore.collectAndMarkExpired(now);
        ArrayList<StackRecord> recent = eventStore.collectAndMarkRecent(now);
        if (overThreshold.isEmpty() && expired.isEmpty() && recent.isEmpty()) {
            return;
        }
        ReportBatcher.submitEvents(
                overThreshold, expired, recent, now, eventStore.coveredDuration);
    }

    /**
     * The alarm store offers two lists. ReportBatcher receives the idle-ready list first and the
     * ready list second.
     */
    public final void flushAlarmStore(long now) {
        ArrayList<StackRecord> expired = alarmStore.takeReadyAlarms(now);
        ArrayList<StackRecord> active = alarmStore.takeReadyIdleAlarms(now);
        if (expired.isEmpty() && active.isEmpty()) {
            return;
        }
        ReportBatcher.submitPending(active, expired, now);
    }

    /**
     * Runs on every tick, before the time accounting and the report, so old entries are removed
     * even in ticks where periodicFlush returns early.
     */
    public final void flushStores(final long now) {
        sessionStore.removeExpired(now);
        eventStore.removeExpired(now);
        alarmStore.removeExpired(now);
    }

    /**
     * Example: lastTickTime = 1000, now = 61000, in the background. elapsedTime gains 60000 and so
     * does startTime. startTime collects the time in both states, so it equals endTime +
     * elapsedTime gathered here.
     */
    public final void updateForegroundTime(final long now) {
        long delta = now - lastTickTime;
        if (foregroundState == STATE_BACKGROUND) {
            stats.elapsedTime += delta;
        } else {
            stats.endTime += delta;
        }
        stats.startTime += delta;
        lastTickTime = now;
    }

    @Override
    public void onCreate(final Activity activity) {
    }

    @Override
    public void onStart(final Activity activity) {
    }

    @Override
    public void onResume(final Activity activity) {
    }

    @Override
    public void onPause(final Activity activity) {
    }

    /**
     * Reads the activity name on the calling thread, then does the stack work on the monitor
     * thread. postAtFrontOfQueue runs it before any tick already waiting in the queue.
     */
    @Override
    public void onStop(final Activity activity) {
        if (!reportEnabled) {
            return;
        }
        final String activityName = activity.getLocalClassName();
        handler.postAtFrontOfQueue(
            new Runnable() {
                @Override
                public void run() {
                    monitor.refresh();
                    // If the refreshed stack is empty, nothing is recorded and no report is sent.
                    final ActivityStack.ActivityEntry entry = monitor.peek();
                    if (entry == null) {
                        return;
                    }
                    // The third argument is the top entry's end time, found as startTime +
                    // duration.
                    stats.recordActivityStop(
                            activityName,
                            entry.name,
                            entry.startTime + entry.duration);
                    reportState();
                }
            });
    }

    @Override
    public void onDestroy(final Activity activity) {
    }

    @Override
    public void onPostCreate(final Activity activity) {
    }

    /**
     * The time so far is first charged to the old state, then the state changes. Without this
     * order, the elapsed time would be counted under the wrong state.
     */
    @Override
    public void onForeground() {
        updateForegroundTime(System.currentTimeMillis());
        foregroundState = STATE_FOREGROUND;
    }

    /**
     * The same charge-then-switch order as in onForeground, this time going into the background
     * state.
     */
    @Override
    public void onBackground() {
        updateForegroundTime(System.currentTimeMillis());
        foregroundState = STATE_BACKGROUND;
    }
}
