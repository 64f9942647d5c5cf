/*
 * Polls a RollingSampler once a second on its own HandlerThread while the app is in the
 * foreground, and passes new computeFps() values to a MonitorCallback. setCallback starts or tears
 * down the thread, and the lifecycle observer pauses and resumes polling. Each MSG_SAMPLE message
 * in handleMessage fetches or creates the sampler attached to the scene plugin and emits a value
 * when the sampler's last time has moved. It then reschedules itself while in the foreground. The
 * sampler and the retry count are shared across messages until reset clears them.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.library.MonitorCallback;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.manager.RMonitorLauncher;

public class MonitorPoller implements Handler.Callback {
    public static final int MAX_RETRY = 3;
    public static final long DELAY_MS = 1000L;
    public static final int MSG_SAMPLE = 1;
    public static final String EMPTY_STRING = "";

    public HandlerThread thread = null;
    public Handler handler = null;
    public MonitorCallback callback = null;
    public long lastValue = 0L;
    public RollingSampler sample = null;
    public final AppLifecycleObserver lifecycleListener = new AppLifecycleObserver(this);
    public boolean foreground = false;
    public int retryCount = 0;

    public static class AppLifecycleObserver extends ActivityLifecycleAdapter {
        public final MonitorPoller owner;

        public AppLifecycleObserver(MonitorPoller monitorPoller) {
            this.owner = monitorPoller;
        }

        @Override
        public void onForeground() {
            this.owner.resume();
        }

        @Override
        public void onBackground() {
            this.owner.pause();
        }
    }

    public final void cancelPending() {
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeMessages(MSG_SAMPLE);
        }
    }

    /**
     * A null callback detaches the sampler from the plugin and shuts the thread down. A non-null
     * one replaces the current callback and starts polling at once only if the app is already in
     * the foreground; otherwise resume() starts it later.
     */
    public synchronized void setCallback(MonitorCallback monitorCallback) {
        if (monitorCallback == null) {
            reset();
            stop();
            Logger.INSTANCE.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        } else {
            this.callback = monitorCallback;
            startThread();
            if (this.foreground) {
                scheduleNext();
            }
        }
    }

    /**
     * Does nothing while a handler exists, so repeated setCallback calls reuse one thread and
     * register the observer only once. The foreground flag is read from the current state so that
     * the first poll does not wait for a lifecycle change.
     */
    public final void startThread() {
        if (this.handler == null) {
            HandlerThread handlerThread = new HandlerThread(StringDecoder.decode("").intern());
            handlerThread.start();
            Handler handler = new Handler(handlerThread.getLooper(), this);
            this.thread = handlerThread;
            this.handler = handler;
            this.foreground = LifecycleCallback.INSTANCE.isCurrentForeground();
            LifecycleCallback.register(this.lifecycleListener);
            Logger.INSTANCE.d(StringDecoder.decode("").intern(), StringDecoder.decode("").intern());
        }
    }

    /**
     * Returns the cached sampler when one exists. Otherwise each call counts one attempt, and if
     * the plugin is still missing on the third attempt, polling stops entirely. Example: with the
     * plugin absent, calls 1 and 2 return null; on call 3 retryCount reaches 3 and stop() runs.
     */
    public final RollingSampler collectSample() {
        RollingSampler rollingSampler;
        if (this.sample != null) {
            return this.sample;
        }
        this.retryCount++;
        SceneMonitorPlugin sceneMonitorPlugin = findPlugin();
        if (sceneMonitorPlugin != null) {
            rollingSampler = new RollingSampler();
            sceneMonitorPlugin.dispatchEvent(rollingSampler);
        } else {
            rollingSampler = null;
        }
        this.sample = rollingSampler;
        Logger logger = Logger.INSTANCE;
        String status = rollingSampler != null ? StringDecoder.decode("").intern() : StringDecoder.decode("").intern();
        String message = StringDecoder.decode("").intern().concat(status);
        String[] strArr = new String[2];
        strArr[0] = StringDecoder.decode("").intern();
        strArr[1] = message;
        logger.d(strArr);
        if (rollingSampler == null && this.retryCount >= MAX_RETRY) {
            stop();
        }
        return rollingSampler;
    }

    public final SceneMonitorPlugin findPlugin() {
        QAPMMonitorPlugin qAPMMonitorPlugin = RMonitorLauncher.INSTANCE.getPlugin(StringDecoder.decode("").intern(), false);
        if (qAPMMonitorPlugin instanceof SceneMonitorPlugin) {
            return (SceneMonitorPlugin) qAPMMonitorPlugin;
        }
        return null;
    }

    public void pause() {
        this.foreground = false;
        cancelPending();
    }

    public void resume() {
        this.foreground = true;
        scheduleNext();
    }

    /**
     * Dispatches null to the plugin in place of the sampler it was given. retryCount goes back to
     * 0, so a later callback gets three fresh attempts.
     */
    public final void reset() {
        if (this.sample != null) {
            SceneMonitorPlugin findPlugin = findPlugin();
            if (findPlugin != null) {
                findPlugin.dispatchEvent((RollingSampler) null);
            }
        }
        this.sample = null;
        this.retryCount = 0;
    }

    /**
     * Leaves sample and retryCount as they are; only reset clears them.
     */
    public final void stop() {
        this.callback = null;
        cancelPending();
        this.handler = null;
        HandlerThread handlerThread = this.thread;
        if (handlerThread != null) {
            handlerThread.quit();
        }
        this.thread = null;
        LifecycleCallback.unRegister(this.lifecycleListener);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (message.what != MSG_SAMPLE) {
            return true;
        }
        MonitorCallback monitorCallback = this.callback;
        if (monitorCallback == null) {
            stop();
            return true;
        }
        RollingSampler collectSample = collectSample();
        // lastValue is updated on every sample, the event fires only when it changed
        if (collectSample != null && this.lastValue != (this.lastValue = collectSample.getLastTime())) {
            // Example: with lastValue 0 and a first sampler time of 0, no event fires. A later
            // time of 1200 fires once and stores 1200.
            Float computeFps = collectSample.computeFps();
            monitorCallback.onEvent(StringDecoder.decode("").intern(), computeFps);
        }
        if (this.foreground) {
            scheduleNext();
        }
        return true;
    }

    public void scheduleNext() {
        Handler handler = this.handler;
        // The hasMessages check keeps at most one sample pending, so a resume() that arrives while
        // a message is queued does not double the polling rate.
        if (handler != null && !handler.hasMessages(MSG_SAMPLE)) {
            handler.sendEmptyMessageDelayed(MSG_SAMPLE, DELAY_MS);
        }
    }
}
