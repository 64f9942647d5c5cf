package com.tencent.bugly.proguard;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个监控插件在上报中的登记项：所属分组、插件名与插件编号（-1 表示无编号）
 */
public class PluginEntry implements ReportItem {
    public final String group;
    public final String name;
    public final int id;

    public PluginEntry(String group, String name, int id) {
        this.group = group;
        this.name = name;
        this.id = id;
    }

    @Override
    public String getKey() {
        return name;
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("group", group);
            json.put("name", name);
            json.put("id", id);
        } catch (JSONException ignored) {
        }
        return json;
    }
}
