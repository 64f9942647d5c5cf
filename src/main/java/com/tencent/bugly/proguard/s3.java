package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 电量监控的配置（由 g3 按名称建出）：collectIntervalMinutes 为采样间隔（分钟），BatteryMonitor 读取
 */
public class s3 extends xe {
    public int collectIntervalMinutes = 1;

    @Override
    public void a(JSONObject root) {
        String key = StringDecoder._se_v1("").intern();
        if (root != null && root.has(key)) {
            this.collectIntervalMinutes = root.optInt(key, this.collectIntervalMinutes);
        }
    }
}
