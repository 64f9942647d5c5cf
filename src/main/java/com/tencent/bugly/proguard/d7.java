package com.tencent.bugly.proguard;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Fragment 生命周期的分发：有回调登记时，对每个新建的 FragmentActivity 挂上 FragmentManager 的回调（含子 Fragment），
 * 转给登记的 b9
 */
public class d7 extends FragmentManager.FragmentLifecycleCallbacks implements IActivityStateCallback {
    public final CopyOnWriteArrayList<b9> b = new CopyOnWriteArrayList<>();

    public static class c {
        public static final d7 a = new d7();
    }

    public synchronized void a(b9 listener) {
        if (listener == null || b.contains(listener)) {
            return;
        }
        b.add(listener);
        if (b.size() == 1) {
            LifecycleCallback.register(this);
        }
    }

    public synchronized void b(b9 listener) {
        b.remove(listener);
        if (b.isEmpty()) {
            LifecycleCallback.unRegister(this);
        }
    }

    @Override
    public void onCreate(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().registerFragmentLifecycleCallbacks(this, true);
        }
    }

    @Override
    public void onDestroy(Activity activity) {
        if (activity instanceof FragmentActivity) {
            ((FragmentActivity) activity).getSupportFragmentManager().unregisterFragmentLifecycleCallbacks(this);
        }
    }

    @Override
    public void onFragmentPreAttached(FragmentManager fm, Fragment f, Context context) {
        for (b9 listener : b) {
            listener.onFragmentPreAttached(f);
        }
    }

    @Override
    public void onFragmentResumed(FragmentManager fm, Fragment f) {
        for (b9 listener : b) {
            listener.onFragmentResumed(f);
        }
    }

    @Override
    public void onFragmentViewDestroyed(FragmentManager fm, Fragment f) {
        for (b9 listener : b) {
            listener.onFragmentViewDestroyed(f);
        }
    }

    @Override
    public void onFragmentDestroyed(FragmentManager fm, Fragment f) {
        for (b9 listener : b) {
            listener.onFragmentDestroyed(f);
        }
    }
}
