/*
 * Builds and sends a heap dump report. When the dump succeeded, process, scene and memory details
 * go into one JSON object and the hprof file name into another. Both are wrapped in a report from
 * JsonBuilder2, the zip archive is attached, and the report is passed to CustomDataReporter and
 * ReporterMachine for immediate sending. A failed dump is only logged, and any exception while
 * building or sending is caught and logged.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.config.ConfigProxy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.meta.DumpResult;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.io.File;

import org.json.JSONObject;

public class DumpReporter {

    /**
     * Turns the configured percentage into a fraction of the max heap.
     */
    public static final int PERCENT_BASE = 100;

    public static final String EMPTY_TAG = "";

    public void reportDump(DumpResult dumpResult, String extras) {
        String bizMethod = H9b2be54f._se_v1("").intern();
        String tag = H9b2be54f._se_v1("").intern();
        // A failed dump stops here, so no report or zip is ever sent for it.
        if (!(dumpResult.success)) {
            Logger.INSTANCE.e(tag, H9b2be54f._se_v1("").intern());
            return;
        }
        try {
            JSONObject fileInfo = JsonBuilder2.create();
            fileInfo.put(H9b2be54f._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            fileInfo.put(H9b2be54f._se_v1("").intern(), BaseInfo.is64Bit);
            String zipPath = dumpResult.zipFilePath;
            fileInfo.put(H9b2be54f._se_v1("").intern(), zipPath);
            fileInfo.put(H9b2be54f._se_v1("").intern(), SceneManager.getInstance().getScene());
            fileInfo.put(H9b2be54f._se_v1("").intern(), SceneManager.getInstance().getSceneHistory());

            // share of the max heap, configured as a percentage
            HeapDumpConfig config = xb.c();
            long maxMem = Runtime.getRuntime().maxMemory();
            // The code multiplies before dividing so the integer division loses no more than the
            // remainder. For example, maxMem 536870912 with config.l 80 gives 42949672960 / 100 =
            // 429496729.
            long availMem = ((maxMem * (config.l)) / PERCENT_BASE);
            fileInfo.put(H9b2be54f._se_v1("").intern(), availMem);
            fileInfo.put(H9b2be54f._se_v1("").intern(), maxMem);
            fileInfo.put(H9b2be54f._se_v1("").intern(), SystemInfoUtil.getUsedHeapSize());
            fileInfo.put(H9b2be54f._se_v1("").intern(), extras);

            String hprofFileName = dumpResult.hprofPath;
            JSONObject dumpFileObj = new JSONObject();
            // Keeps only the text after the last separator, so "/data/dump/heap.hprof" becomes
            // "heap.hprof". With no separator, lastIndexOf gives -1 and the whole string is kept.
            dumpFileObj.put(H9b2be54f._se_v1("").intern(), hprofFileName.substring(hprofFileName.lastIndexOf(File.separator) + 1));
            UserMeta userMeta = BaseInfo.userMeta;
            JSONObject dumpReportObj = JsonBuilder2.build(BaseInfo.app, H9b2be54f._se_v1("").intern(), bizMethod, userMeta);
            dumpReportObj.put(H9b2be54f._se_v1("").intern(), fileInfo);
            dumpReportObj.put(H9b2be54f._se_v1("").intern(), dumpFileObj);
            ReportData dumpReportData = new ReportData(userMeta.uin, 1, H9b2be54f._se_v1("").intern(), dumpReportObj);
            // 设置强制上报WIFI
            dumpReportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_WIFI);
            // 上报文件
            dumpReportData.addFile(zipPath, true, true);
            dumpReportData.setShouldRecordLinkData(true);
            // The same ReportData object goes to all three consumers in this order. The last call
            // asks for immediate sending with no callback.
            CustomDataReporter.getInstance().report(dumpReportData);
            CustomDataReporter.getInstance().reportPluginData(false, dumpReportData);
            ReporterMachine.INSTANCE.reportNow(dumpReportData, null);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(tag, t);
        }
    }

}
