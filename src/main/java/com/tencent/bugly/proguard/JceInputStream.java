package com.tencent.bugly.proguard;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.nio.BufferUnderflowException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * JCE 解码，与 JceOutputStream 的编码对应（头部：低 4 位类型，高 4 位 tag）
 */
public class JceInputStream {
    public ByteBuffer buffer;
    public String encoding = "UTF-8";

    public static class HeadData {
        public byte type;
        public int tag;
    }

    public JceInputStream(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }

    public JceInputStream(byte[] data, int pos) {
        this.buffer = ByteBuffer.wrap(data);
        this.buffer.position(pos);
    }

    public int setEncoding(String encoding) {
        this.encoding = encoding;
        return 0;
    }

    private static int readHead(HeadData head, ByteBuffer buf) {
        byte b = buf.get();
        head.type = (byte) (b & 15);
        head.tag = (b & 240) >> 4;
        if (head.tag == 15) {
            head.tag = buf.get() & 255;
            return 2;
        }
        return 1;
    }

    private int peekHead(HeadData head) {
        return readHead(head, this.buffer.duplicate());
    }

    private void skip(int len) {
        this.buffer.position(this.buffer.position() + len);
    }

    /** 跳到指定 tag；找不到返回 false */
    public boolean skipToTag(int tag) {
        try {
            HeadData head = new HeadData();
            while (true) {
                int len = peekHead(head);
                if (tag <= head.tag || head.type == 11) {
                    return tag == head.tag;
                }
                skip(len);
                skipField(head.type);
            }
        } catch (JceDecodeException | BufferUnderflowException e) {
            return false;
        }
    }

    public void skipToStructEnd() {
        HeadData head = new HeadData();
        do {
            readHead(head, this.buffer);
            skipField(head.type);
        } while (head.type != 11);
    }

    private void skipField() {
        HeadData head = new HeadData();
        readHead(head, this.buffer);
        skipField(head.type);
    }

    private void skipField(byte type) {
        switch (type) {
            case 0: skip(1); break;
            case 1: skip(2); break;
            case 2: skip(4); break;
            case 3: skip(8); break;
            case 4: skip(4); break;
            case 5: skip(8); break;
            case 6: skip(this.buffer.get() & 255); break;
            case 7: skip(this.buffer.getInt()); break;
            case 8: {
                int size = read(0, 0, true);
                for (int i = 0; i < size * 2; i++) skipField();
                break;
            }
            case 9: {
                int size = read(0, 0, true);
                for (int i = 0; i < size; i++) skipField();
                break;
            }
            case 10: skipToStructEnd(); break;
            case 11: case 12: break;
            case 13: {
                HeadData head = new HeadData();
                readHead(head, this.buffer);
                skip(read(0, 0, true));
                break;
            }
            default: throw new JceDecodeException("invalid type " + type);
        }
    }

    private HeadData require(int tag, boolean isRequire) {
        if (skipToTag(tag)) {
            HeadData head = new HeadData();
            readHead(head, this.buffer);
            return head;
        }
        if (isRequire) {
            throw new JceDecodeException("require field not exist: " + tag);
        }
        return null;
    }

    public boolean read(boolean b, int tag, boolean isRequire) {
        return read((byte) 0, tag, isRequire) != 0;
    }

    public byte read(byte c, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return c;
        if (head.type == 12) return 0;
        if (head.type == 0) return this.buffer.get();
        throw new JceDecodeException("type mismatch");
    }

    public short read(short n, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return n;
        switch (head.type) {
            case 12: return 0;
            case 0: return this.buffer.get();
            case 1: return this.buffer.getShort();
            default: throw new JceDecodeException("type mismatch");
        }
    }

    public int read(int n, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return n;
        switch (head.type) {
            case 12: return 0;
            case 0: return this.buffer.get();
            case 1: return this.buffer.getShort();
            case 2: return this.buffer.getInt();
            default: throw new JceDecodeException("type mismatch");
        }
    }

    public long read(long n, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return n;
        switch (head.type) {
            case 12: return 0;
            case 0: return this.buffer.get();
            case 1: return this.buffer.getShort();
            case 2: return this.buffer.getInt();
            case 3: return this.buffer.getLong();
            default: throw new JceDecodeException("type mismatch");
        }
    }

    public float read(float n, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return n;
        if (head.type == 12) return 0;
        if (head.type == 4) return this.buffer.getFloat();
        throw new JceDecodeException("type mismatch");
    }

    public double read(double n, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return n;
        switch (head.type) {
            case 12: return 0;
            case 4: return this.buffer.getFloat();
            case 5: return this.buffer.getDouble();
            default: throw new JceDecodeException("type mismatch");
        }
    }

