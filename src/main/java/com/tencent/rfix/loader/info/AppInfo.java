package com.tencent.rfix.loader.info;

import android.content.Context;

import com.tencent.rfix.loader.base.ConfigBase;

import java.util.Objects;

/**
 * 应用信息：appId、appKey 和版本号
 */
public class AppInfo extends ConfigBase {

    public String appId;
    public String appKey;
    public String appVersion;

    /**
     * @param stored true 时读出已保存的信息
     */
    public AppInfo(Context context, boolean stored) {
        super(context, "rfix_app_info", stored);
    }

    @Override
    public void load() {
        super.load();
        appId = store.getString("appId", null);
        appKey = store.getString("appKey", null);
        appVersion = store.getString("appVersion", null);
    }

    @Override
    public void save() {
        store.putString("appId", appId);
        store.putString("appKey", appKey);
        store.putString("appVersion", appVersion);
        super.save();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof AppInfo)) return false;
        AppInfo that = (AppInfo) o;
        return Objects.equals(appId, that.appId) && Objects.equals(appKey, that.appKey)
                && Objects.equals(appVersion, that.appVersion);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, appKey, appVersion);
    }
}
