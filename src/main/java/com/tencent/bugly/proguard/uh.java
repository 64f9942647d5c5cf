package com.tencent.bugly.proguard;

public class uh {

    public long d;
    public String c;
    public boolean e;
    public String a;
    public String b;

    public String a() {
        return c;
    }

    public void a(long stamp) {
        this.d = stamp;
    }

    public void a(String versionName) {
        this.c = versionName;
    }

    public void a(boolean foreground) {
        this.e = foreground;
    }

    public String b() {
        return b;
    }

    public void b(String packageName) {
        this.b = packageName;
    }

    public void c(String processName) {
        this.a = processName;
    }

    public boolean c() {
        return e;
    }

    public String d() {
        return a;
    }

    public long e() {
        return d;
    }
}
