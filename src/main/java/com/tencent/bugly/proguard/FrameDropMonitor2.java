/*
 * Tracks dropped frames per scene on top of a FrameDropMonitor, which it creates lazily and drives
 * from the main thread. start and stop flip a synchronized flag and post refreshMonitor or
 * pauseMonitor to the main thread, while foreground callbacks resume, pause or restart the
 * monitor. Whenever the effective scene changes, or periodicCheck finds no report within the sync
 * interval, flushScene hands a copy of the accumulated result to the reporter and begins a new
 * scene. The effective scene is overrideScene when non-empty, otherwise scene, and lastReportTime
 * is shared between reporting and the periodic check.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

public class FrameDropMonitor2
        implements ForegroundListener {
    public static final String EMPTY = "";
    public final DropFrameListener reporter;
    public FrameDropMonitor monitor;
    /**
     * Passed to monitor.start as the jank threshold; applyConfig may replace it before the monitor
     * starts.
     */
    public long thresholdMs = 200L;
    public boolean preferAdvanced = false;
    public String scene = null;
    public String overrideScene = null;
    public boolean started = false;
    /**
     * Holds a listener set before any monitor exists; createMonitor hands it over and clears it.
     */
    public RollingSampler pendingConfig = null;
    /**
     * Uptime of the last non-empty report; 0 means none yet, so the first periodic check flushes
     * once uptime exceeds the sync interval.
     */
    public long lastReportTime = 0;

    public FrameDropMonitor2(DropFrameListener listener) {
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        reporter = listener;
    }

    public final void syncScene() {
        if (monitor == null) {
            return;
        }
        // A mismatch between the scene the running result was started with and the current
        // effective scene closes out that result under the old scene.
        String monitorScene = monitor.getResult().scene;
        String currentScene = currentScene();
        if (!TextUtils.equals(monitorScene, currentScene)) {
            if (Logger.verbos) {
                Logger.INSTANCE.v(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern() + monitorScene
                                + StringDecoder._se_v1("").intern() + currentScene);
            }
            flushScene(StringDecoder._se_v1("").intern());
        }
    }

    public void applyConfig(ExtendedConfig config) {
        if (config != null) {
            thresholdMs = config.priority; // ExtendedConfig's fifth value (200 ms by default): the jank threshold
            // Only a label equal to the fixed string enables preferAdvanced, which lets
            // createMonitor pick ApiOMonitor on Android O and later.
            preferAdvanced = StringDecoder._se_v1("").intern().equals(config.label);
        }
    }

    public void setPendingConfig(RollingSampler pendingConfig) {
        // Once a monitor exists the listener goes to it directly; otherwise it waits in
        // pendingConfig.
        if (monitor != null) {
            monitor.setListener(pendingConfig);
        } else {
            this.pendingConfig = pendingConfig;
        }
    }

    public void setMonitor(FrameDropMonitor monitorIf) {
        this.monitor = monitorIf;
    }

    public void reportDropFrame(DropFrameResultMeta data, String scene) {
        // Results with no accumulated duration are dropped and do not move lastReportTime, so the
        // periodic check keeps trying.
        if (data.totalDuration <= 0) {
            return;
        }
        // The reporter gets its own object, separate from the monitor's result instance, which
        // beginScene reuses for the next scene.
        DropFrameResultMeta copy = new DropFrameResultMeta();
        copy.copyFrom(data);
        this.reporter.onDropFrame(copy, scene);
        lastReportTime = SystemClock.uptimeMillis();
    }

    @Override
    public void setScene(String scene) {
        // Repeating the same scene does nothing, so no flush is triggered.
        if (TextUtils.equals(this.scene, scene)) {
            return;
        }
        this.scene = scene;
        syncScene();
    }

    public final FrameDropMonitor createMonitor() {
        FrameDropMonitor instance = null;
        // Picks ApiOMonitor only when preferred and on O or later, otherwise FrameMonitor from
        // Jelly Bean on; below that no monitor is created and null is returned.
        if (preferAdvanced && AndroidVersion.isOverO()) {
            instance = new ApiOMonitor();
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else if (AndroidVersion.isOverJellyBean()) {
            instance = new FrameMonitor();
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
        // With a null instance pendingConfig is kept, so a later creation attempt can still
        // deliver it.
        if (instance != null) {
            instance.setListener(pendingConfig);
            pendingConfig = null;
        }
        return instance;
    }

    public void flushScene(String title) {
        if (monitor != null && monitor.isStarted()) {
            FrameDropMonitor monitor2 = monitor;
            DropFrameResultMeta result = monitor2.getResult();
            // The old result must be reported before beginScene starts accumulating under the new
            // scene.
            reportDropFrame(result, title);
            monitor2.beginScene(currentScene());
        }
    }


    public String currentScene() {
        // Example: overrideScene "" and scene null gives EMPTY; overrideScene "a" wins over scene
        // "b".
        String scenarioByScene = overrideScene;
        if (TextUtils.isEmpty(scenarioByScene)) {
            scenarioByScene = scene;
        }
        if (scenarioByScene == null) {
            scenarioByScene = EMPTY;
        }
        return scenarioByScene;
    }

    public void setOverrideScene(String scene) {
        if (!TextUtils.equals(overrideScene, scene)) {
            overrideScene = scene;
            syncScene();
        }
    }

    public void clearOverrideScene(String scene) {
        // Clears only when the caller names the override currently set, so a stale clear cannot
        // remove a newer override.
        if (TextUtils.equals(overrideScene, scene)) {
            overrideScene = null;
            syncScene();
        }
    }

    public synchronized void start() {
        // Only the first start after a stop posts work.
        if (!started) {
            started = true;
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    refreshMonitor();
                }
            }, 0L);
        }
    }


    public final void refreshMonitor() {
        FrameDropMonitor monitor = this.monitor;
        if (monitor == null) {
            monitor = createMonitor();
            this.monitor = monitor;
        }
        boolean fgMonitor = LifecycleCallback.INSTANCE.isCurrentForeground();
        if (Logger.verbos) {
            Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern())
                    .append(monitor == null ? StringDecoder._se_v1("").intern() : monitor.isStarted())
                    .append(StringDecoder._se_v1("").intern()).append(fgMonitor).toString());
        }
        // The monitor is started only while the app is in the foreground; in the background,
        // onForeground later calls refreshMonitor to start it.
        if (monitor != null && !monitor.isStarted() && fgMonitor) {
            monitor.start(currentScene(), thresholdMs);
        }
        // Scheduling happens even when no monitor was created.
        scheduleCheck();
    }

    public synchronized void stop() {
        if (started) {
            started = false;
            ThreadManager.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    pauseMonitor();
                }
            }, 0L);
        }
    }


    public final void pauseMonitor() {
        FrameDropMonitor frameStatistics2 = this.monitor;
        if (frameStatistics2 != null) {
            if (Logger.verbos) {
                Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(
                        frameStatistics2.isStarted()).append(StringDecoder._se_v1("").intern())
                        .append(LifecycleCallback.INSTANCE.isCurrentForeground()).toString());
            }
            // The final result is reported before the monitor is stopped.
            if (frameStatistics2.isStarted()) {
                this.reportDropFrame(frameStatistics2.getResult(), StringDecoder._se_v1("").intern());
                frameStatistics2.stop();
            }
        }
    }

    @Override
    public void onBackground() {
        // Pausing first and then flushing reports what was gathered up to the move to the
        // background.
        if (monitor != null && monitor.isStarted()) {
            monitor.pause();
        }
        flushScene(StringDecoder._se_v1("").intern());
    }

    @Override
    public void onForeground() {
        // A running monitor is resumed and its check chain restarted, since periodicCheck stops
        // rescheduling while paused.
        if (monitor != null && monitor.isStarted()) {
            monitor.resume();
            scheduleCheck();
        } else {
            refreshMonitor();
        }
    }


    public final void scheduleCheck() {
        long checkInterval = UserMetaManager2.getSyncInterval();
        // Cancelling before posting keeps at most one pending periodicCheck.
        ThreadManager.cancelFromMainThread(this.periodicCheck);
        ThreadManager.runInMainThread(this.periodicCheck, checkInterval);
    }

    public final Runnable periodicCheck = new Runnable() {
        @Override
        public void run() {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            long reportInterval = UserMetaManager2.getSyncInterval();
            long timeNow = SystemClock.uptimeMillis();
            // Example: interval 60000, last report at 10000, now 75000 gives 65000, which is at
            // least 60000, so a flush happens.
            long interval = Math.abs(timeNow - lastReportTime);
            if (interval >= reportInterval) {
                flushScene(StringDecoder._se_v1("").intern());
            }
            FrameDropMonitor monitorRef = monitor;
            // The chain ends once the monitor is stopped or paused.
            if (monitorRef != null && monitorRef.isStarted() && !monitorRef.isPaused()) {
                scheduleCheck();
            }
        }
    };
}
