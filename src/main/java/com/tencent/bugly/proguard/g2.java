/*
 * Routes JSON messages to callbacks registered by name through one lazily created singleton. The
 * first registration creates the instance, and its constructor starts a daemon worker thread.
 * Posted objects go onto an unbounded queue; the worker takes each one, reads a name field from it
 * and calls the matching callback. Removing the last callback, or calling d(), interrupts the
 * worker and drops the instance, so the next registration starts a new thread and queue.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.callback.Callback;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public final class g2 {
    public static volatile g2 d;
    public final ConcurrentHashMap<String, Callback> a = new ConcurrentHashMap<>();
    public final LinkedBlockingQueue<JSONObject> b = new LinkedBlockingQueue<>();
    public final java.lang.Thread c = new java.lang.Thread(new java.lang.Runnable() {
        @Override
        public final void run() {
            g2.this.b();
        }
    }, StringDecoder._se_v1("").intern());

    public g2() {
        this.c.setDaemon(true);
        this.c.start();
    }

    /**
     * A null name or callback is ignored. Registering a name that already exists replaces its
     * callback.
     */
    public static synchronized void a(String name, Callback callback) {
        if (name == null || callback == null) {
            return;
        }
        if (d == null) {
            d = new g2();
        }
        d.b(name, callback);
    }

    public final void b(String name, Callback callback) {
        this.a.put(name, callback);
    }

    /**
     * Without a live instance the message is dropped, not buffered. The instance field is read
     * once into a local, so a concurrent teardown cannot null it between the check and the offer.
     */
    public static void a(JSONObject object) {
        g2 instance = d;
        if (instance == null || object == null) {
            return;
        }
        try {
            instance.b.offer(object);
        } catch (Throwable ignored) {
        }
    }

    public static boolean a(String name) {
        g2 instance = d;
        if (instance == null || name == null) {
            return false;
        }
        try {
            return instance.b(name);
        } catch (Throwable ignored) {
            return false;
        }
    }

    public final boolean b(String name) {
        return this.a.containsKey(name);
    }

    /**
     * Tears the dispatcher down once no callbacks remain. Anything still queued is lost with the
     * old instance.
     */
    public static synchronized void c(String name) {
        if (d == null || name == null) {
            return;
        }
        d.d(name);
        if (d.c()) {
            d.a();
            d = null;
        }
    }

    public static synchronized void d() {
        if (d == null) {
            return;
        }
        d.a();
        d = null;
    }

    public final void d(String name) {
        this.a.remove(name);
    }

    public final boolean c() {
        return this.a.isEmpty();
    }

    public final void a() {
        this.c.interrupt();
    }

    /**
     * Loops until interrupted, and take blocks while the queue is empty. Setting the interrupt
     * flag again after InterruptedException keeps the stop signal visible. Other errors are
     * swallowed, so one bad message does not end the loop.
     */
    public final void b() {
        while (!Thread.currentThread().isInterrupted()) {
            try {
                JSONObject object = this.b.take();
                b(object);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Messages without the name field, or naming an unregistered callback, are skipped without
     * notice.
     */
    public final void b(JSONObject object) {
        Callback callback;
        String name = object.optString(StringDecoder._se_v1("").intern(), null);
        if (name == null || (callback = this.a.get(name)) == null) {
            return;
        }
        try {
            callback.onCallback(object);
        } catch (Throwable ignored) {
        }
    }
}
