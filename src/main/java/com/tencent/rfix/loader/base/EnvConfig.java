package com.tencent.rfix.loader.base;

import android.content.Context;

/**
 * 环境配置：是否使用测试环境
 */
public class EnvConfig extends ConfigBase {

    public boolean enabled;

    public EnvConfig(Context context) {
        super(context, "rfix_env");
    }

    @Override
    public void load() {
        super.load();
        enabled = store.getBoolean("enabled", false);
    }

    @Override
    public void save() {
        store.putBoolean("enabled", enabled);
        super.save();
    }
}
