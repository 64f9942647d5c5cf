/*
 * Fans androidx fragment lifecycle events out to a set of FragmentCallback listeners. One shared
 * instance registers itself with the support FragmentManager of each FragmentActivity it is given,
 * including nested child fragments. It forwards pre-attach, resume, destroy and view-destroy
 * events to every listener present at dispatch time. Callers must call registerFragmentCallbacks
 * for each activity and unregisterFragmentCallbacks when done with it; any other Activity type is
 * ignored by both.
 */
package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.util.ClassUtil;

import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Dispatcher for {@link FragmentManager.FragmentLifecycleCallbacks} API,
 */
public class FragmentLifecycleDispatcher extends FragmentManager.FragmentLifecycleCallbacks implements FragmentCallbackRegistry {

    public static final String FRAGMENT_ACTIVITY_CLASS_NAME = "androidx.fragment.app.FragmentActivity";

    /**
     * A copy-on-write set lets listeners be added or removed while an event is being dispatched
     * without a ConcurrentModificationException. The loop walks a snapshot, and adding the same
     * callback twice keeps one entry.
     */
    public final CopyOnWriteArraySet<FragmentCallback> listeners = new CopyOnWriteArraySet<>();

    public FragmentLifecycleDispatcher() {}

    /**
     * The holder class is initialized on the first call, so the instance is created lazily and the
     * JVM's class initialization makes that creation happen once across threads.
     */
    public static FragmentLifecycleDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void removeCallback(FragmentCallback callback) {
        listeners.remove(callback);
    }

    @Override
    public boolean isFragmentActivity(Activity activity) {
        return ClassUtil.objectIsInstanceClass(activity, H9b2be54f._se_v1("").intern());
    }

    @Override
    public void registerFragmentCallbacks(Activity activity) {
        // The true flag makes the manager also report events for child fragments nested inside
        // other fragments.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void addCallback(FragmentCallback callback) {
        // Null callbacks are dropped here so the dispatch loops never call a method on null.
        if (callback != null) {
            listeners.add(callback);
        }
    }

    @Override
    public void unregisterFragmentCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        for (FragmentCallback callback : listeners) {
            callback.onFragmentDestroyed(f);
        }
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        for (FragmentCallback callback : listeners) {
            callback.onFragmentPreAttached(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        for (FragmentCallback callback : listeners) {
            callback.onFragmentResumed(f);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // The fragment's view can already be null here, for example when the fragment never
        // created one. In that case no listener is notified, and listeners receive the view rather
        // than the fragment.
        View fragmentView = f.getView();
        if (fragmentView != null) {
            for (FragmentCallback callback : listeners) {
                callback.onFragmentViewDestroyed(fragmentView);
            }
        }
    }

    public static final class InstanceHolder {

        public static final FragmentLifecycleDispatcher INSTANCE = new FragmentLifecycleDispatcher();
    }
}
