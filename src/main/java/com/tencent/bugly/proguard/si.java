package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 子线程 Looper 卡顿追踪的配置（由 oa 建出）：按线程标签给出规则 a，ui 读取
 */
public class si extends hf {
    public final CopyOnWriteArrayList<a> h = new CopyOnWriteArrayList<>();

    /** 一条规则：a 线程标签，b 开启追踪的抽样比例，c 检测抽样比例，d 卡顿阈值（毫秒），e 另一阈值，f 采栈间隔（毫秒） */
    public static class a {
        public String a;
        public float b;
        public float c = 0.1F;
        public long d = 200L;
        public long e;
        public long f = 52L;
    }

    public si() {
        super(StringDecoder._se_v1("").intern());
    }

    public a a(String tag) {
        for (a rule : h) {
            if (rule.a != null && rule.a.equals(tag)) {
                return rule;
            }
        }
        return null;
    }

    @Override
    public void a(JSONObject root) {
        JSONArray rules = root == null ? null : root.optJSONArray(StringDecoder._se_v1("").intern());
        if (rules == null) {
            return;
        }
        h.clear();
        for (int i = 0; i < rules.length(); i++) {
            JSONObject item = rules.optJSONObject(i);
            if (item == null) {
                continue;
            }
            a rule = new a();
            rule.a = item.optString(StringDecoder._se_v1("").intern());
            rule.b = (float) item.optDouble(StringDecoder._se_v1("").intern(), rule.b);
            rule.c = (float) item.optDouble(StringDecoder._se_v1("").intern(), rule.c);
            rule.d = item.optLong(StringDecoder._se_v1("").intern(), rule.d);
            rule.e = item.optLong(StringDecoder._se_v1("").intern(), rule.e);
            rule.f = item.optLong(StringDecoder._se_v1("").intern(), rule.f);
            h.add(rule);
        }
    }
}
