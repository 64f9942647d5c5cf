package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一个进程一次运行的内存记录（ac 采样写入，qb 在下次启动时上报）：启动时的 PSS/VmRSS/Java 堆与场景、自定义数据，
 * 前台 b()、后台 a() 与全程 e() 的峰值，以及到达峰值时的场景 f() 与自定义数据 c()；存在以进程标记为前缀的 SharedPreferences 项中
 */
public class hc {
    public final String tag;
    public long startPss;
    public long startVmRss;
    public long startHeap;
    public String startScene = "";
    public String startCustom = "";
    public String peakScene = "";
    public String peakCustom = "";
    public final fc foreground;
    public final fc background;
    public final fc peak;

    public hc(String tag) {
        this.tag = tag;
        this.foreground = new fc(tag + "_fg");
        this.background = new fc(tag + "_bg");
        this.peak = new fc(tag + "_peak");
    }

    public hc(hc other) {
        this.tag = other.tag;
        this.startPss = other.startPss;
        this.startVmRss = other.startVmRss;
        this.startHeap = other.startHeap;
        this.startScene = other.startScene;
        this.startCustom = other.startCustom;
        this.peakScene = other.peakScene;
        this.peakCustom = other.peakCustom;
        this.foreground = new fc(other.foreground);
        this.background = new fc(other.background);
        this.peak = new fc(other.peak);
    }

    public void a(SharedPreferences sp) {
        this.startPss = sp.getLong(this.tag + "_start_pss", 0L);
        this.startVmRss = sp.getLong(this.tag + "_start_vmrss", 0L);
        this.startHeap = sp.getLong(this.tag + "_start_heap", 0L);
        this.startScene = sp.getString(this.tag + "_start_scene", "");
        this.startCustom = sp.getString(this.tag + "_start_custom", "");
        this.peakScene = sp.getString(this.tag + "_peak_scene", "");
        this.peakCustom = sp.getString(this.tag + "_peak_custom", "");
        this.foreground.a(sp);
        this.background.a(sp);
        this.peak.a(sp);
    }

    /** 本次运行开始：记下启动值，峰值从零开始 */
    public void a(long pss, long vmRss, long heap, String scene, String custom) {
        this.startPss = pss;
        this.startVmRss = vmRss;
        this.startHeap = heap;
        this.startScene = scene;
        this.startCustom = custom;
    }

    public void a(SharedPreferences.Editor editor) {
        editor.putLong(this.tag + "_start_pss", this.startPss);
        editor.putLong(this.tag + "_start_vmrss", this.startVmRss);
        editor.putLong(this.tag + "_start_heap", this.startHeap);
        editor.putString(this.tag + "_start_scene", this.startScene);
        editor.putString(this.tag + "_start_custom", this.startCustom);
        this.foreground.a(editor, 0L, 0L, 0L);
        this.background.a(editor, 0L, 0L, 0L);
        this.peak.a(editor, 0L, 0L, 0L);
    }

    /** 有一项创了新峰值：记下此刻的场景与自定义数据 */
    public void a(SharedPreferences.Editor editor, String scene, String custom, boolean heapPeak, boolean pssPeak, boolean vmRssPeak) {
        if (!heapPeak && !pssPeak && !vmRssPeak) {
            return;
        }
        this.peakScene = scene;
        this.peakCustom = custom;
        editor.putString(this.tag + "_peak_scene", scene);
        editor.putString(this.tag + "_peak_custom", custom);
    }

    public fc b() {
        return this.foreground;
    }

    public fc a() {
        return this.background;
    }

    public fc e() {
        return this.peak;
    }

    public String f() {
        return this.peakScene;
    }

    public String c() {
        return this.peakCustom;
    }

    /** 三项峰值都有采样，记录才可上报 */
    public boolean i() {
        return this.peak.c() > 0 && this.peak.e() > 0 && this.peak.a() > 0;
    }

    public void a(JSONObject obj) throws JSONException {
        JSONObject start = new JSONObject();
        start.put("pss", this.startPss);
        start.put("vm_rss", this.startVmRss);
        start.put("java_heap", this.startHeap);
        start.put("scene", this.startScene);
        obj.put("start", start);
        obj.put("peak", this.peak.b());
        obj.put("foreground_peak", this.foreground.b());
        obj.put("background_peak", this.background.b());
    }
}
