/*
 * Stores key-value config through a CacheStore2 that may only become available after first use.
 * Writes made while there is no storage just set pending and return false. setStorage later asks
 * the ready callback to schedule a flush for them. Every write is stored under a session id
 * captured at construction, and the first successful write trims the store once through init.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.Map;

public class KvConfigManager implements ConfigWriter {
    public CacheStore2 storage;

    public ReadyCallback readyCallback;

    // set when a write happened before the storage was available
    public boolean pending;

    public boolean initialized;

    /**
     * Session id fixed at construction. Every put and putAll stores under it.
     */
    public final String tag;

    public KvConfigManager() {
        this.storage = null;
        this.readyCallback = null;
        this.pending = false;
        this.initialized = false;
        this.tag = SessionIdHelper.getSessionId();
    }

    public static class SingletonHolder {
        public static final KvConfigManager INSTANCE = new KvConfigManager();

        public static KvConfigManager getInstance() {
            return INSTANCE;
        }
    }

    public static KvConfigManager getInstance() {
        return SingletonHolder.getInstance();
    }

    public ConfigResult loadConfig(String config) {
        if (TextUtils.isEmpty(config)) {
            return null;
        }
        CacheStore2 storage = getStorage();
        if (storage == null) {
            return null;
        }

        Map<String, String> contents = storage.query(config);
        return new MapConfigResult(contents);
    }

    /**
     * The supplied store is installed only if none is set yet. An existing storage is kept and
     * cacheStore is ignored.
     */
    public ConfigResult loadConfigWith(String key, CacheStore2 cacheStore) {
        if (getStorage() == null) {
            setStorage(cacheStore);
        }
        return loadConfig(key);
    }

    public void init() {
        // The trim runs once, on the first successful write. Later writes skip it.
        if (!this.initialized) {
            flush();
            this.initialized = true;
        }
    }

    public void setStorage(CacheStore2 cacheStore) {
        if (cacheStore != null) {
            this.storage = cacheStore;
            ReadyCallback callback = this.readyCallback;
            // A flush is scheduled only when a callback exists and a write was rejected. Without a
            // callback, pending stays true until a later setStorage call finds one.
            if (callback != null && this.pending) {
                callback.scheduleFlush();
                this.pending = false;
            }
        }
    }

    public boolean putValue(String key, String value) {
        CacheStore2 storage = getStorage();
        if (storage == null) {
            this.pending = true;
            return false;
        }
        init();
        storage.put(this.tag, key, value);

        return true;
    }

    @Override
    public boolean putAll(Map<String, String> map) {
        CacheStore2 storage = getStorage();
        if (storage == null) {
            this.pending = true;
            return false;
        }
        init();
        storage.putAll(this.tag, map);

        return true;
    }

    public void flush() {
        CacheStore2 storage = getStorage();
        if (storage != null) {
            storage.trim();
        }
    }

    /**
     * Created lazily under the instance lock. Once set, the same ReportCache is returned on every
     * call.
     */
    public ReadyCallback getCallback() {
        if (this.readyCallback == null) {
            synchronized (this) {
                if (this.readyCallback == null) {
                    this.readyCallback = new ReportCache(this);
                }
            }
        }
        return this.readyCallback;
    }

    public final CacheStore2 getStorage() {
        return this.storage;
    }
}
