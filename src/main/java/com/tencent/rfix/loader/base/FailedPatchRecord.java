package com.tencent.rfix.loader.base;

import android.content.Context;

/**
 * 加载失败后被回滚的补丁
 */
public class FailedPatchRecord extends ConfigBase {

    public String patchUrl;

    public FailedPatchRecord(Context context) {
        super(context, "rfix_failed_patch");
    }

    @Override
    public void load() {
        super.load();
        patchUrl = store.getString("patchUrl", null);
    }

    @Override
    public void save() {
        store.putString("patchUrl", patchUrl);
        super.save();
    }
}
