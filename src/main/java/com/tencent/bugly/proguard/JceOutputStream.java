/*
 * Serializes values into a tagged binary format held in a ByteBuffer that grows as needed. Every
 * field begins with a head from writeHead, which combines a type code in the low four bits with a
 * tag. Integers are narrowed through writeLong, writeInt, writeShort and writeByte to the smallest
 * encoding that holds them, and zero gets its own type with no payload. Containers write a head,
 * then an element count through writeInt, then each element through write(Object), which picks the
 * writer by runtime type. toByteArray returns only the bytes up to the current position.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class JceOutputStream {
    /**
     * ensureCapacity may swap in a new buffer, so a reference taken earlier through getBuffer can
     * go stale. Position marks the end of the written data.
     */
    public ByteBuffer buffer;
    /**
     * Charset name used by writeString; if the name is unsupported, writeString falls back to the
     * platform default.
     */
    public String encoding = StringDecoder._se_v1("").intern();

    public JceOutputStream() {
        this(128);
    }

    public JceOutputStream(int i) {
        this.buffer = ByteBuffer.allocate(i);
    }

    public JceOutputStream(ByteBuffer byteBuffer) {
        this.buffer = byteBuffer;
    }

    public final void writeObjectArray(Object[] objArr, int i) {
        // Reserves room only for the head and the count; each element write reserves its own
        // space.
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(objArr.length, 0);
        for (Object obj : objArr) {
            write(obj, 0);
        }
    }

    /**
     * Writes a long outside the int range, so it takes type 3 with an 8-byte payload. It then
     * prints the whole backing array and the trimmed bytes.
     */
    public static void main(String[] args) {
        JceOutputStream jceOutputStream = new JceOutputStream(128);
        jceOutputStream.writeLong(1311768467283714885L, 0);
        ByteBuffer byteBuffer = jceOutputStream.buffer;
        System.out.println(HexUtil.bytesToHex(byteBuffer.array()));
        System.out.println(Arrays.toString(jceOutputStream.toByteArray()));
    }

    public int setEncoding(String str) {
        this.encoding = str;
        // Always returns 0, whatever name is given.
        return 0;
    }

    public ByteBuffer getBuffer() {
        return this.buffer;
    }

    public byte[] toByteArray() {
        // Copies only the written bytes; for example, after writeByte(0, 0) the result is the
        // single byte 0x0C.
        byte[] bArr = new byte[this.buffer.position()];
        System.arraycopy(this.buffer.array(), 0, bArr, 0, this.buffer.position());
        return bArr;
    }

    public void writeBoolean(boolean z, int i) {
        writeByte(z ? (byte) 1 : (byte) 0, i);
    }

    public void writeByte(byte b, int i) {
        ensureCapacity(3);
        // Zero uses type 12 with no payload byte, which saves one byte over type 0.
        if (b == 0) {
            writeHead((byte) 12, i);
        } else {
            writeHead((byte) 0, i);
            this.buffer.put(b);
        }
    }

    public void writeBytes(byte[] bArr, int i) {
        ensureCapacity(bArr.length + 8);
        // The outer head uses type 13 and the caller's tag, followed by an inner type-0 head with
        // tag 0, the length as a tagged int, and then the raw bytes.
        writeHead((byte) 13, i);
        writeHead((byte) 0, 0);
        writeInt(bArr.length, 0);
        this.buffer.put(bArr);
    }

    public void writeDouble(double d, int i) {
        ensureCapacity(10);
        writeHead((byte) 5, i);
        this.buffer.putDouble(d);
    }

    public void writeFloat(float f, int i) {
        ensureCapacity(6);
        writeHead((byte) 4, i);
        this.buffer.putFloat(f);
    }

    public void writeInt(int i, int i2) {
        ensureCapacity(6);
        // Values outside the short range take type 2 with 4 bytes; smaller values are passed down.
        // For example, 300 becomes type 1 with 2 bytes, and 5 becomes type 0 with 1 byte.
        if (i < -32768 || i > 32767) {
            writeHead((byte) 2, i2);
            this.buffer.putInt(i);
            return;
        }
        writeShort((short) i, i2);
    }

    public void writeLong(long j, int i) {
        ensureCapacity(10);
        // Longs inside the int range are passed down to writeInt, so only values beyond ±2^31 cost
        // 8 bytes.
        if (j < -2147483648L || j > 2147483647L) {
            writeHead((byte) 3, i);
            this.buffer.putLong(j);
        } else {
            writeInt((int) j, i);
        }
    }

    public void writeShort(short s, int i) {
        ensureCapacity(4);
        if (s < -128 || s > 127) {
            writeHead((byte) 1, i);
            this.buffer.putShort(s);
        } else {
            writeByte((byte) s, i);
        }
    }

    public void writeString(String str, int i) {
        byte[] bArr;
        try {
            bArr = str.getBytes(this.encoding);
        } catch (UnsupportedEncodingException unused) {
            bArr = str.getBytes();
        }
        // Capacity is reserved from the encoded byte count, not the char count, because a
        // multibyte charset can give more bytes than chars.
        ensureCapacity(bArr.length + 10);
        // Up to 255 bytes, the length fits in one byte under type 6, and the cast keeps its low 8
        // bits. Longer strings take type 7 with a 4-byte length, so a 256-byte string uses type 7.
        if (bArr.length > 255) {
            writeHead((byte) 7, i);
            this.buffer.putInt(bArr.length);
            this.buffer.put(bArr);
            return;
        }
        writeHead((byte) 6, i);
        this.buffer.put((byte) bArr.length);
        this.buffer.put(bArr);
    }

    public void ensureCapacity(int i) {
        if (this.buffer.remaining() < i) {
            // The new capacity is twice the old capacity plus the request; for example, capacity
            // 128 needing 200 gives 656. Only the written bytes are copied, so the position
            // carries over.
            ByteBuffer allocate = ByteBuffer.allocate((this.buffer.capacity() + i) * 2);
            allocate.put(this.buffer.array(), 0, this.buffer.position());
            this.buffer = allocate;
        }
    }

    public void writeHead(byte b, int i) {
        // Tags 0–14 go in the high nibble of a single byte, so type 6 with tag 3 gives 0x36. Tags
        // 15–255 set the high nibble to 0xF and add a second byte holding the tag. Larger tags
        // throw. writeHead does not reserve space itself, so callers call ensureCapacity first.
        if (i < 15) {
            this.buffer.put((byte) (b | (i << 4)));
        } else if (i < 256) {
            this.buffer.put((byte) (b | 240));
            this.buffer.put((byte) i);
        } else {
            throw new JceEncodeException(ValueEncoder.concat(StringDecoder._se_v1("").intern(), i));
        }
    }

    public void writeStruct(JceStruct jceStruct, int i) {
        ensureCapacity(2);
        // Type 10 opens the struct, the struct writes its own fields, and a type-11 head with tag
        // 0 closes it. Space is reserved again because the struct's writes may have used up or
        // replaced the buffer.
        writeHead((byte) 10, i);
        jceStruct.writeTo(this);
        ensureCapacity(2);
        writeHead((byte) 11, 0);
    }

    public <T> void writeCollection(Collection<T> collection, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        // A null collection is written as an empty list with count 0.
        writeInt(collection == null ? 0 : collection.size(), 0);
        if (collection != null) {
            for (T t : collection) {
                write(t, 0);
            }
        }
    }

    public <K, V> void writeMap(Map<K, V> map, int i) {
        ensureCapacity(8);
        // Each map entry writes its key with tag 0 and its value with tag 1.
        writeHead((byte) 8, i);
        writeInt(map == null ? 0 : map.size(), 0);
        if (map != null) {
            for (Map.Entry<K, V> entry : map.entrySet()) {
                write((Object) entry.getKey(), 0);
                write((Object) entry.getValue(), 1);
            }
        }
    }

    public <T> void writeArray(T[] tArr, int i) {
        writeObjectArray(tArr, i);
    }

    public void writeBooleanArray(boolean[] zArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(zArr.length, 0);
        for (boolean z : zArr) {
            writeBoolean(z, 0);
        }
    }

    public void writeDoubleArray(double[] dArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(dArr.length, 0);
        for (double d : dArr) {
            writeDouble(d, 0);
        }
    }

    public void writeFloatArray(float[] fArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(fArr.length, 0);
        for (float f : fArr) {
            writeFloat(f, 0);
        }
    }

    public void writeIntArray(int[] iArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(iArr.length, 0);
        for (int i2 : iArr) {
            writeInt(i2, 0);
        }
    }

    public void writeLongArray(long[] jArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(jArr.length, 0);
        for (long j : jArr) {
            writeLong(j, 0);
        }
    }

    public void writeShortArray(short[] sArr, int i) {
        ensureCapacity(8);
        writeHead((byte) 9, i);
        writeInt(sArr.length, 0);
        for (short s : sArr) {
            writeShort(s, 0);
        }
    }

    public void writeShort(Short sh, int i) {
        writeShort(sh.shortValue(), i);
    }

    public void writeFloat(Float f, int i) {
        writeFloat(f.floatValue(), i);
    }

    public void writeBoolean(Boolean bool, int i) {
        writeBoolean(bool.booleanValue(), i);
    }

    public void writeInt(Integer num, int i) {
        writeInt(num.intValue(), i);
    }

    public void writeLong(Long l, int i) {
        writeLong(l.longValue(), i);
    }

    public void writeDouble(Double d, int i) {
        writeDouble(d.doubleValue(), i);
    }

    public void writeByte(Byte b, int i) {
        writeByte(b.byteValue(), i);
    }

    public void writeStringBytes(String str, int i) {
        // Decodes the input with HexUtil.hexToBytes and uses the same short and long framing as
        // writeString. Capacity here is reserved from the length of the input string, before
        // decoding.
        ensureCapacity(str.length() + 10);
        byte[] hexToBytes = HexUtil.hexToBytes(str);
        if (hexToBytes.length > 255) {
            writeHead((byte) 7, i);
            this.buffer.putInt(hexToBytes.length);
            this.buffer.put(hexToBytes);
            return;
        }
        writeHead((byte) 6, i);
        this.buffer.put((byte) hexToBytes.length);
        this.buffer.put(hexToBytes);
    }

    public void writeStringAlt(String str, int i) {
        // Same framing as writeStringBytes, but capacity is reserved from the decoded length.
        byte[] hexToBytes = HexUtil.hexToBytes(str);
        ensureCapacity(hexToBytes.length + 10);
        if (hexToBytes.length > 255) {
            writeHead((byte) 7, i);
            this.buffer.putInt(hexToBytes.length);
            this.buffer.put(hexToBytes);
            return;
        }
        writeHead((byte) 6, i);
        this.buffer.put((byte) hexToBytes.length);
        this.buffer.put(hexToBytes);
    }

    /**
     * Checks boxed primitives first, then String, Map, List, JceStruct and the primitive array
     * types, then other arrays cast to Object[], then other Collections. Anything else throws
     * JceEncodeException. A null obj reaches obj.getClass() and throws NullPointerException.
     */
    public void write(Object obj, int i) {
        if (obj instanceof Byte) {
            writeByte(((Byte) obj).byteValue(), i);
        } else if (obj instanceof Boolean) {
            writeBoolean(((Boolean) obj).booleanValue(), i);
        } else if (obj instanceof Short) {
            writeShort(((Short) obj).shortValue(), i);
        } else if (obj instanceof Integer) {
            writeInt(((Integer) obj).intValue(), i);
        } else if (obj instanceof Long) {
            writeLong(((Long) obj).longValue(), i);
        } else if (obj instanceof Float) {
            writeFloat(((Float) obj).floatValue(), i);
        } else if (obj instanceof Double) {
            writeDouble(((Double) obj).doubleValue(), i);
        } else {
            if (obj instanceof String) {
                writeString((String) obj, i);
            } else if (obj instanceof Map) {
                writeMap((Map) obj, i);
            } else if (obj instanceof List) {
                writeCollection((List) obj, i);
            } else if (obj instanceof JceStruct) {
                writeStruct((JceStruct) obj, i);
            } else if (obj instanceof byte[]) {
                writeBytes((byte[]) obj, i);
            } else if (obj instanceof boolean[]) {
                writeBooleanArray((boolean[]) obj, i);
            } else if (obj instanceof short[]) {
                writeShortArray((short[]) obj, i);
            } else if (obj instanceof int[]) {
                writeIntArray((int[]) obj, i);
            } else if (obj instanceof long[]) {
                writeLongArray((long[]) obj, i);
            } else if (obj instanceof float[]) {
                writeFloatArray((float[]) obj, i);
            } else if (obj instanceof double[]) {
                writeDoubleArray((double[]) obj, i);
            } else if (obj.getClass().isArray()) {
                writeObjectArray((Object[]) obj, i);
            } else if (obj instanceof Collection) {
                writeCollection((Collection) obj, i);
            } else {
                StringBuilder sb = new StringBuilder(StringDecoder._se_v1("").intern());
                sb.append(obj.getClass());
                throw new JceEncodeException(sb.toString());
            }
        }
    }
}
