package com.tencent.bugly.proguard;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 一组已缓存的上报 JSON
 */
public class CacheSnapshot {
    public final List<JSONObject> reports = new ArrayList<>();
    public long timestamp = System.currentTimeMillis();
}
