package com.tencent.bugly.proguard;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 页面上报的一条 JS 异常（p7 从 JSON 解析）：页面信息 a..e、异常名 f、消息 g、堆栈 h、文件 i、行 j、列 k；
 * a() 给出随异常一起上报的页面信息
 */
public class n7 {
    public String a;
    public String b;
    public String c;
    public String d;
    public String e;
    public String f;
    public String g;
    public String h;
    public String i;
    public long j;
    public long k;

    public Map<String, String> a() {
        Map<String, String> map = new LinkedHashMap<>();
        map.put("a", this.a);
        map.put("b", this.b);
        map.put("c", this.c);
        map.put("d", this.d);
        map.put("e", this.e);
        map.put("i", this.i);
        map.put("j", String.valueOf(this.j));
        map.put("k", String.valueOf(this.k));
        return map;
    }
}
