/*
 * Holds the patch record that PatchManager compares, saves and loads, persisted through the store
 * inherited from ConfigBase. load reads the config id, URL, MD5 and extra info with defaults of 0
 * and null after the base load. save puts the same four values and then runs the base save.
 * isValid requires all three of a non-zero id, a non-empty URL and a non-empty MD5.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

/**
 * 补丁配置
 */
public class PatchConfig extends ConfigBase {

    public String extraInfo;
    public int configId;
    public String patchMD5;
    public String patchUrl;

    public PatchConfig(Context context, boolean current) {
        super(context, H9b2be54f._se_v1("").intern(), current);
    }

    public boolean isValid() {
        boolean isValid = true;
        // A config with id 0 is invalid even when it has a URL and MD5. The blank config built for
        // clearing has id 0, so it never starts a patch.
        isValid &= (configId != 0);
        isValid &= (!TextUtils.isEmpty(patchUrl));
        isValid &= (!TextUtils.isEmpty(patchMD5));
        return isValid;
    }

    @Override
    public void load() {
        super.load();
        // The defaults of 0 and null mean that a fresh store loads as an invalid config.
        configId = store.get(H9b2be54f._se_v1("").intern(), 0);
        patchUrl = store.get(H9b2be54f._se_v1("").intern(), null);
        patchMD5 = store.get(H9b2be54f._se_v1("").intern(), null);
        extraInfo = store.get(H9b2be54f._se_v1("").intern(), null);
        RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + this);
    }

    @Override
    public void save() {
        // The values are put before super.save, so the base save runs over the updated store.
        store.put(H9b2be54f._se_v1("").intern(), configId);
        store.put(H9b2be54f._se_v1("").intern(), patchUrl);
        store.put(H9b2be54f._se_v1("").intern(), patchMD5);
        store.put(H9b2be54f._se_v1("").intern(), extraInfo);
        super.save();
        RFixLog.i(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(H9b2be54f._se_v1("").intern()).append(configId);
        sb.append(H9b2be54f._se_v1("").intern()).append(patchUrl);
        sb.append(H9b2be54f._se_v1("").intern()).append(patchMD5);
        sb.append(H9b2be54f._se_v1("").intern()).append(extraInfo);
        sb.append(H9b2be54f._se_v1("").intern());
        return sb.toString();
    }
}