    public String readString(int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return null;
        int len;
        if (head.type == 6) {
            len = this.buffer.get() & 255;
        } else if (head.type == 7) {
            len = this.buffer.getInt();
        } else {
            throw new JceDecodeException("type mismatch");
        }
        byte[] bytes = new byte[len];
        this.buffer.get(bytes);
        try {
            return new String(bytes, this.encoding);
        } catch (UnsupportedEncodingException e) {
            return new String(bytes);
        }
    }

    public String read(String s, int tag, boolean isRequire) {
        String value = readString(tag, isRequire);
        return value == null ? s : value;
    }

    public byte[] read(byte[] l, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return null;
        if (head.type == 13) {
            HeadData inner = new HeadData();
            readHead(inner, this.buffer);
            int size = read(0, 0, true);
            byte[] bytes = new byte[size];
            this.buffer.get(bytes);
            return bytes;
        }
        if (head.type == 9) {
            int size = read(0, 0, true);
            byte[] bytes = new byte[size];
            for (int i = 0; i < size; i++) bytes[i] = read(bytes[0], 0, true);
            return bytes;
        }
        throw new JceDecodeException("type mismatch");
    }

    public <K, V> HashMap<K, V> readMap(Map<K, V> m, int tag, boolean isRequire) {
        HashMap<K, V> map = new HashMap<>();
        if (m == null || m.isEmpty()) return map;
        Map.Entry<K, V> first = m.entrySet().iterator().next();
        HeadData head = require(tag, isRequire);
        if (head == null) return null;
        if (head.type != 8) throw new JceDecodeException("type mismatch");
        int size = read(0, 0, true);
        for (int i = 0; i < size; i++) {
            map.put(read(first.getKey(), 0, true), read(first.getValue(), 1, true));
        }
        return map;
    }

    public <T> List<T> readList(List<T> l, int tag, boolean isRequire) {
        if (l == null || l.isEmpty()) return new ArrayList<>();
        HeadData head = require(tag, isRequire);
        if (head == null) return null;
        if (head.type != 9) throw new JceDecodeException("type mismatch");
        int size = read(0, 0, true);
        List<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) list.add(read(l.get(0), 0, true));
        return list;
    }

    public JceStruct read(JceStruct o, int tag, boolean isRequire) {
        HeadData head = require(tag, isRequire);
        if (head == null) return null;
        if (head.type != 10) throw new JceDecodeException("type mismatch");
        JceStruct struct;
        try {
            struct = o.getClass().newInstance();
        } catch (Exception e) {
            throw new JceDecodeException(e.toString());
        }
        struct.readFrom(this);
        skipToStructEnd();
        return struct;
    }

    @SuppressWarnings("unchecked")
    public <T> T read(T o, int tag, boolean isRequire) {
        if (o instanceof Byte) return (T) Byte.valueOf(read((byte) 0, tag, isRequire));
        if (o instanceof Boolean) return (T) Boolean.valueOf(read(false, tag, isRequire));
        if (o instanceof Short) return (T) Short.valueOf(read((short) 0, tag, isRequire));
        if (o instanceof Integer) return (T) Integer.valueOf(read(0, tag, isRequire));
        if (o instanceof Long) return (T) Long.valueOf(read(0L, tag, isRequire));
        if (o instanceof Float) return (T) Float.valueOf(read(0f, tag, isRequire));
        if (o instanceof Double) return (T) Double.valueOf(read(0d, tag, isRequire));
        if (o instanceof String) return (T) readString(tag, isRequire);
        if (o instanceof Map) return (T) readMap((Map<Object, Object>) o, tag, isRequire);
        if (o instanceof List) return (T) readList((List<Object>) o, tag, isRequire);
        if (o instanceof JceStruct) return (T) read((JceStruct) o, tag, isRequire);
        if (o instanceof byte[]) return (T) read((byte[]) o, tag, isRequire);
        if (o != null && o.getClass().isArray()) {
            Object[] arr = (Object[]) o;
            List<Object> list = readList(arr.length == 0 ? null : java.util.Arrays.asList(arr), tag, isRequire);
            if (list == null) return null;
            Object out = Array.newInstance(o.getClass().getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) Array.set(out, i, list.get(i));
            return (T) out;
        }
        throw new JceDecodeException("read object error: unsupport type.");
    }

    public JceInputStream() {
        this.buffer = ByteBuffer.wrap(new byte[0]);
    }

    public void wrap(byte[] data) {
        this.buffer = ByteBuffer.wrap(data);
    }
}
