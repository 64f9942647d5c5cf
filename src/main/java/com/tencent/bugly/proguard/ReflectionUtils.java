/*
 * Reads private fields of Android framework objects such as Choreographer, Looper, MessageQueue
 * and Message by reflection. The typed getters call getFieldValue with forceLookup true, which
 * resolves the Field through a cache of LazyField entries keyed by class and field name. They
 * return the value only if it has the expected type and return null otherwise. getField takes the
 * uncached path instead. Any reflection error is logged and turned into null, so callers only need
 * to handle null.
 */
package com.tencent.bugly.proguard;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.util.Printer;
import android.view.Choreographer;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.lang.reflect.Field;
import java.util.HashMap;

public class ReflectionUtils {

    public static final String EMPTY = "";
    public static final HashMap<String, LazyField> fieldCache = new HashMap<>(5);

    public static Handler getHandler(Choreographer choreographer) {
        Object handlerField = getFieldValue(choreographer, StringDecoder._se_v1("").intern(), true);
        return handlerField instanceof Handler ? (Handler) handlerField : null;
    }

    public static Message getNextMessage(Message message) {
        Object nextField = getFieldValue(message, StringDecoder._se_v1("").intern(), true);
        return nextField instanceof Message ? (Message) nextField : null;
    }

    public static Message getHeadMessage(MessageQueue queue) {
        Object objectField = getFieldValue(queue, StringDecoder._se_v1("").intern(), true);
        return objectField instanceof Message ? (Message) objectField : null;
    }

    public static Printer getPrinter(Looper looper) {
        Object printerField = getFieldValue(looper, StringDecoder._se_v1("").intern(), true);
        return printerField instanceof Printer ? (Printer) printerField : null;
    }

    public static Object getField(Object instance, String fieldName) {
        return getFieldValue(instance, fieldName, false);
    }

    /**
     * Both paths search only fields declared by the runtime class itself, not inherited ones; a
     * null instance returns null without logging.
     */
    public static Object getFieldValue(Object instance, String fieldName, boolean forceLookup) {
        try {
            Field field = null;
            if (instance != null) {
                if (forceLookup) {
                    field = findField(instance.getClass(), fieldName);
                } else {
                    Class clazz = instance.getClass();
                    // The uncached path repeats getDeclaredField and setAccessible on every call,
                    // and a missing field is logged as an exception.
                    field = clazz.getDeclaredField(fieldName);
                    field.setAccessible(true);
                }
            }
            if (field != null) {
                return field.get(instance);
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), th);
        }
        return null;
    }

    // Looks the field up once per class and name and caches the result.
    public static Field findField(Class<?> owner, String fieldName) {
        // The key combines the simple class name and the field name through a decoded format
        // string.
        String key = String.format(StringDecoder._se_v1("").intern(), owner.getSimpleName(), fieldName);
        LazyField lazy;
        // The lock covers only the lookup and insert, so each key maps to exactly one LazyField;
        // resolving the field happens outside the lock.
        synchronized (fieldCache) {
            lazy = fieldCache.get(key);
            if (lazy == null) {
                lazy = new LazyField(owner, fieldName);
                fieldCache.put(key, lazy);
            }
        }
        return lazy.resolve();
    }

    public static MessageQueue getMessageQueue(Looper looper) {
        Object queueField = getFieldValue(looper, StringDecoder._se_v1("").intern(), true);
        return queueField instanceof MessageQueue ? (MessageQueue) queueField : null;
    }

    public static class LazyField {

        public final Class<?> owner;
        public final String name;
        public Field cachedField;
        public boolean lookupFailed;

        public LazyField(Class<?> owner, String name) {
            this.cachedField = null;
            this.lookupFailed = false;
            this.owner = owner;
            this.name = name;
        }

        public Field resolve() {
            // lookupFailed is set after the first attempt whether it succeeded or not, so the
            // lookup runs at most once. Success keeps returning the field; failure keeps returning
            // null without retrying or logging again.
            if (cachedField == null && !lookupFailed) {
                try {
                    cachedField = owner.getDeclaredField(name);
                    cachedField.setAccessible(true);
                } catch (Throwable th) {
                    Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), name, th.getMessage());
                }
                lookupFailed = true;
            }
            return cachedField;
        }
    }
}
