package com.tencent.bugly.proguard;

public final class ob extends ja {
    public ja[] c;
    public ja[] d;

    public ob(ja[] keys, ja[] values, int i) {
        super(i);
        this.c = keys;
        this.d = values;
    }

    public void a(int i, ja key) {
        this.c[i] = key;
    }

    public ja b(int i) {
        return this.c[i];
    }

    public void b(int i, ja value) {
        this.d[i] = value;
    }

    public ja[] b() {
        return this.c;
    }

    public ja c(int i) {
        return this.d[i];
    }

    public ja[] c() {
        return this.d;
    }

    public int d() {
        return this.c.length;
    }
}
