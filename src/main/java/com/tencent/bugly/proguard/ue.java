package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.biz.UserInfoBean;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ue {

    /* 바이트 → 구조체 역직렬화 */
    public static <T extends JceStruct> T a(byte[] data, Class<T> valueType) {
        if (data != null && data.length > 0) {
            try {
                T res = valueType.newInstance();
                JceInputStream jis = new JceInputStream(data);
				jis.encoding = StringDecoder._se_v1("").intern();

				res.readFrom(jis);
                return res;
            } catch (Throwable e) {
                if (!x4.a(e)) e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /* 리포트 요청 패킷 생성 */
    public static ReportInfo a(Context ctx, int type, boolean syscl, byte[] pkg) {
        UserMetaData um = UserMetaData.peekInstance();
        StrategyBean sb = StrategyManager.peekInstance().getStrategy();
        if (um == null || sb == null) {
			x4.b(StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            ReportInfo res = new ReportInfo();
            synchronized (um) {
                res.code = um.formatVersion;
                res.appId = um.getPreferredId();
                res.appVersion = um.hostName;
                res.packageName = um.versionName;
                res.processName = um.getAppChannel();
                res.deviceId = um.sessionKey;
                res.platform = type;
                res.payload = pkg == null ? "".getBytes() : pkg;
                res.extraInfo = um.getDeviceId();
                res.sessionId = um.processName;
                res.extraMap = new HashMap<>();
                res.userTag = um.getUuid();
                res.timestamp = sb.m;
                res.errorName = um.getSessionToken();
                res.errorMessage = SystemInfoUtil.getNetworkType(ctx);
                res.durationMs = System.currentTimeMillis();
                res.crashType = um.getAppSignature();
                res.romName = res.errorMessage;
                res.stackTrace = StringDecoder._se_v1("").intern();
                res.extraMap.put(StringDecoder._se_v1("").intern(), "" + um.getOsVersion());
                res.extraMap.put(StringDecoder._se_v1("").intern(), "");
                res.extraMap.put(StringDecoder._se_v1("").intern(), "" + um.isLegacyMode());
                res.extraMap.put(StringDecoder._se_v1("").intern(), "" + um.firstLaunch);
                res.extraMap.put(StringDecoder._se_v1("").intern(), "" + um.initialized);
                res.extraMap.put(StringDecoder._se_v1("").intern(), "" + um.defaultChannel);
                List<DbTable> aexs = CrashInitializer.plugins;
                if (aexs != null) for (DbTable ae : aexs) {
                    String en = ae.label;
                    if (en != null) {
                        String ev = ae.tag;
                        if (ev != null) res.extraMap.put(en, ev);
                    }
                }
                res.extraMap.put(StringDecoder._se_v1("").intern(), ExtraInfoProvider.getInstance().getInfo());
                res.extraMap.put(StringDecoder._se_v1("").intern(), ExtraInfoProvider.getInstance().getDetail());
                res.extraMap.put(StringDecoder._se_v1("").intern(), ReportUtils.getPrefString(StringDecoder._se_v1("").intern(), ""));
            }
            Map<String, String> prefs = um.getPreferenceCache();
            if (prefs != null) for (Map.Entry<String, String> prefsSet : prefs.entrySet()) {
                if (!(TextUtils.isEmpty(prefsSet.getValue()))) res.extraMap.put(prefsSet.getKey(), prefsSet.getValue());
            }
            return res;
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
            return null;
        }
    }

    /* UserInfoBean → 레코드 객체 변환 */
    public static EventRequest a(UserInfoBean bean, UserMetaData um) {
        if (bean == null) return null;
        EventRequest res = new EventRequest();
        res.time = bean.f;
        res.stack = bean.k;
        res.message = bean.d;
        res.tag = bean.e;
        res.enabled = (bean.p == 1);
        switch(bean.c) {
            case 1: {
                res.level = 1;
                break;
            }
            case 2: {
                res.level = 4;
                break;
            }
            case 3: {
                res.level = 2;
                break;
            }
            case 4: {
                res.level = 3;
                break;
            }
            case 8: {
                res.level = 8;
                break;
            }
            case 9: {
                res.level = 9;
                break;
            }
            default: {
                if ((bean.c >= 10) && (bean.c < 20)) res.level = (byte)bean.c;
                else {
                    x4.b(StringDecoder._se_v1("").intern(), bean.c);
                    return null;
                }
                break;
            }
        }
        res.extras = new HashMap<>();
        if (bean.q >= 0) {
            res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.q);
        }
        if (bean.r >= 0) {
            res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.r);
        }
        if (bean.s != null && bean.s.size() > 0) {
            for (Map.Entry<String, String> entry : bean.s.entrySet()) {
                res.extras.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        if (bean.t != null && bean.t.size() > 0) {
            for (Map.Entry<String, String> entry : bean.t.entrySet()) {
                res.extras.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        res.extras.put(StringDecoder._se_v1("").intern(), "" + !bean.m);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.h);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.i);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.k);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.j);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.n);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + bean.l);
        String udid = bean.a(StringDecoder._se_v1("").intern());
        if (!(TextUtils.isEmpty(udid))) res.extras.put(StringDecoder._se_v1("").intern(), udid);
        x4.a(StringDecoder._se_v1("").intern(), res.level, res.extras.size());
        return res;
    }

    /* 응답 데이터 역직렬화 */
    public static RequestHeader2 a(byte[] data, StrategyBean sb, boolean decodeFix) {
        if (data != null) try {
            nh po = new nh();
            po.g();
            po.d = StringDecoder._se_v1("").intern();
            po.a(data);
            Object obj = po.d(StringDecoder._se_v1("").intern(), new RequestHeader2());
            return RequestHeader2.class.isInstance(obj) ? RequestHeader2.class.cast(obj) : null;
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
        }
        return null;
    }

    /* 리포트 요청 객체 생성 */
    public static ReportRequest a(List<UserInfoBean> datas, int type) {
        if (datas == null || datas.size() == 0) return null;
        UserMetaData um = UserMetaData.peekInstance();
        if (um == null) return null;
        um.collectPreferences();
        ReportRequest res = new ReportRequest();
        res.processName = um.processPid;
        res.processId = um.getSessionToken();
        ArrayList<EventRequest> ads = new ArrayList<>();
        for (UserInfoBean bean : datas) {
            EventRequest ba = a(bean, um);
            if (ba != null) ads.add(ba);
        }
        res.events = ads;
        res.extras = new HashMap<>();
        res.extras.put(StringDecoder._se_v1("").intern(), "");
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getLegacyValue());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getNativeProperties());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getTotalMemory());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getTotalMemory());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.processName);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getTotalStorage());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getBuildId());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.getCachedFlag());
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.packageVersion);
        res.extras.put(StringDecoder._se_v1("").intern(), "" + um.packageVersionCode);
        Map<String, String> sess = um.getSessionExtras();
        if (sess != null && sess.size() > 0) {
            for (Map.Entry<String, String> s : sess.entrySet()) {
                res.extras.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(s.getKey()).toString(), s.getValue());
            }
        }
        switch(type) {
            case 1: {
                res.reportType = 1;
                break;
            }
            case 2: {
                res.reportType = 2;
                break;
            }
            default: {
                x4.b("", type);
                return null;
            }
        }
        return res;
    }

    /* 구조체 직렬화 */
    public static byte[] a(JceStruct sm) {
        try {
            JceOutputStream js = new JceOutputStream(128);
			js.encoding = StringDecoder._se_v1("").intern();
			sm.writeTo(js);
            return js.toByteArray();
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
        }
        return null;
    }

    /* 패킷 직렬화 */
    public static byte[] a(Object obj) {
        try {
            nh po = new nh();
            po.g();
            po.d = StringDecoder._se_v1("").intern();
            ConfigPacket config = po.i;
            config.secondaryCode = 1;
            config.primaryName = StringDecoder._se_v1("").intern();
            config.secondaryName = StringDecoder._se_v1("").intern();
            po.b(StringDecoder._se_v1("").intern(), obj);
            return po.b();
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
        }
        return null;
    }
}
