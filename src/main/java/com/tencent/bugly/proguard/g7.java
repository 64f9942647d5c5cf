/*
 * Collects per-frame timing from the windows of started activities and hands it to a listener. a()
 * turns collection on, registers for lifecycle events and attaches to the current top activity.
 * onStart attaches to each later activity, onStop and onDestroy detach, and b() detaches from
 * every activity still referenced and turns collection off. Frame callbacks arrive on handler e;
 * each folds its metrics into the single f7 instance c and passes that same object to listener d.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Handler;
import android.view.FrameMetrics;
import android.view.Window;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public final class g7
        extends kg
        implements Window.OnFrameMetricsAvailableListener {

    public interface a {
        void a(f7 frameData);
    }

    /**
     * Receives the shared f7 after every frame. The object is reused, so later frames overwrite
     * anything the listener keeps without copying.
     */
    public final a d;
    /**
     * Attached windows keyed by activity hashCode. Weak references mean this map does not itself
     * retain a finished activity.
     */
    public final HashMap<Integer, WeakReference<Activity>> b = new HashMap<>();
    public final Handler e;
    public final f7 c = new f7();
    public boolean f = false;

    public static final String EMPTY_TAG = "";

    public g7(a d, Handler e) {
        this.d = d;
        this.e = e;
    }

    /**
     * Needs both a listener and a handler. The f flag stops a second call from registering the
     * lifecycle callbacks twice.
     */
    public void a() {
        if (d == null || e == null || f) {
            return;
        }
        f = true;
        LifecycleCallback.register(this);
        a(SceneManager.getTopActivity());
    }

    /**
     * 监听新的 Activity
     */
    public void a(Activity activity) {
        if (activity == null) {
            return;
        }

        int hashCode = activity.hashCode();

        // An activity whose hashCode is already tracked is not attached again, so repeated onStart
        // calls add only one listener.
        WeakReference<Activity> activityRef = b.get(hashCode);
        if (activityRef == null) {
            activityRef = new WeakReference<>(activity);
            b.put(hashCode, activityRef);
            try {
                activity.getWindow().addOnFrameMetricsAvailableListener(this, e);
            } catch (Throwable t) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t);
            }
        }
    }

    public void b() {
        if (!f) {
            return;
        }
        LifecycleCallback.unRegister(this);

        // Activities already collected yield null, and c skips them.
        for (Map.Entry<Integer, WeakReference<Activity>> entry: b.entrySet()) {
            Reference<Activity> reference = entry.getValue();

            if (reference != null) {
                c(reference.get());
            }
        }

        b.clear();

        f = false;
    }

    /**
     * 取消监听 Activity
     */
    public void b(Activity activity) {
        if (activity == null || b.isEmpty()) {
            return;
        }

        int hashCode = activity.hashCode();
        WeakReference<Activity> activityRef = b.remove(hashCode);
        if (activityRef != null) {
            c(activity);
        }
    }

    public void c(Activity activity) {
        if (activity == null) {
            return;
        }

        try {
            activity.getWindow().removeOnFrameMetricsAvailableListener(this);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), t);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        b(activity);
    }

    @Override
    public void onStart(Activity activity) {
        a(activity);
    }

    @Override
    public void onStop(Activity activity) {
        b(activity);
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        if (Logger.verbos && dropCountSinceLastInvocation > 0) {
            Logger.INSTANCE.v(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), dropCountSinceLastInvocation));
        }

        // Callbacks that arrive after b() are ignored.
        if (!f || frameMetrics == null) {
            return;
        }

        c.a(frameMetrics);

        if (d != null) {
            d.a(c);
        }

    }
}
