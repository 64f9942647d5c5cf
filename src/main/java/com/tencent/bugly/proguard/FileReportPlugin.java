/*
 * Reports a file or directory path as an event for the given app id and event name. A directory is
 * first zipped into an archive beside it and then removed. A ReportData with JSON metadata and the
 * file attached is then queued through ReporterMachine for upload on the next launch. Any extra
 * data set beforehand is nested into the JSON.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.base.reporter.pluginreport.IPluginReport;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.FileUtil;

import java.io.File;

import org.json.JSONObject;

public class FileReportPlugin implements IPluginReport {
    public static final String EMPTY_STRING = "";

    public final String appId;
    public final String eventName;
    public Object extraData;

    public FileReportPlugin(String appId, String eventName) {
        this.appId = appId;
        this.eventName = eventName;
    }

    /**
     * Returns the path unchanged when it does not exist or names a plain file. For a directory,
     * the archive is placed in the directory's parent with a name containing the current time in
     * milliseconds. The directory is deleted after zipping, so callers must use the returned path.
     */
    public String zipIfDirectory(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return path;
        }
        if (!file.isDirectory()) {
            return path;
        }
        String parent = file.getParent();
        long currentTimeMillis = System.currentTimeMillis();
        String zipName = new StringBuilder(StringDecoder.decode("").intern()).append(currentTimeMillis).append(StringDecoder.decode("").intern()).toString();
        String zipPath = parent + StringDecoder.decode("").intern() + zipName;
        FileUtil.zipFiles(path, zipPath, false);
        FileUtil.deleteFile(file);
        return zipPath;
    }

    @Override
    public boolean report(Object obj) {
        if (obj == null) {
            Logger.INSTANCE.e(StringDecoder.decode("").intern(), StringDecoder.decode("").intern(), String.valueOf(this.eventName));
            return false;
        }
        // Any exception turns into a false result, including a ClassCastException when obj is not
        // a String or a failure while building the JSON.
        try {
            String zipPath = zipIfDirectory((String) obj);
            UserMeta userMeta = BaseInfo.userMeta;
            JSONObject json = JsonBuilder2.buildReportJson(BaseInfo.app, this.appId, this.eventName, userMeta);
            if (this.extraData != null) {
                JSONObject json2 = JsonBuilder2.createJson(JsonBuilder2.DEFAULT_TYPE);
                json2.put(StringDecoder.decode("").intern(), this.extraData);
                json.put(StringDecoder.decode("").intern(), json2);
            }
            ReportData newData = new ReportData(userMeta.uin, 1, this.eventName, json);
            newData.addFile(zipPath,true,true);
            newData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_NEXT_LAUNCH);
            ReporterMachine.INSTANCE.reportNow(newData,null);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public void setExtraData(Object obj) {
        this.extraData = obj;
    }
}
