/*
 * Measures how long pages take to come up, keyed by the hashCode of each activity or fragment
 * instance. register() hooks an activity listener and a fragment listener and sets the enabled
 * flag. The listeners create a PageLaunchRecord when a page is created or pre-attached, stamp its
 * first focus time from window focus or fragment resume, and unhook the focus listener on stop.
 * While a record is live, callers can add named spans, end them and mark a full launch through the
 * public methods; these do nothing when the monitor is disabled or no record exists. On
 * onBackground, all live records are handed to PageLaunchReporter and the map starts empty again.
 */
package com.tencent.rmonitor.pagelaunch;

import android.app.Activity;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.b9;
import com.tencent.bugly.proguard.d7;
import com.tencent.bugly.proguard.kg;
import com.tencent.bugly.proguard.PageLaunchReporter;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PageLaunchMonitor {
    public static final String TAG = "";
    public static final int MAX_CUSTOM_ACTIVITY_NAME = 100;

    public ActivityLifecycleListener lifecycleListener;
    public FragmentLifecycleListener fragmentListener;

    /**
     * Live records keyed by page hashCode. Two pages with the same hash share one slot, and the
     * later one replaces the earlier. The map is written from lifecycle callbacks and read from
     * span calls, hence the concurrent map.
     */
    public ConcurrentHashMap<Integer, PageLaunchRecord> activeSpans = new ConcurrentHashMap<>();
    /**
     * Gate for the public span and naming methods only. The lifecycle listeners do not check it
     * and keep recording for as long as they are registered.
     */
    public AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * Custom display names keyed by page hashCode, capped at 100 entries; adding a 101st evicts
     * the least recently used. Every access is wrapped in a synchronized block on this same
     * object.
     */
    public final LruCache<Integer, String> customNames = new LruCache<>(MAX_CUSTOM_ACTIVITY_NAME);

    public PageLaunchMonitor() {
        lifecycleListener = new ActivityLifecycleListener();
        fragmentListener = new FragmentLifecycleListener();
    }

    /**
     * The holder class defers creating the singleton until getInstance() first runs, and relies on
     * class initialization for thread safety.
     */
    public static final class InstanceHolder {
        public static final PageLaunchMonitor instance = new PageLaunchMonitor();
    }

    public static PageLaunchMonitor getInstance(){
        return InstanceHolder.instance;
    }

    public void register() {
        LifecycleCallback.register(lifecycleListener);
        d7.c.a.a(fragmentListener);
        // The flag is set after both listeners are attached, so public calls only start to act
        // once callbacks can create records.
        enabled.compareAndSet(false, true);
    }

    /**
     * Returns the stored name for this hash, or defaultName when none is stored or the stored one
     * is empty. For example, with no entry for hash 42 and a default of "MainActivity", the result
     * is "MainActivity".
     */
    public String getCustomName(int hash, String defaultName) {
        String customName;
        synchronized (customNames) {
            customName = customNames.get(hash);
        }
        if (!TextUtils.isEmpty(customName)) {
            return customName;
        } else {
            return defaultName;
        }
    }

    /**
     * Rejected with false while disabled or for a null page. Otherwise a later call for the same
     * page overwrites the earlier name, and the page need not have a live record.
     */
    public boolean addOrUpdateCustomName(Object pageInstance, String name) {
        if (!enabled.get()) {
            return false;
        }
        if(pageInstance == null) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        synchronized (customNames) {
            customNames.put(pageInstance.hashCode(), name);
            return true;
        }
    }

    public void unregister() {
        // The flag is cleared first, so public calls stop acting before the listeners are
        // detached. Records still in activeSpans are left in place.
        enabled.compareAndSet(true, false);
        LifecycleCallback.unRegister(lifecycleListener);
        d7.c.a.b(fragmentListener);
    }

    public void startSpan(Object pageInstance, String spanName,
                          String parentSpanName) {
        if (!enabled.get() || pageInstance == null) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        // A page with no live record is skipped without logging.
        PageLaunchRecord record = activeSpans.get(pageInstance.hashCode());
        if (null != record) {
            record.startSpan(spanName, parentSpanName);
        }
    }

    public void endSpan(Object pageInstance, String spanName) {
        if (!enabled.get() || pageInstance == null) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        PageLaunchRecord record = activeSpans.get(pageInstance.hashCode());
        if (null != record) {
            record.endSpan(spanName);
        }
    }

    /**
     * Only stamps the time. The duration is derived later in PageLaunchRecord.toJson, and a second
     * call moves the stamp later.
     */
    public void reportActivityFullLaunch(Object pageInstance) {
        if (!enabled.get() || pageInstance == null) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return;
        }
        PageLaunchRecord record = activeSpans.get(pageInstance.hashCode());
        if (null != record) {
            record.markFullLaunch();
        }
    }

    public class ActivityLifecycleListener extends kg {

        @Override
        public void onCreate(Activity activity) {
            Integer code = activity.hashCode();
            if (activeSpans.contains(code)) {
                activeSpans.remove(code);
            }
            // Uptime serves for the durations, and the wall time is kept alongside because toJson
            // hands it to each span's JSON conversion.
            PageLaunchRecord record = new PageLaunchRecord(activity.hashCode(),
                    activity.getClass().getName());
            record.startUptimeMs = SystemClock.uptimeMillis();
            record.startWallTimeMs = System.currentTimeMillis();
            activeSpans.put(code, record);
        }

        @Override
        public void onPostCreate(Activity activity) {
            try {
                Integer code = activity.hashCode();
                PageLaunchRecord record = activeSpans.get(code);
                if (null != record) {
                    // The listener stores only the hash, not the activity, and looks its record up
                    // again on each focus change.
                    WindowFocusListener wfclistener = new WindowFocusListener(code);
                    // Kept on the record so that onStop can remove this exact listener instance.
                    record.focusListener = wfclistener;
                    // Any failure here is logged, and the record keeps no focus listener, so its
                    // focus time stays 0.
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .addOnWindowFocusChangeListener(wfclistener);
                }
            } catch (final Throwable t) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t);
            }
        }

        @Override
        public void onStop(Activity activity) {
            PageLaunchRecord record = activeSpans.get(activity.hashCode());
            if (null != record && null != record.focusListener) {
                try {
                    activity.getWindow().getDecorView().getViewTreeObserver()
                            .removeOnWindowFocusChangeListener(record.focusListener);
                    // Clearing the reference makes a second onStop skip removal. The record itself
                    // stays in the map until onBackground.
                    record.focusListener = null;
                } catch (final Throwable t) {
                    Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t);
                }
            }
        }

        @Override
        public void onBackground() {
            // Snapshot first, then clear, so the reporter works on its own map while new pages
            // fill a fresh one.
            ConcurrentHashMap<Integer, PageLaunchRecord> copy =
                    new ConcurrentHashMap<>(activeSpans);
            activeSpans.clear();
            PageLaunchReporter.reportLaunchMap(copy);
        }
    }

    public class FragmentLifecycleListener implements b9 {


        @Override
        public void onFragmentPreAttached(Object originFragment) {
            Integer code = originFragment.hashCode();
            if (PageLaunchMonitor.getInstance().activeSpans.contains(code)) {
                PageLaunchMonitor.getInstance().activeSpans.remove(code);
            }
            PageLaunchRecord record = new PageLaunchRecord(originFragment.hashCode(),
                    originFragment.getClass().getName());
            record.startUptimeMs = SystemClock.uptimeMillis();
            record.startWallTimeMs = System.currentTimeMillis();
            // Goes through getInstance() rather than the enclosing monitor, so fragment records
            // always land in the singleton's map.
            PageLaunchMonitor.getInstance().activeSpans.put(code, record);
        }

        @Override
        public void onFragmentResumed(Object originFragment) {
            Integer code = originFragment.hashCode();
            PageLaunchRecord record = PageLaunchMonitor.getInstance().activeSpans.get(code);
            // Only the first resume counts, so a fragment resumed again keeps its original focus
            // time. Fragment records never get a focus listener, so resume is their only focus
            // source.
            if (null != record && record.focusUptimeMs == 0L) {
                record.focusUptimeMs = SystemClock.uptimeMillis();
            }
        }

        @Override
        public void onFragmentViewDestroyed(Object originFragment) {

        }

        @Override
        public void onFragmentDestroyed(Object originFragment) {


        }
    }

    public class WindowFocusListener implements ViewTreeObserver.OnWindowFocusChangeListener {
        public final int activityHash;

        public WindowFocusListener(int activityHash) {
            this.activityHash = activityHash;

        }

        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            PageLaunchRecord record = activeSpans.get(activityHash);
            // Losing focus is ignored and only the first gain of focus is kept. For example, focus
            // gained at uptime 1350 and again at 2000 leaves 1350.
            if (hasFocus && null != record) {
                if (record.focusUptimeMs == 0) {
                    record.focusUptimeMs = SystemClock.uptimeMillis();
                }
            }
        }
    }
}
