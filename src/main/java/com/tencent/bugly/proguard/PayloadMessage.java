/*
 * JceStruct message holding a type byte at tag 0, a string at tag 1 and an optional byte array at
 * tag 2; readFrom and writeTo must keep these tags in step.
 */
package com.tencent.bugly.proguard;

public final class PayloadMessage extends JceStruct implements Cloneable {
    public static byte[] ZERO_BYTE_ARRAY;
    public String message;
    public byte[] payload;
    public byte type;

    public PayloadMessage() {
        this.type = (byte) 0;
        this.message = "";
        this.payload = null;
    }

    public PayloadMessage(byte tp, String message2, byte[] payload2) {
        this.type = tp;
        this.message = message2;
        this.payload = payload2;
    }

    @Override
    public void readFrom(JceInputStream jceInputStream) {
        // The true flag marks tags 0 and 1 as required when reading.
        this.type = jceInputStream.read(this.type, 0, true);
        this.message = jceInputStream.readString(1, true);
        // The one-byte array is created once and shared by all instances as the array argument for
        // reading tag 2.
        if (ZERO_BYTE_ARRAY == null) {
            ZERO_BYTE_ARRAY = new byte[1];
            ZERO_BYTE_ARRAY[0] = 0;
        }
        this.payload = jceInputStream.read(ZERO_BYTE_ARRAY, 2, false);
    }

    @Override
    public void writeTo(JceOutputStream jceOutputStream) {
        jceOutputStream.writeByte(this.type, 0);
        jceOutputStream.writeString(this.message, 1);
        // A null payload writes no tag 2, which matches the optional read in readFrom.
        if (this.payload != null) {
            jceOutputStream.writeBytes(this.payload, 2);
        }
    }

    @Override
    public void displayWith(StringBuilder stringBuilder, int level) {
    }

}
