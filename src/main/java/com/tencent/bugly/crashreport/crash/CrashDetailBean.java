package com.tencent.bugly.crashreport.crash;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.bugly.crashreport.common.info.PlugInBean;

import java.util.List;
import java.util.Map;

/**
 * 一次崩溃的完整记录，可序列化后存库
 */
public class CrashDetailBean implements Parcelable, Comparable<CrashDetailBean> {
    public long b = -1L;
    public int c = 0;
    public String d = "";
    public String e = "";
    public boolean f = false;
    public boolean g = false;
    public boolean h = false;
    public String i = "";
    public String j = "";
    public String k = "";
    public String l = "";
    public String m = "";
    public String n = "";
    public String o = "";
    public List<String> p = null;
    public Map<String, PlugInBean> q = null;
    public Map<String, PlugInBean> r = null;
    public boolean s = false;
    public boolean t = false;
    public int u = 0;
    public String v = "";
    public String w = "";
    public String x = "";
    public String y = "";
    public String z = "";
    public long A = -1L;
    public String B = "";
    public int C = 0;
    public String D = "";
    public String E = null;
    public String F = "";
    public byte[] G = null;
    public byte[] H = null;
    public Map<String, String> I = null;
    public String J = "";
    public String K = "";
    public long L = -1L;
    public long M = -1L;
    public long N = -1L;
    public long O = -1L;
    public long P = -1L;
    public long Q = -1L;
    public long R = -1L;
    public long S = -1L;
    public long T = -1L;
    public long U = -1L;
    public long V = -1L;
    public String W = "";
    public String Y = "";
    public String Z = "";
    public String a0 = "";
    public long b0 = -1L;
    public boolean c0 = false;
    public Map<String, String> d0 = null;
    public Map<String, String> e0 = null;
    public int f0 = -1;
    public int g0 = -1;
    public Map<String, String> h0 = null;
    public Map<String, String> i0 = null;
    public byte[] j0 = null;
    public String k0 = null;
    public String m0 = null;
    public String n0 = null;
    public boolean o0 = false;
    public String q0 = null;

    public CrashDetailBean() {
    }

    public CrashDetailBean(Parcel in) {
        b = in.readLong(); c = in.readInt(); d = in.readString(); e = in.readString();
        f = in.readByte() == 1; g = in.readByte() == 1; h = in.readByte() == 1;
        i = in.readString(); j = in.readString(); k = in.readString(); l = in.readString();
        m = in.readString(); n = in.readString(); o = in.readString(); p = in.createStringArrayList();
        q = readPlugins(in); r = readPlugins(in);
        s = in.readByte() == 1; t = in.readByte() == 1; u = in.readInt();
        v = in.readString(); w = in.readString(); x = in.readString(); y = in.readString(); z = in.readString();
        A = in.readLong(); B = in.readString(); C = in.readInt(); D = in.readString(); E = in.readString(); F = in.readString();
        G = in.createByteArray(); H = in.createByteArray(); I = readMap(in); J = in.readString(); K = in.readString();
        L = in.readLong(); M = in.readLong(); N = in.readLong(); O = in.readLong(); P = in.readLong(); Q = in.readLong();
        R = in.readLong(); S = in.readLong(); T = in.readLong(); U = in.readLong(); V = in.readLong();
        W = in.readString(); Y = in.readString(); Z = in.readString(); a0 = in.readString();
        b0 = in.readLong(); c0 = in.readByte() == 1; d0 = readMap(in); e0 = readMap(in);
        f0 = in.readInt(); g0 = in.readInt(); h0 = readMap(in); i0 = readMap(in); j0 = in.createByteArray();
        k0 = in.readString(); m0 = in.readString(); n0 = in.readString(); o0 = in.readByte() == 1; q0 = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(b); out.writeInt(c); out.writeString(d); out.writeString(e);
        out.writeByte((byte) (f ? 1 : 0)); out.writeByte((byte) (g ? 1 : 0)); out.writeByte((byte) (h ? 1 : 0));
        out.writeString(i); out.writeString(j); out.writeString(k); out.writeString(l);
        out.writeString(m); out.writeString(n); out.writeString(o); out.writeStringList(p);
        writePlugins(out, q); writePlugins(out, r);
        out.writeByte((byte) (s ? 1 : 0)); out.writeByte((byte) (t ? 1 : 0)); out.writeInt(u);
        out.writeString(v); out.writeString(w); out.writeString(x); out.writeString(y); out.writeString(z);
        out.writeLong(A); out.writeString(B); out.writeInt(C); out.writeString(D); out.writeString(E); out.writeString(F);
        out.writeByteArray(G); out.writeByteArray(H); writeMap(out, I); out.writeString(J); out.writeString(K);
        out.writeLong(L); out.writeLong(M); out.writeLong(N); out.writeLong(O); out.writeLong(P); out.writeLong(Q);
        out.writeLong(R); out.writeLong(S); out.writeLong(T); out.writeLong(U); out.writeLong(V);
        out.writeString(W); out.writeString(Y); out.writeString(Z); out.writeString(a0);
        out.writeLong(b0); out.writeByte((byte) (c0 ? 1 : 0)); writeMap(out, d0); writeMap(out, e0);
        out.writeInt(f0); out.writeInt(g0); writeMap(out, h0); writeMap(out, i0); out.writeByteArray(j0);
        out.writeString(k0); out.writeString(m0); out.writeString(n0); out.writeByte((byte) (o0 ? 1 : 0)); out.writeString(q0);
    }

    static Map<String, String> readMap(Parcel in) {
        return in.readInt() == 0 ? null : readInto(in, new java.util.LinkedHashMap<String, String>());
    }

    static Map<String, String> readInto(Parcel in, Map<String, String> map) {
        in.readMap(map, String.class.getClassLoader());
        return map;
    }

    static void writeMap(Parcel out, Map<String, String> map) {
        out.writeInt(map == null ? 0 : 1);
        if (map != null) out.writeMap(map);
    }

    static Map<String, PlugInBean> readPlugins(Parcel in) {
        int size = in.readInt();
        if (size < 0) return null;
        Map<String, PlugInBean> map = new java.util.HashMap<>(size);
        for (int idx = 0; idx < size; idx++) {
            map.put(in.readString(), in.readParcelable(PlugInBean.class.getClassLoader()));
        }
        return map;
    }

    static void writePlugins(Parcel out, Map<String, PlugInBean> map) {
        out.writeInt(map == null ? -1 : map.size());
        if (map == null) return;
        for (Map.Entry<String, PlugInBean> entry : map.entrySet()) {
            out.writeString(entry.getKey());
            out.writeParcelable(entry.getValue(), 0);
        }
    }

    public String a(String key) {
        return d0 == null ? null : d0.get(key);
    }

    public void a(String key, String value) {
        if (d0 == null) d0 = new java.util.LinkedHashMap<>();
        d0.put(key, value);
    }

    @Override
    public int compareTo(CrashDetailBean other) {
        return other == null ? 1 : Long.compare(A, other.A);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<CrashDetailBean> CREATOR = new Parcelable.Creator<CrashDetailBean>() {
        @Override
        public CrashDetailBean createFromParcel(Parcel in) {
            return new CrashDetailBean(in);
        }

        @Override
        public CrashDetailBean[] newArray(int size) {
            return new CrashDetailBean[size];
        }
    };
}
