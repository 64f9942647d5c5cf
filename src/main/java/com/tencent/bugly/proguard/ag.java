/*
 * JCE-serializable pair of strings: q is written and read as tag 0 and r as tag 1, both required
 * when read back, and display adds nothing to the builder.
 */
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
    public void readFrom(JceInputStream reader) {
        this.q = reader.readString(0, true);
        this.r = reader.readString(1, true);
    }

    @Override
    public void writeTo(JceOutputStream writer) {
        writer.write(this.q, 0);
        writer.write(this.r, 1);
    }

    @Override
    public void display(StringBuilder builder, int level) {
    }
}
