package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一组内存峰值（PSS c()、VmRSS e()、Java 堆 a()，字节），存在 SharedPreferences 里以 key 为前缀的三项中
 */
public class fc {
    public final String key;
    public long pss;
    public long vmRss;
    public long heap;

    public fc(String key) {
        this.key = key;
    }

    public fc(fc other) {
        this(other.key);
        this.pss = other.pss;
        this.vmRss = other.vmRss;
        this.heap = other.heap;
    }

    public long c() {
        return this.pss;
    }

    public long e() {
        return this.vmRss;
    }

    public long a() {
        return this.heap;
    }

    /** 记下新的采样：每项只在超过已有峰值时更新 */
    public void a(SharedPreferences.Editor editor, long pss, long vmRss, long heap) {
        this.pss = Math.max(this.pss, pss);
        this.vmRss = Math.max(this.vmRss, vmRss);
        this.heap = Math.max(this.heap, heap);
        if (editor != null) {
            editor.putLong(this.key + "_pss", this.pss);
            editor.putLong(this.key + "_vmrss", this.vmRss);
            editor.putLong(this.key + "_heap", this.heap);
        }
    }

    public void a(SharedPreferences sp) {
        this.pss = sp.getLong(this.key + "_pss", 0L);
        this.vmRss = sp.getLong(this.key + "_vmrss", 0L);
        this.heap = sp.getLong(this.key + "_heap", 0L);
    }

    public JSONObject b() throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("pss", this.pss);
        obj.put("vm_rss", this.vmRss);
        obj.put("java_heap", this.heap);
        return obj;
    }
}
