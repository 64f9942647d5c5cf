package com.tencent.bugly.crashreport.biz;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Map;

/**
 * 一次启动/前后台切换的用户行为记录
 */
public class UserInfoBean implements Parcelable {
    public long b = -1L;
    public int c;
    public String d;
    public String e;
    public long f;
    public long g = -1L;
    public long h;
    public long i;
    public long j;
    public String k;
    public long l;
    public boolean m;
    public String n;
    public String o;
    public int p;
    public int q = -1;
    public int r = -1;
    public Map<String, String> s = null;
    public Map<String, String> t = null;

    public UserInfoBean() {
    }

    public UserInfoBean(Parcel in) {
        b = in.readLong(); c = in.readInt(); d = in.readString(); e = in.readString();
        f = in.readLong(); g = in.readLong(); h = in.readLong(); i = in.readLong(); j = in.readLong();
        k = in.readString(); l = in.readLong(); m = in.readByte() == 1; n = in.readString(); o = in.readString();
        p = in.readInt(); q = in.readInt(); r = in.readInt();
        s = readMap(in); t = readMap(in);
    }

    private static Map<String, String> readMap(Parcel in) {
        if (in.readInt() == 0) return null;
        Map<String, String> map = new java.util.LinkedHashMap<>();
        in.readMap(map, String.class.getClassLoader());
        return map;
    }

    private static void writeMap(Parcel out, Map<String, String> map) {
        out.writeInt(map == null ? 0 : 1);
        if (map != null) out.writeMap(map);
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(b); out.writeInt(c); out.writeString(d); out.writeString(e);
        out.writeLong(f); out.writeLong(g); out.writeLong(h); out.writeLong(i); out.writeLong(j);
        out.writeString(k); out.writeLong(l); out.writeByte((byte) (m ? 1 : 0)); out.writeString(n); out.writeString(o);
        out.writeInt(p); out.writeInt(q); out.writeInt(r);
        writeMap(out, s); writeMap(out, t);
    }

    /** 会话附加值 */
    public String a(String key) {
        return t == null ? null : t.get(key);
    }

    public void a(String key, String value) {
        if (t == null) t = new java.util.HashMap<>();
        t.put(key, value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<UserInfoBean> CREATOR = new Parcelable.Creator<UserInfoBean>() {
        @Override
        public UserInfoBean createFromParcel(Parcel in) {
            return new UserInfoBean(in);
        }

        @Override
        public UserInfoBean[] newArray(int size) {
            return new UserInfoBean[size];
        }
    };
}
