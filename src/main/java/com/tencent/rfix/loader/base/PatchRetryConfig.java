package com.tencent.rfix.loader.base;

import android.content.Context;

/**
 * 同一补丁的安装重试次数
 */
public class PatchRetryConfig extends ConfigBase {

    public String patchPath;
    public int retryCount;

    public PatchRetryConfig(Context context) {
        super(context, "rfix_patch_retry");
    }

    @Override
    public void load() {
        super.load();
        patchPath = store.getString("patchPath", null);
        retryCount = store.getInt("retryCount", 0);
    }

    @Override
    public void save() {
        store.putString("patchPath", patchPath);
        store.putInt("retryCount", retryCount);
        super.save();
    }
}
