/*
 * Accumulates two running long totals per string key in map q and turns them, together with the
 * device's available processor count, into a JSON object held in p. Callers feed deltas through
 * a(String, long, long) and take a snapshot with a(). The shown code never resets the totals, so
 * each snapshot holds everything added so far.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class g1 {
    private static final boolean assertionsDisabled = true;
    public static final String r = "";
    public int a;
    public String b = "";
    public String c = "";
    public String d = "";
    public String e = "";
    public int f = 0;
    public int g = 0;
    public int h = 0;
    public int i = 0;
    public int j = 0;
    public long k = 0;
    public long l = 0;
    public long m = 0;
    public String n = "";
    public JSONObject o = new JSONObject();
    public JSONObject p = new JSONObject();
    public HashMap<String, a> q = new HashMap<>();

    /**
     * Holds the two running totals for one key. The outer add method sets them on the first use of
     * a key and only adds to them after that.
     */
    public class a {
        public long a;
        public long b;

        public a() {
        }
    }

    /**
     * Replaces p with a fresh object on every call, so an earlier snapshot is not changed by a
     * later one. If a put throws, the error is logged and the partly filled p is still returned.
     */
    public JSONObject a() {
        this.p = new JSONObject();
        try {
            this.p.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            this.p.put(StringDecoder._se_v1("").intern(), Runtime.getRuntime().availableProcessors());
            JSONArray array = new JSONArray();
            for (Map.Entry<String, a> entry : this.q.entrySet()) {
                JSONObject item = new JSONObject();
                item.put(StringDecoder._se_v1("").intern(), entry.getKey());
                item.put(StringDecoder._se_v1("").intern(), entry.getValue().b);
                item.put(StringDecoder._se_v1("").intern(), entry.getValue().a);
                array.put(item);
            }
            this.p.put(StringDecoder._se_v1("").intern(), array);
        } catch (JSONException e) {
            Logger logger = Logger.INSTANCE;
            logger.exception(StringDecoder._se_v1("").intern(), e);
        }
        return this.p;
    }

    /**
     * Adds both deltas to the key's totals, or creates the entry from them on first use. For
     * example, adding (3, 5) and then (2, 1) for one key leaves b at 5 and a at 6.
     */
    public void a(String key, long bDelta, long aDelta) {
        if (this.q.get(key) != null) {
            a entry = this.q.get(key);
            if (!assertionsDisabled && entry == null) {
                throw new AssertionError();
            }
            entry.b += bDelta;
            entry.a += aDelta;
            return;
        }
        a newEntry = new a();
        newEntry.a = aDelta;
        newEntry.b = bDelta;
        this.q.put(key, newEntry);
    }
}
