package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import java.util.HashMap;
import java.util.Map;

/**
 * quick trace采样时使用的包装类
 */
public class QuickTraceConfig extends PacketEncoder {
    public static final long VERSION = 1;

    public QuickTraceConfig() {
        super();

        this.packet.code = 2;
        this.packet.level = 0;
        this.packet.timeout = 0;
        this.packet.sampleRate = 0;
        this.packet.payload = new byte[0];
        this.packet.headers = new HashMap<String, String>();
        this.packet.extras = new HashMap<String, String>();
    }

    public void setMode(byte mode) {
        this.packet.level = mode;
    }

    public void setDataMap(Map<String, String> map) {
        this.packet.headers = map;
    }

    public void setType(short type) {
        this.packet.code = type;

        if (type == 3) {
            // 类型为3时重置
            this.reset();
        }
    }

    public void setTagMap(Map<String, String> map) {
        this.packet.extras = map;
    }

    public void setCount(int count) {
        this.packet.timeout = count;
    }

    public void setLevel(int level) {
        this.packet.sampleRate = level;
    }

    public void setPayload(byte[] payload) {
        this.packet.payload = payload;
    }

    public byte[] getPayload() {
        return this.packet.payload;
    }

    public Map<String, String> getDataMap() {
        return this.packet.headers;
    }

    public int getCount() {
        return this.packet.timeout;
    }

    public byte getMode() {
        return this.packet.level;
    }

    public int getTagInt() {
        int tag = 0;

        String str = this.packet.extras.get(
                StringDecoder._se_v1("")
                        .intern());
        if (str != null) {
            tag = Integer.parseInt(str);
        }

        return tag;
    }

    public String getTagString() {
        String str = this.packet.extras.get(
                StringDecoder._se_v1("")
                        .intern());
        if (str != null) {
            return str;
        }

        return "";
    }

    public Map<String, String> getTagMap() {
        return this.packet.extras;
    }

    public int getLevel() {
        return this.packet.sampleRate;
    }

    public short getType() {
        return this.packet.code;
    }
}
