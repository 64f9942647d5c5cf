/*
 * Sends a one-time memory-peak report for the current process. When the process data fails its
 * check, it instead reports a parameter event whose code marks which of three values read from an
 * fc are non-positive. b() drives the flow: it gets an hc from ac.l().n() and asks a(hc) for the
 * peak object. It then either wraps that object in a report for ReporterMachine or falls back to
 * a(fc). The singleton b and the once-flag a are shared across calls.
 */
package com.tencent.bugly.proguard;

import android.app.Application;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class qb {

    /**
     * Lazily created singleton returned by a().
     */
    public static qb b;

    /**
     * Set on the first call to b(), so later calls return at once, even if that first call stopped
     * early because ac.l().m() was false.
     */
    public boolean a = false;

    public static final String c_2 = "";

    /**
     * Base event code; the flag bits d, e, f and g are ORed into it.
     */
    public static final int h = 200000;
    public static final int d = 1;
    public static final int e = 2;
    public static final int f = 4;
    public static final int g = 8;

    /**
     * Checks b twice, once outside and once inside the class lock, so only the first callers pay
     * for synchronization.
     */
    public static qb a() {
        if (b == null) {
            synchronized (qb.class) {
                if (b == null) {
                    b = new qb();
                }
            }
        }
        return b;
    }

    /**
     * Returns null when processInfo.i() is false, which sends b() down the fallback path.
     * Otherwise it adds the process name and the 64-bit flag, lets the hc add its own fields, and
     * logs the result.
     */
    public JSONObject a(hc processInfo) throws JSONException {
        if (!processInfo.i()) {
            return null;
        }

        JSONObject obj = JsonBuilder2.createJson(JsonBuilder2.MEMORY_PEAK);
        String processName = AppInfo.obtainProcessName(BaseInfo.app);
        obj.put(StringDecoder._se_v1("").intern(), processName);
        Boolean is64Bit = BaseInfo.is64Bit;
        obj.put(StringDecoder._se_v1("").intern(), is64Bit);
        processInfo.a(obj);
        String msg = StringDecoder._se_v1("").intern() + obj;
        Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), msg);
        return obj;
    }

    public final void a(fc core) {
        // Bit flags mark which of the three values is missing
        int flags = 0;
        long appId = core.c();
        if (appId <= 0) {
            flags |= d;
        }

        long baseVer = core.e();
        // Exactly one of f or e is set for a non-positive second value, chosen by whether the
        // process is 64-bit.
        if (baseVer <= 0 && BaseInfo.is64Bit) {
            flags |= f;
        }

        if (baseVer <= 0 && !BaseInfo.is64Bit) {
            flags |= e;
        }

        long patchVer = core.a();
        if (patchVer <= 0) {
            flags |= g;
        }

        // Example: first and third values both 0 on any ABI with a positive second value give
        // flags 1|8 = 9. The low bits of 200000 are zero, so the code is "200009".
        String code_str = String.valueOf(h | flags);
        String uniqueId = BaseInfo.userMeta.getUniqueID();
        String separator = StringDecoder._se_v1("").intern();
        // The three raw values are joined with the decoded separator, including the non-positive
        // ones that were flagged.
        String groupKey = appId + separator + baseVer + separator + patchVer;
        com.tencent.rmonitor.sla.ParamEventReporter.reportParams(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(), code_str, uniqueId, groupKey);
    }

    /**
     * Each of f() and c() is copied into obj only when it is neither null nor empty.
     */
    public void a(JSONObject obj, hc processInfo) throws JSONException {
        if (!TextUtils.isEmpty(processInfo.f())) {
            String text = processInfo.f();
            obj.put(StringDecoder._se_v1("").intern(), text);
        }

        if (!TextUtils.isEmpty(processInfo.c())) {
            String text = processInfo.c();
            obj.put(StringDecoder._se_v1("").intern(), text);
        }
    }

    public void b() {
        if (a) {
            return;
        }

        a = true;

        if (!ac.l().m()) {
            return;
        }

        try {
            hc processInfo = ac.l().n();
            JSONObject obj = a(processInfo);
            // A null object means the hc check failed, so only the parameter event is reported.
            if (obj == null) {
                fc core = processInfo.e();
                a(core);
            } else {
                Application app = BaseInfo.app;
                UserMeta userMeta = BaseInfo.userMeta;
                JSONObject content = JsonBuilder2.create(app, StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(), userMeta);
                a(content, processInfo);
                content.put(StringDecoder._se_v1("").intern(), obj);

                ReportData data = new ReportData(userMeta.uin, 1, StringDecoder._se_v1("").intern(), content);

                data.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);

                // Every callback only logs, so a failed or cached upload is not retried here.
                ReporterMachine.INSTANCE.reportNow(data, new IReporter.ReportCallback() {
                    @Override
                    public void onSuccess(int interfaceCode, int retryTimes) {
                        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }

                    @Override
                    public void onFailure(int interfaceCode, String errorMsg, int errorCode, int totalFailTimes) {
                        String msg = StringDecoder._se_v1("").intern() + interfaceCode
                                + StringDecoder._se_v1("").intern() + errorMsg;
                        Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), msg);
                    }

                    @Override
                    public void onCached() {
                        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }

                    @Override
                    public void onBlocked(int interfaceCode) {
                        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                    }
                });
            }
        } catch (Throwable e) {
            // Any Throwable from building or sending the report is logged and passed as text to
            // zb.a, so execution still reaches the final call.
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
            String msg = e.toString();
            zb.a(StringDecoder._se_v1("").intern(), msg);
        }

        // Runs after either branch and after a caught error, but not after the early returns
        // above.
        ac.l().b(false);
    }
}
