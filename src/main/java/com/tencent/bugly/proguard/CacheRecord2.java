package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONObject;

/**
 * 配置下发记录（由上报 JSON 解析）
 */
public class CacheRecord2 {
    public String type;
    public String name;
    public String extra;
    public String content;
    public String value;
    public long createTime;
    public long updateTime;
    public long timestamp;
    /** 记录所在的进程与那次启动 */
    public String processName;
    public String launchId;

    public static CacheRecord2 fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        CacheRecord2 record = new CacheRecord2();
        record.type = json.optString(StringDecoder._se_v1("").intern());
        record.name = json.optString(StringDecoder._se_v1("").intern());
        record.extra = json.optString(StringDecoder._se_v1("").intern());
        record.content = json.optString(StringDecoder._se_v1("").intern());
        record.value = record.content;
        record.createTime = json.optLong(StringDecoder._se_v1("").intern());
        record.updateTime = json.optLong(StringDecoder._se_v1("").intern());
        record.timestamp = record.updateTime;
        return record;
    }
}
