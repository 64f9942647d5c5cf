package com.tencent.bugly.proguard;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务端下发的策略（JCE）：开关、策略/上报地址、扩展参数
 */
public final class StrategyConfig extends JceStruct {
    public static Map<String, String> DEFAULT_MAP = new HashMap<>();
    public static Extra DEFAULT_EXTRA = new Extra();

    static {
        DEFAULT_MAP.put("", "");
    }

    public boolean q = true;
    public boolean r = true;
    public boolean s = true;
    public String t = "";
    public String u = "";
    public Extra v = null;
    public Map<String, String> w = null;
    public long x = 0L;
    public long B = 0L;

    public static final class Extra extends JceStruct {
        public String q = "";

        @Override
        public void writeTo(JceOutputStream output) {
            output.write(this.q, 0);
        }

        @Override
        public void readFrom(JceInputStream input) {
            this.q = input.readString(0, false);
        }
    }

    @Override
    public void writeTo(JceOutputStream output) {
        output.write(this.q, 0);
        output.write(this.r, 1);
        output.write(this.s, 2);
        output.write(this.t, 3);
        output.write(this.u, 4);
        if (this.v != null) output.write(this.v, 5);
        if (this.w != null) output.write(this.w, 6);
        output.write(this.x, 7);
        output.write(this.B, 8);
    }

    @Override
    public void readFrom(JceInputStream input) {
        this.q = input.read(this.q, 0, true);
        this.r = input.read(this.r, 1, true);
        this.s = input.read(this.s, 2, true);
        this.t = input.readString(3, false);
        this.u = input.readString(4, false);
        this.v = (Extra) input.read((JceStruct) DEFAULT_EXTRA, 5, false);
        this.w = input.readMap(DEFAULT_MAP, 6, false);
        this.x = input.read(this.x, 7, false);
        this.B = input.read(this.B, 8, false);
    }
}
