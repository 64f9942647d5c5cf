package com.tencent.bugly.proguard;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

import java.util.Map;

/**
 * 上报一次内存泄漏：泄漏对象的类名与检测编号、同批其余待检对象（编号 → 类名），附堆转储压缩包（仅 WiFi 上传）
 */
public class LeakReporter {
    public static final String TAG = "RMonitor_MemoryLeak_Reporter";

    public void report(String className, String uuid, DumpResult result, Map<String, String> others) {
        try {
            UserMeta userMeta = BaseInfo.userMeta;
            JSONObject params = JsonBuilder2.build(BaseInfo.app, JsonBuilder2.DEFAULT_TYPE, "", userMeta);
            JSONObject leak = new JSONObject();
            leak.put("className", className);
            leak.put("uuid", uuid);
            leak.put("others", new JSONObject(others));
            leak.put("zipFilePath", result.zipFilePath);
            params.put("leak", leak);
            ReportData report = new ReportData(userMeta.uin, 1, "", params);
            report.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_WIFI);
            report.addFile(result.zipFilePath, true, true);
            report.shouldRecordLinkData = true;
            ReporterMachine.INSTANCE.reportNow(report, null);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, t);
        }
    }
}
