/*
 * Keeps the persisted patch state as public fields on top of a ConfigBase store. load first runs
 * the base load under a class-wide lock and then copies each key into a field with a default. save
 * does the reverse: it puts every field into the store and then runs the base save under the same
 * lock. Callers read or change the fields between these two calls. toString lists all fields, and
 * both load and save log it.
 */
package com.tencent.rfix.loader.entity;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

/**
 * 补丁配置文件
 */
public class PatchSettings extends ConfigBase {
    /**
     * The three version fields default to -100 when their key is absent from the store.
     */
    public int pendingVersion;
    public int currentVersion;
    public int lastVersion;
    /**
     * The retry and failure counters start at 0 when missing.
     */
    public int retryCount;
    public int failCount;
    /**
     * The path, hash, directory and name fields are null when missing. LoadEngine treats a null or
     * empty hash as no patch.
     */
    public String patchPath;
    public String patchMd5;
    public String patchDir;
    public String patchName;
    /**
     * The flags default to false, so an empty store leaves enabled and loadable false and blocks
     * tryLoadPatch.
     */
    public boolean enabled;
    public boolean verified;
    public boolean installed;
    public boolean forceLoad;
    public boolean loadable;
    public boolean dirty;

    /**
     * 判断该补丁加载器是否有效
     */
    public static boolean isValidLoaderName(String patchLoaderName) {
        // Accepts exactly three fixed names. Because the constants are the receivers, null returns
        // false.
        return StringDecoder._se_v1("").intern().equals(patchLoaderName) || StringDecoder._se_v1("").intern().equals(patchLoaderName) || StringDecoder._se_v1("").intern().equals(patchLoaderName);
    }

    public PatchSettings(Context context) {
        super(context, StringDecoder._se_v1("").intern(), true, true);
    }

    @Override
    public void load() {
        // The lock is on the class object, not on the instance, so separate PatchSettings objects
        // in one process cannot run the base load and save at the same time. The field reads below
        // run outside the lock.
        synchronized (PatchSettings.class) {
            super.load();
        }
        // Each getter's second argument is the value used when the key is absent.
        this.pendingVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.currentVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.lastVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.retryCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        this.failCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        this.patchPath = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchMd5 = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchDir = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchName = store.getString(StringDecoder._se_v1("").intern(), null);
        this.enabled = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.verified = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.installed = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.forceLoad = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.loadable = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.dirty = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        // Logs the whole state through toString after every load.
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        // Fields are put into the store before super.save, so anything the base save writes out
        // already includes the current values. Only the base save is locked.
        store.putInt(StringDecoder._se_v1("").intern(), this.pendingVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.currentVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.lastVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.retryCount);
        store.putInt(StringDecoder._se_v1("").intern(), this.failCount);
        store.putString(StringDecoder._se_v1("").intern(), this.patchPath);
        store.putString(StringDecoder._se_v1("").intern(), this.patchMd5);
        store.putString(StringDecoder._se_v1("").intern(), this.patchDir);
        store.putString(StringDecoder._se_v1("").intern(), this.patchName);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.enabled);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.verified);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.installed);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.forceLoad);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.loadable);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.dirty);
        synchronized (PatchSettings.class) {
            super.save();
        }
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this);
    }

    @Override
    public String toString() {
        // Concatenates every field in declaration order between fixed labels and closes with a
        // brace. Unset strings print as "null".
        return StringDecoder._se_v1("").intern() + this.pendingVersion +
                StringDecoder._se_v1("").intern() + this.currentVersion +
                StringDecoder._se_v1("").intern() + this.lastVersion +
                StringDecoder._se_v1("").intern() + this.retryCount +
                StringDecoder._se_v1("").intern() + this.failCount +
                StringDecoder._se_v1("").intern() + this.patchPath +
                StringDecoder._se_v1("").intern() + this.patchMd5 +
                StringDecoder._se_v1("").intern() + this.patchDir +
                StringDecoder._se_v1("").intern() + this.patchName +
                StringDecoder._se_v1("").intern() + this.enabled +
                StringDecoder._se_v1("").intern() + this.verified +
                StringDecoder._se_v1("").intern() + this.installed +
                StringDecoder._se_v1("").intern() + this.forceLoad +
                StringDecoder._se_v1("").intern() + this.loadable +
                StringDecoder._se_v1("").intern() + this.dirty +
                '}';
    }
}
