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
                ka jis = new ka(data);
				jis.b = StringDecoder._se_v1("").intern();

				res.a(jis);
                return res;
            } catch (Throwable e) {
                if (!x4.a(e)) e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /* 리포트 요청 패킷 생성 */
    public static tf a(Context ctx, int type, boolean syscl, byte[] pkg) {
        l2 um = l2.s();
        StrategyBean sb = pg.b().c();
        if (um == null || sb == null) {
			x4.b(StringDecoder._se_v1("").intern());
            return null;
        }
        try {
            tf res = new tf();
            synchronized (um) {
                res.q = um.d;
                res.r = um.e();
                res.s = um.e;
                res.t = um.F;
                res.u = um.d();
                res.v = um.k;
                res.w = type;
                res.x = pkg == null ? "".getBytes() : pkg;
                res.y = um.o();
                res.z = um.o;
                res.A = new HashMap<>();
                res.B = um.B();
                res.C = sb.m;
                res.E = um.n();
                res.F = o4.a(ctx);
                res.G = System.currentTimeMillis();
                res.I = um.w();
                res.M = res.F;
                res.D = StringDecoder._se_v1("").intern();
                res.A.put(StringDecoder._se_v1("").intern(), "" + um.x());
                res.A.put(StringDecoder._se_v1("").intern(), "");
                res.A.put(StringDecoder._se_v1("").intern(), "" + um.I());
                res.A.put(StringDecoder._se_v1("").intern(), "" + um.i0);
                res.A.put(StringDecoder._se_v1("").intern(), "" + um.h0);
                res.A.put(StringDecoder._se_v1("").intern(), "" + um.H);
                List<c1> aexs = rc.d;
                if (aexs != null) for (c1 ae : aexs) {
                    String en = ae.c_2;
                    if (en != null) {
                        String ev = ae.d;
                        if (ev != null) res.A.put(en, ev);
                    }
                }
                res.A.put(StringDecoder._se_v1("").intern(), u7.c().a());
                res.A.put(StringDecoder._se_v1("").intern(), u7.c().b());
                res.A.put(StringDecoder._se_v1("").intern(), bi.b(StringDecoder._se_v1("").intern(), ""));
            }
            Map<String, String> prefs = um.g();
            if (prefs != null) for (Map.Entry<String, String> prefsSet : prefs.entrySet()) {
                if (!(TextUtils.isEmpty(prefsSet.getValue()))) res.A.put(prefsSet.getKey(), prefsSet.getValue());
            }
            return res;
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
            return null;
        }
    }

    /* UserInfoBean → 레코드 객체 변환 */
    public static tg a(UserInfoBean bean, l2 um) {
        if (bean == null) return null;
        tg res = new tg();
        res.q = bean.f;
        res.u = bean.k;
        res.t = bean.d;
        res.s = bean.e;
        res.x = (bean.p == 1);
        switch(bean.c) {
            case 1: {
                res.r = 1;
                break;
            }
            case 2: {
                res.r = 4;
                break;
            }
            case 3: {
                res.r = 2;
                break;
            }
            case 4: {
                res.r = 3;
                break;
            }
            case 8: {
                res.r = 8;
                break;
            }
            case 9: {
                res.r = 9;
                break;
            }
            default: {
                if ((bean.c >= 10) && (bean.c < 20)) res.r = (byte)bean.c;
                else {
                    x4.b(StringDecoder._se_v1("").intern(), bean.c);
                    return null;
                }
                break;
            }
        }
        res.v = new HashMap<>();
        if (bean.q >= 0) {
            res.v.put(StringDecoder._se_v1("").intern(), "" + bean.q);
        }
        if (bean.r >= 0) {
            res.v.put(StringDecoder._se_v1("").intern(), "" + bean.r);
        }
        if (bean.s != null && bean.s.size() > 0) {
            for (Map.Entry<String, String> entry : bean.s.entrySet()) {
                res.v.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        if (bean.t != null && bean.t.size() > 0) {
            for (Map.Entry<String, String> entry : bean.t.entrySet()) {
                res.v.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(entry.getKey()).toString(), entry.getValue());
            }
        }
        res.v.put(StringDecoder._se_v1("").intern(), "" + !bean.m);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.h);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.i);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.k);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.j);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.n);
        res.v.put(StringDecoder._se_v1("").intern(), "" + bean.l);
        String udid = bean.a(StringDecoder._se_v1("").intern());
        if (!(TextUtils.isEmpty(udid))) res.v.put(StringDecoder._se_v1("").intern(), udid);
        x4.a(StringDecoder._se_v1("").intern(), res.r, res.v.size());
        return res;
    }

    /* 응답 데이터 역직렬화 */
    public static vf a(byte[] data, StrategyBean sb, boolean decodeFix) {
        if (data != null) try {
            nh po = new nh();
            po.g();
            po.d = StringDecoder._se_v1("").intern();
            po.a(data);
            Object obj = po.d(StringDecoder._se_v1("").intern(), new vf());
            return vf.class.isInstance(obj) ? vf.class.cast(obj) : null;
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
        }
        return null;
    }

    /* 리포트 요청 객체 생성 */
    public static wh a(List<UserInfoBean> datas, int type) {
        if (datas == null || datas.size() == 0) return null;
        l2 um = l2.s();
        if (um == null) return null;
        um.Q();
        wh res = new wh();
        res.r = um.f;
        res.s = um.n();
        ArrayList<tg> ads = new ArrayList<>();
        for (UserInfoBean bean : datas) {
            tg ba = a(bean, um);
            if (ba != null) ads.add(ba);
        }
        res.t = ads;
        res.u = new HashMap<>();
        res.u.put(StringDecoder._se_v1("").intern(), "");
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.k());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.m());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.C());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.C());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.o);
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.E());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.j());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.t());
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.e0);
        res.u.put(StringDecoder._se_v1("").intern(), "" + um.f0);
        Map<String, String> sess = um.h();
        if (sess != null && sess.size() > 0) {
            for (Map.Entry<String, String> s : sess.entrySet()) {
                res.u.put(new StringBuilder(StringDecoder._se_v1("").intern()).append(s.getKey()).toString(), s.getValue());
            }
        }
        switch(type) {
            case 1: {
                res.q = 1;
                break;
            }
            case 2: {
                res.q = 2;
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
            la js = new la(128);
			js.b = StringDecoder._se_v1("").intern();
			sm.a(js);
            return js.b();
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
            sf config = po.i;
            config.t = 1;
            config.u = StringDecoder._se_v1("").intern();
            config.v = StringDecoder._se_v1("").intern();
            po.b(StringDecoder._se_v1("").intern(), obj);
            return po.b();
        } catch (Throwable e) {
            if (!x4.a(e)) e.printStackTrace();
        }
        return null;
    }
}
