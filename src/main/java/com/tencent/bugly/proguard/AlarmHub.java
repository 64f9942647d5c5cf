package com.tencent.bugly.proguard;

import android.app.AlarmManager;
import android.app.PendingIntent;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 闹钟设置/取消的拦截中心：经 ug 代理系统闹钟服务的 binder，把设置与取消转给监听者
 */
public final class AlarmHub {
    public static ug proxy;
    public static boolean registered;
    public static List<AlarmListener> listeners = new ArrayList<>();

    public interface AlarmListener {
        void onAlarmRemoved(PendingIntent operation, AlarmManager.OnAlarmListener listener);

        void onAlarmSet(AlarmTask alarm, long triggerAtMillis, long intervalMillis, int flags, AlarmManager.OnAlarmListener listener);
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
                    AlarmHub.onSet(objArr);
                } else if (StringDecoder._se_v1("").intern().equals(method.getName())) {
                    AlarmHub.onRemove(objArr);
                }
            }
        };
        proxy = new ug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), callback);
    }

    public static synchronized void register(AlarmListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
            if (!registered) {
                LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[]{proxy.a()});
                registered = true;
            }
        }
    }

    public static synchronized void unregister(AlarmListener listener) {
        if (listener != null) {
            listeners.remove(listener);
            if (registered && listeners.isEmpty()) {
                LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), new Object[]{proxy.b()});
                registered = false;
            }
        }
    }

    public static AlarmManager.OnAlarmListener findListener(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof AlarmManager.OnAlarmListener) {
                return (AlarmManager.OnAlarmListener) arg;
            }
        }
        return null;
    }

    public static PendingIntent findOperation(Object[] args) {
        for (Object arg : args) {
            if (arg instanceof PendingIntent) {
                return (PendingIntent) arg;
            }
        }
        return null;
    }

    // 设置参数：调用方包名、类型、触发时间、窗口、间隔、标志位、PendingIntent、监听器 ...
    public static void onSet(Object[] args) {
        if (args == null || args.length < 6 || !(args[1] instanceof Integer)) {
            return;
        }
        AlarmTask alarm = new AlarmTask();
        alarm.retryCount = (Integer) args[1];
        alarm.triggerTime = args[2] instanceof Long ? (Long) args[2] : 0L;
        long interval = args[4] instanceof Long ? (Long) args[4] : 0L;
        int flags = args[5] instanceof Integer ? (Integer) args[5] : 0;
        alarm.alarmIntent = findOperation(args);
        alarm.alarmListener = findListener(args);
        for (AlarmListener listener : new ArrayList<>(listeners)) {
            listener.onAlarmSet(alarm, alarm.triggerTime, interval, flags, alarm.alarmListener);
        }
    }

    public static void onRemove(Object[] args) {
        if (args == null) {
            return;
        }
        PendingIntent operation = findOperation(args);
        AlarmManager.OnAlarmListener alarmListener = findListener(args);
        for (AlarmListener listener : new ArrayList<>(listeners)) {
            listener.onAlarmRemoved(operation, alarmListener);
        }
    }
}
