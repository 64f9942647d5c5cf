/*
 * Map-shaped JceValue kept as two parallel arrays, keys in c and values in d, so entry i is c[i]
 * paired with d[i]; the arrays are kept as passed, and the int goes to the superclass.
 */
package com.tencent.bugly.proguard;

public final class ob extends JceValue {
    public JceValue[] c;
    public JceValue[] d;

    public ob(JceValue[] keys, JceValue[] values, int i) {
        super(i);
        this.c = keys;
        this.d = values;
    }

    public void a(int i, JceValue key) {
        this.c[i] = key;
    }

    public JceValue b(int i) {
        return this.c[i];
    }

    public void b(int i, JceValue value) {
        this.d[i] = value;
    }

    public JceValue[] b() {
        return this.c;
    }

    public JceValue c(int i) {
        return this.d[i];
    }

    public JceValue[] c() {
        return this.d;
    }

    /**
     * Counts entries by the key array's length only.
     */
    public int d() {
        return this.c.length;
    }
}
