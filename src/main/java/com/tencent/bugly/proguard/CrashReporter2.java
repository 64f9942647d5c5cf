/*
 * Builds one report from a collection request and hands it on for upload. report gathers process
 * and device facts plus request fields into a header object and turns the request's result codes
 * into a second object. It wraps both in the envelope from JsonBuilder2.build, then wraps that in
 * a ReportData that carries the file at filePath, and passes it to CustomDataReporter and then
 * ReporterMachine. It reads shared state from BaseInfo, so BaseInfo.app and BaseInfo.userMeta must
 * be set before a call.
 */
package com.tencent.bugly.proguard;

import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class CrashReporter2 {

    public static final String EVENT_CODE = "";
    public static final String USER_UIN = "";
    public static final String OCCUR_TIME = "";
    public static final String UNIQUE_ID = "";
    public static final String FD_FILE_PATH = "";
    public static final String IS_64_BIT = "";
    public static final String PROCESS_NAME = "";
    public static final String TOP_SCENE = "";
    public static final String FD_TOTAL = "";
    public static final String FD_LIMIT = "";

    public void report(FdCollectRequest request, String filePath) {
        // The same tag is used for the error log in the default case and in the JSONException
        // handler.
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Every header value goes in under a key from StringDecoder; the values come from
            // BaseInfo, SceneManager, FdReporter, g6 and the request itself.
            JSONObject header = JsonBuilder2.create();
            header.put(StringDecoder._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            header.put(StringDecoder._se_v1("").intern(), BaseInfo.is64Bit);
            header.put(StringDecoder._se_v1("").intern(), filePath);
            header.put(StringDecoder._se_v1("").intern(), SceneManager.getTopSceneOrActivity());
            header.put(StringDecoder._se_v1("").intern(), request.getOccurTime());
            header.put(StringDecoder._se_v1("").intern(), FdReporter.readValue());
            header.put(StringDecoder._se_v1("").intern(), g6.e());
            header.put(StringDecoder._se_v1("").intern(), FdReporter.describeType(request.getType()));
            header.put(StringDecoder._se_v1("").intern(), request.getId());
            final JSONObject userCustomItem = new JSONObject();

            // Each result adds one entry chosen by its code, and codes 1 to 4 each have a fixed
            // key and value pair, so a repeated code only writes its pair again. Any other code
            // logs an error and adds nothing, so this object can end up empty.
            for (ResultMessage msg : request.getResults()) {
                switch (msg.getCode()) {
                    case 1:
                        userCustomItem.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        break;
                    case 2:
                        userCustomItem.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        break;
                    case 3:
                        userCustomItem.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        break;
                    case 4:
                        userCustomItem.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                        break;
                    default:
                        Logger.INSTANCE.e(tag, StringDecoder._se_v1("").intern());
                        break;
                }
            }

            final Application app = BaseInfo.app;
            String baseType = StringDecoder._se_v1("").intern();
            String subType = StringDecoder._se_v1("").intern();
            // userMeta is read once and used both for the envelope and for the uin passed to
            // ReportData; if it is null, that dereference throws a NullPointerException, which the
            // JSONException handler does not catch.
            final UserMeta userMeta = BaseInfo.userMeta;
            JSONObject reportData = JsonBuilder2.build(
                    app,
                    baseType,
                    subType,
                    userMeta);

            reportData.put(StringDecoder._se_v1("").intern(), header);
            reportData.put(StringDecoder._se_v1("").intern(), userCustomItem);
            reportData.put(StringDecoder._se_v1("").intern(), 1);

            ReportData report = new ReportData(userMeta.uin, 1, StringDecoder._se_v1("").intern(), reportData);
            // The upload strategy is set to UPLOAD_WIFI, the file at filePath is attached with
            // both flags true, and link data recording is switched on before the report is passed
            // on.
            report.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_WIFI);
            report.addFile(filePath, true, true);
            report.setShouldRecordLinkData(true);
            // The same report object is passed three times: first to reportPluginData with false,
            // then to CustomDataReporter.report, then to ReporterMachine.reportNow with no
            // callback.
            CustomDataReporter.getInstance().reportPluginData(false, report);
            CustomDataReporter.getInstance().report(report);
            ReporterMachine.INSTANCE.reportNow(report, null);
        } catch (JSONException e) {
            BuglyLog2.error(tag, new StringBuilder(StringDecoder._se_v1("").intern()).append(e.getMessage()).toString());
        }
    }
}
