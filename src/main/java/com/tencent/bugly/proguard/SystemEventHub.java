/*
 * Sends intercepted method calls to a static list of listeners. The static initializer builds a ug
 * proxy whose callback routes calls by method name to dispatchData or dispatchIntent. Those
 * methods pull a hash key, a PendingIntent and a long/float pair out of the call's arguments and
 * pass them to each listener. proxy.a() is called when the first listener arrives, and proxy.b()
 * is called once the list empties, with the registered flag tracking which one ran last.
 * Listener-list changes are synchronized on the class.
 */
package com.tencent.bugly.proguard;

import android.app.PendingIntent;

import apkmanager.stringen.v1.StringDecoder;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class SystemEventHub {
    public static final String EVENT_NAME = "";
    public static ug.b handler;
    public static ug proxy;
    /**
     * True after proxy.a() has run and until proxy.b() runs, which stops either call from
     * repeating.
     */
    public static boolean registered;
    public static List<EventListener2> listeners = new ArrayList<>();

    public interface EventListener2 {
        void onDataResult(bb data, long longValue, float floatValue);

        void onIntentResult(int key, PendingIntent pendingIntent);
    }

    static {
        // Forwards intercepted calls to the listeners, chosen by the called method's name.
        ug.b callback = new ug.b() {
            // Returns null for every intercepted call and does not touch the listeners.
            @Override
            public Object a(Object obj, Method method, Object[] objArr) {
                return null;
            }

            @Override
            public void a(Method method, Object[] objArr) {
                // Only two method names are routed; calls to any other method are ignored.
                if (StringDecoder._se_v1("").intern().equals(method.getName())) {
                    SystemEventHub.onDataEvent(objArr);
                } else if (StringDecoder._se_v1("").intern().equals(method.getName())) {
                    SystemEventHub.onIntentEvent(objArr);
                }
            }
        };
        handler = callback;
        proxy = new ug(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), callback);
    }

    /**
     * Null and duplicate listeners are ignored, and register() is attempted only after a new
     * listener is added.
     */
    public static synchronized void register(EventListener2 iEventListener2) {
        if (iEventListener2 != null) {
            if (!listeners.contains(iEventListener2)) {
                listeners.add(iEventListener2);
                register();
            }
        }
    }

    public static void register() {
        // Acts only on the first call that finds listeners while not registered, so proxy.a() runs
        // once per registration cycle.
        if (!registered && !listeners.isEmpty()) {
            Object[] objArr = {proxy.a()};
            LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), objArr);
            registered = true;
        }
    }

    public static synchronized void unregister(EventListener2 iEventListener2) {
        if (iEventListener2 != null) {
            // Removing a listener that is not in the list is harmless; unregister() then acts only
            // if the list is now empty.
            listeners.remove(iEventListener2);
            unregister();
        }
    }

    public static void unregister() {
        // Runs proxy.b() only when registered and no listeners remain.
        if (!registered || !listeners.isEmpty()) {
            return;
        }
        Object[] objArr = {proxy.b()};
        LogFacade.info(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), objArr);
        registered = false;
    }

    public static void onIntentEvent(Object[] resultData) {
        dispatchIntent(resultData);
    }

    public static void onDataEvent(Object[] dataEvent) {
        dispatchData(dataEvent);
    }

    public static void dispatchIntent(Object[] objArr) {
        // A non-null first argument sends its hash code with a null PendingIntent. Otherwise, a
        // second argument whose class name matches is cast and sent with key 0. A null or empty
        // array notifies no one.
        if (objArr != null && objArr.length >= 1) {
            if (objArr[0] != null) {
                Iterator<EventListener2> it = listeners.iterator();
                while (it.hasNext()) {
                    it.next().onIntentResult(objArr[0].hashCode(), null);
                }
            } else if (objArr.length > 1 && objArr[1] != null && StringDecoder._se_v1("").intern().equals(objArr[1].getClass().getName())) {
                Iterator<EventListener2> it2 = listeners.iterator();
                while (it2.hasNext()) {
                    it2.next().onIntentResult(0, (PendingIntent) objArr[1]);
                }
            }
        }
    }

    public static void dispatchData(Object[] objArr) {
        bb intentData = new bb();
        // Both values stay -1 unless an argument's class name matches and its getters can be read.
        // If several arguments match, the last one wins. If the second getter throws, j keeps its
        // new value while f does not change.
        long j = -1;
        float f = -1.0f;
        if (objArr != null) {
            for (Object obj : objArr) {
                if (obj != null && StringDecoder._se_v1("").intern().equals(obj.getClass().getName())) {
                    try {
                        Method declaredMethod = obj.getClass().getDeclaredMethod(StringDecoder._se_v1("").intern());
                        declaredMethod.setAccessible(true);
                        j = ((Long) declaredMethod.invoke(obj)).longValue();
                        Method declaredMethod2 = obj.getClass().getDeclaredMethod(StringDecoder._se_v1("").intern());
                        declaredMethod2.setAccessible(true);
                        f = ((Float) declaredMethod2.invoke(obj)).floatValue();
                    } catch (Throwable th) {
                        LogFacade.errorWithThrowable(StringDecoder._se_v1("").intern(), th, "", new Object[0]);
                    }
                }
            }
            // The second argument gives the key through its hash code, and the third gives the
            // PendingIntent, each only when its class name matches.
            if (objArr.length > 1 && objArr[1] != null && StringDecoder._se_v1("").intern().equals(objArr[1].getClass().getName())) {
                intentData.k = objArr[1].hashCode();
            }
            if (objArr.length > 2 && objArr[2] != null && StringDecoder._se_v1("").intern().equals(objArr[2].getClass().getName())) {
                intentData.j = (PendingIntent) objArr[2];
            }
        }
        // Listeners are called only when a key or a PendingIntent was found, so a call that yields
        // only the long/float pair notifies no one; a key whose hash code is 0 counts as not
        // found.
        if (intentData.j != null || intentData.k != 0) {
            Iterator<EventListener2> it = listeners.iterator();
            while (it.hasNext()) {
                it.next().onDataResult(intentData, j, f);
            }
        }
    }

    public static synchronized void clearListeners() {
        // Clearing first makes the list empty, so unregister() calls proxy.b() if the hub was
        // registered.
        listeners.clear();
        unregister();
    }
}
