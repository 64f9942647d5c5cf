/*
 * An abstract JceValue whose primitive accessors all convert the Number from numberValue, so a
 * subclass implements only numberValue.
 */
package com.tencent.bugly.proguard;

public abstract class NumberValue extends JceValue {
    public abstract Number numberValue();

    public NumberValue(int i) {
        super(i);
    }

    /**
     * Narrowing follows the Number rules; for example, an Integer value of 300 gives 44.
     */
    public byte byteValue2() {
        return numberValue().byteValue();
    }

    public short shortValue2() {
        return numberValue().shortValue();
    }

    public int intValue2() {
        return numberValue().intValue();
    }

    public long longValue2() {
        return numberValue().longValue();
    }

    public float floatValue2() {
        return numberValue().floatValue();
    }

    public double doubleValue2() {
        return numberValue().doubleValue();
    }
}
