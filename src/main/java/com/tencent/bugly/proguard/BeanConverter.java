/*
 * Copies fields from a ProcessInfo or a RequestHeader into a new UserInfoBean or CrashDetailBean,
 * and keeps no state between calls. toUserInfoBean also rewrites one entry of the shared AppInfo2
 * custom data. toCrashDetailBean adds extra keyed entries, one of them a small JSON document. Both
 * catch any Throwable from these extra steps, so a bean is still returned.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeanConverter {
    public static UserInfoBean toUserInfoBean(ProcessInfo processInfo) {
        String key = StringDecoder._se_v1("").intern();
        UserInfoBean bean = new UserInfoBean();
        bean.d = processInfo.getProcessName();
        bean.h = processInfo.getTimestamp();
        bean.o = processInfo.getVersionName();
        bean.f = System.currentTimeMillis();
        // Foreground processes map to 1 and all others to 2; no other value is produced here.
        bean.c = processInfo.isForeground() ? 1 : 2;

        // A failure while updating custom data is only printed, so it does not affect the bean
        // returned below.
        try {
            // Replace every stored value under the key with the current package name
            for (String value : AppInfo2.getCustomData().getValues(key)) {
                AppInfo2.getCustomData().removeValue(key, value);
            }

            AppInfo2.getCustomData().addValue(key, processInfo.getPackageName());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bean;
    }

    public static CrashDetailBean toCrashDetailBean(RequestHeader header) {
        CrashDetailBean bean = new CrashDetailBean();
        bean.A = header.getCreateTime();
        bean.d = header.getUuid();
        bean.c = header.getType();
        bean.z = header.getDescription();
        bean.e = header.getUserToken();
        bean.v = header.getUserId();
        bean.n = header.getChannel();
        bean.a0 = header.getDeviceName();
        bean.o = header.getDeviceId();
        bean.j = header.getModel();
        // getBytes() here uses the platform default charset, and a null region would throw before
        // any bean is returned.
        bean.H = header.getRegion().getBytes();
        bean.c0 = header.isEnabled();
        bean.b0 = header.getDuration();
        bean.W = header.getOsVersion();
        bean.Y = header.getManufacturer();
        bean.l = header.getAppVersion();
        bean.J = header.getAppName();
        // Unlike the other fields, this value comes from the current UserMetaData instance rather
        // than from the header.
        bean.i = UserMetaData.peekInstance().getSessionToken();
        bean.Z = header.getBrand();
        bean.d0 = new HashMap();
        String value = header.getBuildId();
        bean.d0.put(StringDecoder._se_v1("").intern(), value);
        bean.k = header.getSdkVersion();
        bean.j0 = header.getPayload();
        value = header.getDeviceModel();
        bean.a(StringDecoder._se_v1("").intern(), value);

        // Builds an object with one key whose value is a one-element array holding the process
        // name, so a process name p gives [p]. The serialized text is passed on as a string, and
        // JSON errors are printed and skipped.
        try {
            JSONObject object = new JSONObject();
            JSONArray array = new JSONArray();
            array.put(header.getProcessName());
            object.put(StringDecoder._se_v1("").intern(), array);
            bean.a(StringDecoder._se_v1("").intern(), object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return bean;
    }
}
