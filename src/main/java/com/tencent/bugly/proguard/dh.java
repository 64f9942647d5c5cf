package com.tencent.bugly.proguard;

import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面启动中的一段打点：a ID，c 名称，父段，开始与结束时刻（开机时长，毫秒）
 */
public class dh {
    public final String a;
    public final String c;
    public final dh d;
    public final long e;
    public long f = 0L;

    public dh(String id, String name, dh parent) {
        this.a = id;
        this.c = name;
        this.d = parent;
        this.e = SystemClock.uptimeMillis();
    }

    /** 开始时刻 */
    public long a() {
        return e;
    }

    /** 是否已结束 */
    public boolean b() {
        return f >= e && f > 0L;
    }

    /** 结束这一段 */
    public void c() {
        if (f == 0L) {
            f = SystemClock.uptimeMillis();
        }
    }

    /** 以最早一段的开始为零点的这一段；pageStartWallMs 为页面开始的墙上时间 */
    public JSONObject a(long earliestStart, long pageStartWallMs) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("span_id", a);
        json.put("name", c);
        json.put("parent_span_id", d != null ? d.a : "");
        json.put("start_time", pageStartWallMs + (e - earliestStart));
        json.put("duration", f - e);
        return json;
    }
}
