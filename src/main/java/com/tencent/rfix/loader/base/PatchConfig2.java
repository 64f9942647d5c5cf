package com.tencent.rfix.loader.base;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

/**
 * Patch配置
 */
public class PatchConfig2 extends ConfigBase {

    public boolean enabled;
    public boolean forceUpdate;
    public boolean silent;

    public String patchVersion;
    public String patchMd5;
    public String patchUrl;
    public String patchPath;

    public int retryCount;

    public PatchConfig2(final Context context) {
        super(context, StringDecoder._se_v1("").intern());
    }

    @Override
    public void load() {
        super.load();
        enabled = configStore.getBoolean(StringDecoder._se_v1("").intern(), false);
        forceUpdate = configStore.getBoolean(StringDecoder._se_v1("").intern(), false);
        silent = configStore.getBoolean(StringDecoder._se_v1("").intern(), false);

        patchVersion = configStore.getString(StringDecoder._se_v1("").intern(), null);
        patchMd5 = configStore.getString(StringDecoder._se_v1("").intern(), null);
        patchUrl = configStore.getString(StringDecoder._se_v1("").intern(), null);
        patchPath = configStore.getString(StringDecoder._se_v1("").intern(), null);

        retryCount = configStore.getInt(StringDecoder._se_v1("").intern(), 0);
    }

    @Override
    public void save() {
        configStore.putBoolean(StringDecoder._se_v1("").intern(), enabled);
        configStore.putBoolean(StringDecoder._se_v1("").intern(), forceUpdate);
        configStore.putBoolean(StringDecoder._se_v1("").intern(), silent);

        configStore.putString(StringDecoder._se_v1("").intern(), patchVersion);
        configStore.putString(StringDecoder._se_v1("").intern(), patchMd5);
        configStore.putString(StringDecoder._se_v1("").intern(), patchUrl);
        configStore.putString(StringDecoder._se_v1("").intern(), patchPath);

        configStore.putInt(StringDecoder._se_v1("").intern(), retryCount);
        super.save();
    }
}
