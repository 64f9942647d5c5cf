package com.tencent.bugly.proguard;

public final class ag extends JceStruct implements Cloneable {
    public String q;
    public String r;

    public ag() {
        this.q = "";
        this.r = "";
    }

    public ag(String q, String r) {
        this.q = q;
        this.r = r;
    }

    @Override
    public void a(ka reader) {
        this.q = reader.b(0, true);
        this.r = reader.b(1, true);
    }

    @Override
    public void a(la writer) {
        writer.a(this.q, 0);
        writer.a(this.r, 1);
    }

    @Override
    public void a(StringBuilder builder, int level) {
    }
}
