package com.tencent.rfix.loader.entity;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

/**
 * 补丁配置文件
 */
public class PatchSettings extends ConfigBase {
    public int newVersion;
    public int activeVersion;
    public int oldVersion;
    public int loadCount;
    public int errorCount;
    public String patchFilePath;
    public String patchId;
    public String patchDirPath;
    public String patchName;
    public boolean patchEnabled;
    public boolean patchVerified;
    public boolean installed;
    public boolean forceLoad;
    public boolean loadable;
    public boolean dirty;

    /**
     * 判断该补丁加载器是否有效
     */
    public static boolean isValidLoaderName(String patchLoaderName) {
        return StringDecoder._se_v1("").intern().equals(patchLoaderName) || StringDecoder._se_v1("").intern().equals(patchLoaderName) || StringDecoder._se_v1("").intern().equals(patchLoaderName);
    }

    public PatchSettings(Context context) {
        super(context, StringDecoder._se_v1("").intern(), true, true);
    }

    @Override
    public void load() {
        synchronized (PatchSettings.class) {
            super.load();
        }
        this.newVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.activeVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.oldVersion = store.getInt(StringDecoder._se_v1("").intern(), -100);
        this.loadCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        this.errorCount = store.getInt(StringDecoder._se_v1("").intern(), 0);
        this.patchFilePath = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchId = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchDirPath = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchName = store.getString(StringDecoder._se_v1("").intern(), null);
        this.patchEnabled = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.patchVerified = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.installed = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.forceLoad = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.loadable = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        this.dirty = store.getBoolean(StringDecoder._se_v1("").intern(), false);
        RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        store.putInt(StringDecoder._se_v1("").intern(), this.newVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.activeVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.oldVersion);
        store.putInt(StringDecoder._se_v1("").intern(), this.loadCount);
        store.putInt(StringDecoder._se_v1("").intern(), this.errorCount);
        store.putString(StringDecoder._se_v1("").intern(), this.patchFilePath);
        store.putString(StringDecoder._se_v1("").intern(), this.patchId);
        store.putString(StringDecoder._se_v1("").intern(), this.patchDirPath);
        store.putString(StringDecoder._se_v1("").intern(), this.patchName);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.patchEnabled);
        store.putBoolean(StringDecoder._se_v1("").intern(), this.patchVerified);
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
        return StringDecoder._se_v1("").intern() + this.newVersion +
                StringDecoder._se_v1("").intern() + this.activeVersion +
                StringDecoder._se_v1("").intern() + this.oldVersion +
                StringDecoder._se_v1("").intern() + this.loadCount +
                StringDecoder._se_v1("").intern() + this.errorCount +
                StringDecoder._se_v1("").intern() + this.patchFilePath +
                StringDecoder._se_v1("").intern() + this.patchId +
                StringDecoder._se_v1("").intern() + this.patchDirPath +
                StringDecoder._se_v1("").intern() + this.patchName +
                StringDecoder._se_v1("").intern() + this.patchEnabled +
                StringDecoder._se_v1("").intern() + this.patchVerified +
                StringDecoder._se_v1("").intern() + this.installed +
                StringDecoder._se_v1("").intern() + this.forceLoad +
                StringDecoder._se_v1("").intern() + this.loadable +
                StringDecoder._se_v1("").intern() + this.dirty +
                '}';
    }
}
