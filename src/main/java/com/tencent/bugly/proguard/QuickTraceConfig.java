/*
 * A named-property facade over the packet inherited from PacketEncoder. It maps type to DEFAULT,
 * mode to byteValue, count to extraCode, level to primaryCode, the data map to primaryMap and the
 * tag map to secondaryMap. The constructor sets type 2, zero codes, an empty payload and empty
 * maps, so getters do not return null before any setter runs. Setters store the given map or array
 * reference directly, without copying it.
 */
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

        this.packet.DEFAULT = 2;
        this.packet.byteValue = 0;
        this.packet.extraCode = 0;
        this.packet.primaryCode = 0;
        this.packet.payload = new byte[0];
        this.packet.primaryMap = new HashMap<String, String>();
        this.packet.secondaryMap = new HashMap<String, String>();
    }

    public void setMode(byte mode) {
        this.packet.byteValue = mode;
    }

    public void setDataMap(Map<String, String> map) {
        this.packet.primaryMap = map;
    }

    /**
     * The type is stored first; type 3 then also calls the inherited reset.
     */
    public void setType(short type) {
        this.packet.DEFAULT = type;

        if (type == 3) {
            // 类型为3时重置
            this.reset();
        }
    }

    public void setTagMap(Map<String, String> map) {
        this.packet.secondaryMap = map;
    }

    public void setCount(int count) {
        this.packet.extraCode = count;
    }

    public void setLevel(int level) {
        this.packet.primaryCode = level;
    }

    public void setPayload(byte[] payload) {
        this.packet.payload = payload;
    }

    public byte[] getPayload() {
        return this.packet.payload;
    }

    public Map<String, String> getDataMap() {
        return this.packet.primaryMap;
    }

    public int getCount() {
        return this.packet.extraCode;
    }

    public byte getMode() {
        return this.packet.byteValue;
    }

    /**
     * Returns 0 when the key is absent. A value that is present but not numeric makes
     * Integer.parseInt throw NumberFormatException.
     */
    public int getTagInt() {
        int tag = 0;

        String str = this.packet.secondaryMap.get(
                StringDecoder._se_v1("")
                        .intern());
        if (str != null) {
            tag = Integer.parseInt(str);
        }

        return tag;
    }

    /**
     * Returns an empty string instead of null when the key is absent.
     */
    public String getTagString() {
        String str = this.packet.secondaryMap.get(
                StringDecoder._se_v1("")
                        .intern());
        if (str != null) {
            return str;
        }

        return "";
    }

    public Map<String, String> getTagMap() {
        return this.packet.secondaryMap;
    }

    public int getLevel() {
        return this.packet.primaryCode;
    }

    public short getType() {
        return this.packet.DEFAULT;
    }
}
