package com.tencent.rfix.lib.result;

import android.content.Context;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 保存最近一次补丁加载结果
 */
public class LoadResultStore extends ConfigBase {

    public String status;
    public long costMillis;

    public LoadResultStore(Context context) {
        super(context, "rfix_load_result");
    }

    @Override
    public void load() {
        super.load();
        status = store.getString("status", null);
        costMillis = store.getLong("costMillis", 0L);
    }

    @Override
    public void save() {
        store.putString("status", status);
        store.putLong("costMillis", costMillis);
        super.save();
    }

    public void update(RFixLoadResult result) {
        if (result == null) {
            return;
        }
        status = String.valueOf(result.status);
        costMillis = result.costMillis;
        save();
    }
}
