/*
 * Tracks which activity is currently resumed and forwards lifecycle events to a
 * ForegroundListener, once register() has added it to LifecycleCallback. onResume stores the
 * activity's simple class name and reports it. onDestroy clears the stored name only when the
 * destroyed activity matches it, then reports whatever is stored, possibly null. Foreground and
 * background changes are passed straight through.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

public class ActivityTracker3
implements IActivityStateCallback {
    /**
     * Null until the first onResume, and set back to null when the matching activity is destroyed.
     */
    public String activityName = null;
    public final ForegroundListener listener;

    public ActivityTracker3(ForegroundListener foregroundListener) {
        this.listener = foregroundListener;
    }

    /**
     * Uses the simple class name, so activities whose classes share a simple name are treated as
     * the same activity here.
     */
    public final String getActivityName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public void register() {
        LifecycleCallback.register(this);
    }

    public void unregister() {
        LifecycleCallback.unRegister(this);
    }

    @Override
    public void onBackground() {
        this.listener.onBackground();
    }

    @Override
    public void onCreate(Activity activity) {
    }

    @Override
    public void onDestroy(Activity activity) {
        // TextUtils.equals accepts a null stored name. Destroying a non-current activity leaves
        // the name unchanged, but the listener is still notified with it.
        if (TextUtils.equals(this.getActivityName(activity), this.activityName)) {
            this.activityName = null;
        }
        this.listener.onActivityChanged(this.activityName);
    }

    @Override
    public void onForeground() {
        this.listener.onForeground();
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onPostCreate(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
        this.activityName = this.getActivityName(activity);
        this.listener.onActivityChanged(this.activityName);
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }
}
