package com.tencent.bugly.proguard;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * 上报包封装：命名的数据块编进 ConfigPacket 的 payload，前加 4 字节总长
 */
public class nh {
    public static final int VERSION3 = 3;
    public final ConfigPacket i = new ConfigPacket();
    public String d = "";
    public HashMap<String, byte[]> data = new HashMap<>();
    public int version = 2;

    public nh() {
        i.primaryName = "";
        i.secondaryName = "";
    }

    /** 用第 3 版格式：数据块只按名字存 */
    public void g() {
        version = VERSION3;
    }

    /** 放入一个命名的数据块 */
    public <T> void b(String name, T value) {
        JceOutputStream out = new JceOutputStream();
        out.setEncoding(d);
        out.write(value, 0);
        data.put(name, out.toByteArray());
    }

    /** 按样本类型取出一个命名的数据块 */
    public <T> T d(String name, T proto) {
        byte[] bytes = data.get(name);
        if (bytes == null) {
            return null;
        }
        JceInputStream in = new JceInputStream(bytes);
        in.setEncoding(d);
        return in.read(proto, 0, true);
    }

    public byte[] b() {
        JceOutputStream body = new JceOutputStream();
        body.setEncoding(d);
        body.write(data, 0);
        i.DEFAULT = (short) version;
        i.payload = body.toByteArray();
        if (i.primaryMap == null) {
            i.primaryMap = new HashMap<>();
        }
        if (i.secondaryMap == null) {
            i.secondaryMap = new HashMap<>();
        }
        JceOutputStream out = new JceOutputStream();
        out.setEncoding(d);
        i.writeTo(out);
        byte[] packet = out.toByteArray();
        ByteBuffer buffer = ByteBuffer.allocate(packet.length + 4);
        buffer.putInt(packet.length + 4).put(packet).flip();
        return buffer.array();
    }

    public void a(byte[] buffer) {
        JceInputStream in = new JceInputStream(buffer, 4);
        in.setEncoding(d);
        i.readFrom(in);
        JceInputStream body = new JceInputStream(i.payload);
        body.setEncoding(d);
        Map<String, byte[]> proto = new HashMap<>();
        proto.put("", new byte[0]);
        data = body.readMap(proto, 0, false);
    }
}
