package com.tencent.bugly.proguard;

import android.os.IBinder;
import android.os.WorkSource;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 唤醒锁申请/释放的拦截中心：经 ug 代理系统服务的 binder，把申请与释放转给监听者
 */
public final class BinderHub {
    public static ug proxy;
    public static boolean registered;
    public static List<BinderListener> listeners = new ArrayList<>();

    public interface BinderListener {
        void onBinderDied(IBinder binder, int status);

        void onBinderRequest(ConnectionInfo info, String method, WorkSource workSource, String clientName);
    }

    static {
        ug.b callback = new ug.b() {
            @Override
            public Object a(Object obj, Method method, Object[] objArr) {
                return null;
            }

            @Override
            public void a(Method method, Object[] objArr) {
                if (StringDecoder._se_v1("").intern().equals(method.getName())) {
                    BinderHub.onRequest(method.getName(), objArr);
                } else if (StringDecoder._se_v1("").intern().equals(method.getName())) {
                    BinderHub.onRelease(objArr);
                }
            }
        };
        proxy = new ug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), callback);
    }

    public static synchronized void register(BinderListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (!registered) {
                LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[]{proxy.a()});
                registered = true;
            }
        }
    }

    public static synchronized void unregister(BinderListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            if (registered && listeners.isEmpty()) {
                LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[]{proxy.b()});
                registered = false;
            }
        }
    }

    // 申请参数：锁的 binder、标志位、标签、包名、WorkSource、历史标签
    public static void onRequest(String method, Object[] args) {
        if (args == null || args.length < 4 || !(args[0] instanceof IBinder)) {
            return;
        }
        ConnectionInfo info = new ConnectionInfo();
        info.binder = (IBinder) args[0];
        info.flags = args[1] instanceof Integer ? (Integer) args[1] : 0;
        info.tag = (String) args[2];
        info.packageName = (String) args[3];
        WorkSource workSource = args.length > 4 && args[4] instanceof WorkSource ? (WorkSource) args[4] : null;
        String clientName = args.length > 5 && args[5] instanceof String ? (String) args[5] : null;
        for (BinderListener listener : new ArrayList<>(listeners)) {
            listener.onBinderRequest(info, method, workSource, clientName);
        }
    }

    // 释放参数：锁的 binder、标志位
    public static void onRelease(Object[] args) {
        if (args == null || args.length < 1 || !(args[0] instanceof IBinder)) {
            return;
        }
        int status = args.length > 1 && args[1] instanceof Integer ? (Integer) args[1] : 0;
        for (BinderListener listener : new ArrayList<>(listeners)) {
            listener.onBinderDied((IBinder) args[0], status);
        }
    }
}
