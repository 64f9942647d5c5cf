package com.tencent.bugly.proguard;

import java.io.Serializable;

/**
 * JCE 结构体基类：按 tag 写入 / 读出
 */
public abstract class JceStruct implements Serializable {
    public abstract void writeTo(JceOutputStream output);

    public abstract void readFrom(JceInputStream input);

    public void display(StringBuilder sb, int level) {
    }

    public void displayWith(StringBuilder sb, int level) {
        display(sb, level);
    }

    public byte[] toByteArray() {
        JceOutputStream output = new JceOutputStream();
        writeTo(output);
        return output.toByteArray();
    }
}
