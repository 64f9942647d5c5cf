package com.tencent.bugly.crashreport.common.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 已加载插件（名称、版本、来源）
 */
public class PlugInBean implements Parcelable {
    public final String b;
    public final String c;
    public final String d;

    public PlugInBean(String name, String version, String source) {
        this.b = name;
        this.c = version;
        this.d = source;
    }

    public PlugInBean(Parcel in) {
        this.b = in.readString();
        this.c = in.readString();
        this.d = in.readString();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(b);
        out.writeString(c);
        out.writeString(d);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<PlugInBean> CREATOR = new Parcelable.Creator<PlugInBean>() {
        @Override
        public PlugInBean createFromParcel(Parcel in) {
            return new PlugInBean(in);
        }

        @Override
        public PlugInBean[] newArray(int size) {
            return new PlugInBean[size];
        }
    };
}
