/*
 * Singleton that forwards AndroidX fragment lifecycle events to every registered FragmentCallback.
 * registerCallbacks attaches it to a FragmentActivity's support FragmentManager. Each lifecycle
 * override calls super and then loops over the listener set, passing the fragment or, for view
 * destruction, its view.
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

public class FragmentCallbackDispatcher extends FragmentManager.FragmentLifecycleCallbacks
        implements FragmentCallbackRegistry {

    public static final String FRAGMENT_ACTIVITY_CLASS_NAME = "androidx.fragment.app.FragmentActivity";

    /**
     * The JVM initializes the holder class on the first getInstance call, so the single instance
     * is created lazily and thread-safely.
     */
    public static final class InstanceHolder {
        public static final FragmentCallbackDispatcher INSTANCE = new FragmentCallbackDispatcher();
    }

    public static FragmentCallbackDispatcher getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * A copy-on-write set: each dispatch loop iterates a snapshot, so listeners added or removed
     * during a callback do not disturb it, and a listener added twice is stored once.
     */
    public final CopyOnWriteArraySet<FragmentCallback> listeners = new CopyOnWriteArraySet<>();

    @Override
    public void addListener(FragmentCallback listener) {
        // Null listeners are dropped here, so dispatch loops never meet null.
        if (listener != null) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(FragmentCallback listener) {
        listeners.remove(listener);
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentDestroyed(fm, f);
        for (FragmentCallback next : listeners) {
            next.onFragmentDestroyed(f);
        }
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        super.onFragmentPreAttached(fm, f, context);
        for (FragmentCallback next : listeners) {
            next.onFragmentPreAttached(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        super.onFragmentResumed(fm, f);
        for (FragmentCallback next : listeners) {
            next.onFragmentResumed(f);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        super.onFragmentViewDestroyed(fm, f);
        // If the fragment's view is already null, no listener hears this event.
        View view = f.getView();
        if (view != null) {
            for (FragmentCallback next : this.listeners) {
                next.onFragmentViewDestroyed(view);
            }
        }
    }

    @Override
    public void registerCallbacks(Activity activity) {
        // The true flag registers recursively, so child fragments are reported too; activities
        // that are not a FragmentActivity are ignored.
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this,
                    true);
        }
    }

    @Override
    public void unregisterCallbacks(Activity activity) {
        if (activity instanceof FragmentActivity) {
            (((FragmentActivity) activity).getSupportFragmentManager()).unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public boolean isFragmentActivity(Activity activity) {
        // Tests by class name through ClassUtil, unlike registerCallbacks, which uses instanceof.
        return ClassUtil.objectIsInstanceClass(activity, H9b2be54f._se_v1("").intern());
    }
}
