package com.tencent.bugly.common.reporter.data;

import com.tencent.bugly.proguard.RecordBuffer;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一条待上报数据：正文 JSON、附件文件与二进制附件
 */
public class ReportData {
    public final String uin;
    public final int reportType;
    public final String eventName;
    public JSONObject params;
    public final List<String> files = new ArrayList<>();
    public final List<String> deleteAfterUpload = new ArrayList<>();
    public RecordBuffer attachment = null;
    private int dbId = 0;
    private final ReportStrategy reportStrategy = new ReportStrategy();
    /** 是否记下这次上报的链路数据 */
    public boolean shouldRecordLinkData = false;

    public void setShouldRecordLinkData(boolean shouldRecordLinkData) {
        this.shouldRecordLinkData = shouldRecordLinkData;
    }

    public ReportData(String uin, int reportType, String eventName, JSONObject params) {
        this.uin = uin;
        this.reportType = reportType;
        this.eventName = eventName;
        this.params = params == null ? new JSONObject() : params;
    }

    /** 附加文件；deleteAfter 为 true 时上报成功后删除 */
    public void addFile(String path, boolean isValid, boolean deleteAfter) {
        if (path == null || !isValid) {
            return;
        }
        files.add(path);
        if (deleteAfter) {
            deleteAfterUpload.add(path);
        }
    }

    public JSONObject getParams() {
        return params;
    }

    /** 事件名即上报它的插件名 */
    public String getPluginName() {
        return eventName;
    }

    public ReportStrategy getReportStrategy() {
        return reportStrategy;
    }

    public int getDbId() {
        return dbId;
    }

    public void setDbId(int dbId) {
        this.dbId = dbId;
    }

    public void updateAttachment(RecordBuffer buffer) {
        this.attachment = buffer;
    }

    /** 上报成功后删除标记的文件 */
    public void checkAndDelFiles(boolean success) {
        if (!success) {
            return;
        }
        for (String path : deleteAfterUpload) {
            new File(path).delete();
        }
        deleteAfterUpload.clear();
    }

    /** 这条数据的客户端标识（创建时生成），上报结果的监听者按它认出数据 */
    private final String clientIdentify = java.util.UUID.randomUUID().toString();

    public String getClientIdentify() {
        return clientIdentify;
    }

    public void setParams(JSONObject params) {
        this.params = params;
    }
}
