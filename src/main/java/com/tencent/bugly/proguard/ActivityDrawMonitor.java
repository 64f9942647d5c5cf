/*
 * Passes each draw pass of watched activities' decor views on to a set of registered callbacks.
 * Adding the first callback attaches a draw listener to the last resumed activity and registers
 * for lifecycle events. After that, onStart attaches the listener, and onStop or onDestroy detach
 * it; attached activities are tracked in a map keyed by hash code. Removing the last callback
 * schedules run() one second later through ThreadManager.runInMainThread. If no callbacks exist by
 * then, run() unregisters from lifecycle events and detaches from every tracked activity.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.view.ViewTreeObserver;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ActivityDrawMonitor extends ActivityLifecycleAdapter implements ViewTreeObserver.OnDrawListener, Runnable {

    public final static String emptyString = "";

    public final static long delayMillis = 1000;

    public final ArrayList<DrawCallback> listeners = new ArrayList<>();

    /**
     * Weak references keyed by activity hashCode(), so the map does not keep a destroyed activity
     * alive. An entry means an attach to that activity's view tree observer was attempted.
     */
    public final HashMap<Integer, WeakReference<Activity>> activityRefs = new HashMap<>();

    /**
     * Makes register and unRegister run once each time the callback set goes from empty to
     * non-empty and back.
     */
    public boolean registered = false;

    public static ActivityDrawMonitor getInstance() {
        return ActivityDrawMonitor.InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        public static final ActivityDrawMonitor INSTANCE;

        static {
            INSTANCE = new ActivityDrawMonitor();
        }
    }

    public int getActivityCount() {
        return activityRefs.size();
    }

    /**
     * Does nothing while no callback exists. An activity whose hashCode is already tracked is
     * skipped, so onStart for the activity addListener already watched does not attach twice. The
     * entry is stored before attaching, so an activity whose attach threw still counts as watched.
     */
    public void watchActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (listeners.isEmpty()) {
            return;
        }
        int hashCode = activity.hashCode();
        WeakReference<Activity> activityRef = activityRefs.get(hashCode);
        if (activityRef != null) {
            return;
        }
        activityRef = new WeakReference<>(activity);
        activityRefs.put(hashCode, activityRef);
        try {
            activity.getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .addOnDrawListener(this);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), t);
        }
    }

    public void addListener(DrawCallback callback) {
        if (callback != null && !listeners.contains(callback)) {
            listeners.add(callback);
            LifecycleCallback callbacks = LifecycleCallback.INSTANCE;
            Reference<Activity> ref = callbacks.getLastResumeActivityRef();
            Activity activity = (ref == null) ? null : ref.get();
            watchActivity(activity);
            // Only the first added callback registers; later ones reuse the existing registration.
            if (!registered) {
                LifecycleCallback.register(this);
                registered = true;
            }
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), callback.toString());
        }
    }


    public void unwatchActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        if (activityRefs.isEmpty()) {
            return;
        }

        int hashCode = activity.hashCode();
        WeakReference<Activity> removedRef = activityRefs.remove(hashCode);
        if (removedRef != null) {
            removeDrawListener(activity);
        }
    }

    public void removeListener(DrawCallback callback) {
        if (callback == null) {
            return;
        }
        listeners.remove(callback);
        // Once no listeners remain, clean up after a delay (see run())
        if (listeners.isEmpty()) {
            // run() checks again for an empty list, so a callback added within the 1000 ms delay
            // keeps every attachment in place.
            ThreadManager.runInMainThread(this, delayMillis);
        }
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), callback.toString());
    }

    public int getListenerCount() {
        return listeners.size();
    }

    public void removeDrawListener(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.getWindow()
                    .getDecorView()
                    .getViewTreeObserver()
                    .removeOnDrawListener(this);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), t);
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    @Override
    public void onDestroy(Activity activity) {
        unwatchActivity(activity);
    }

    @Override
    public void onDraw() {
        // The catch sits outside the loop, so a throw from one callback skips the callbacks after
        // it for this frame.
        try {
            for (DrawCallback callback : listeners) {
                callback.draw();
            }
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onStart(Activity activity) {
        watchActivity(activity);
    }

    @Override
    public void onStop(Activity activity) {
        unwatchActivity(activity);
    }

    @Override
    public void run() {
        if (!listeners.isEmpty()) {
            return;
        }
        if (registered) {
            LifecycleCallback.unRegister(this);
            registered = false;
        }
        // Entries whose activity was already collected yield null from get(), which
        // removeDrawListener returns on.
        for (Map.Entry<Integer, WeakReference<Activity>> entry : activityRefs.entrySet()) {
            WeakReference<Activity> ref = entry.getValue();
            if (ref != null) {
                removeDrawListener(ref.get());
            }
        }
        activityRefs.clear();
    }

    public interface DrawCallback {
        void draw();
    }
}
