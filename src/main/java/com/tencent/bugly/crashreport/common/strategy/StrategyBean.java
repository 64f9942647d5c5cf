package com.tencent.bugly.crashreport.common.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 上报策略：开关、上报地址与间隔；服务端下发后存库
 */
public class StrategyBean implements Parcelable {
    /** 默认策略地址与上报地址，SdkInfoRecorder.setUpgradeHost 可改 */
    public static String w = "";
    public static String x = "";

    public long b = -1L;
    public long c = -1L;
    public boolean d = true;
    public boolean e = true;
    public boolean f = true;
    public boolean g = false;
    public boolean h = true;
    public boolean i = false;
    public boolean j = true;
    public boolean k = true;
    public boolean l = true;
    public long m = 0L;
    public long n = 30000L;
    public String o = w;
    public String p = x;
    public String q = "";
    public Map<String, String> r = null;
    public int s = 10;
    public long t = 60000L;
    public long u = -1L;

    public StrategyBean() {
        this.c = System.currentTimeMillis();
    }

    public StrategyBean(Parcel in) {
        b = in.readLong(); c = in.readLong();
        d = in.readByte() == 1; e = in.readByte() == 1; f = in.readByte() == 1; g = in.readByte() == 1;
        h = in.readByte() == 1; i = in.readByte() == 1; j = in.readByte() == 1; k = in.readByte() == 1; l = in.readByte() == 1;
        m = in.readLong(); n = in.readLong(); o = in.readString(); p = in.readString(); q = in.readString();
        if (in.readInt() == 1) {
            r = new java.util.HashMap<>();
            in.readMap(r, String.class.getClassLoader());
        }
        s = in.readInt(); t = in.readLong(); u = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(b); out.writeLong(c);
        for (boolean flag : new boolean[]{d, e, f, g, h, i, j, k, l}) {
            out.writeByte((byte) (flag ? 1 : 0));
        }
        out.writeLong(m); out.writeLong(n); out.writeString(o); out.writeString(p); out.writeString(q);
        out.writeInt(r == null ? 0 : 1);
        if (r != null) out.writeMap(r);
        out.writeInt(s); out.writeLong(t); out.writeLong(u);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<StrategyBean> CREATOR = new Parcelable.Creator<StrategyBean>() {
        @Override
        public StrategyBean createFromParcel(Parcel in) {
            return new StrategyBean(in);
        }

        @Override
        public StrategyBean[] newArray(int size) {
            return new StrategyBean[size];
        }
    };
}
