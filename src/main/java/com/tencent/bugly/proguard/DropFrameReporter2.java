/*
 * Receives dropped-frame results, filters them through a DropFrameReporter and batches the
 * accepted ones into one pending ReportData whose JSON array grows until it is sent or stored.
 * onDropFrame hands each result to the monitor thread. cacheDropFrame then checks and decorates
 * it, and appendAndReport merges or appends it and chooses between reportNow and the
 * ReportDataStore. The fields lastMeta, pendingFrames and pendingReport describe one batch and are
 * reset together by clearPending, while updateConfig sets the upload mode and flushes cached
 * looper metric data.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.data.ReportStrategy;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.metrics.looper.LooperMetricReportDataBuilder;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DropFrameReporter2 implements DropFrameListener {
    public static final int MAX_BATCH_SIZE = 100;
    public static final String EMPTY_STRING = "";

    public final DropFrameReporter cache = new DropFrameReporter();
    public final LooperMetricReportDataBuilder reportDataBuilder = new LooperMetricReportDataBuilder();
    public final ReportDataStore reportQueue = new ReportDataStore();

    /**
     * When true, a batch is sent at once on reaching the size limit or a matching scene; when
     * false, batches are only written to reportQueue.
     */
    public boolean uploadImmediately = true;

    public DropFrameResultMeta lastMeta = null;
    public JSONArray pendingFrames = null;
    public ReportData pendingReport = null;

    /**
     * All three are reset together so that the next frame starts a fresh array and a fresh report.
     * Keeping pendingReport would leave a report whose content refers to the old array.
     */
    public final void clearPending() {
        lastMeta = null;
        pendingFrames = null;
        pendingReport = null;
    }

    /**
     * A null config keeps the current mode. The runnable deletes expired looper metric data before
     * building reports from what remains, then sends each report with UPLOAD_ANY; a null or empty
     * list only logs.
     */
    public void updateConfig(ExtendedConfig config) {
        if (config != null) {
            this.uploadImmediately = config.fromCache;
        }
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + uploadImmediately);
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                LooperMetricReportDataBuilder reportDataBuilder = new LooperMetricReportDataBuilder();
                reportDataBuilder.deleteExpiredLooperMetricData();

                List<ReportData> reportDataArray = reportDataBuilder.buildLooperMetricReportDataAndClearCache();
                String logTag = StringDecoder._se_v1("").intern();
                if (reportDataArray == null || reportDataArray.isEmpty()) {
                    Logger.INSTANCE.d(logTag, StringDecoder._se_v1("").intern());
                    return;
                }

                for (ReportData reportData : reportDataArray) {
                    reportData.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);

                    ReporterMachine.INSTANCE.reportNow(reportData, null);
                }

                Logger.INSTANCE.d(logTag, StringDecoder._se_v1("").intern() + reportDataArray.size() + StringDecoder._se_v1("").intern());
            }
        }, 0);
    }

    @Override
    public void onDropFrame(final DropFrameResultMeta dropFrame, final String scene) {
        // The work runs on the monitor thread with 0 passed as the delay, so the caller does no
        // JSON or storage work.
        ThreadManager.runInMonitorThread(new Runnable() {
            @Override
            public void run() {
                cacheDropFrame(dropFrame, scene);
            }
        }, 0);
    }

    public void logDebugInfo() {
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
    }

    /**
     * Synchronized to guard the batch fields. A frame with the same scene as lastMeta is merged
     * into it, and the last array element is replaced; a different scene appends a new entry and
     * becomes lastMeta. For example, scenes A, A, B produce two entries.
     */
    public synchronized void appendAndReport(DropFrameResultMeta dropFrame, String scene) throws JSONException {
        if (pendingFrames == null) {
            lastMeta = dropFrame;
            pendingFrames = new JSONArray();
            pendingFrames.put(lastMeta.toJSONObject());
        } else if ((lastMeta != null) && TextUtils.equals(dropFrame.scene, lastMeta.scene)) {
            // same scene as the last entry: merge into it and replace the last element
            lastMeta.merge(dropFrame);
            pendingFrames.put(pendingFrames.length() - 1, lastMeta.toJSONObject());
        } else {
            lastMeta = dropFrame;
            pendingFrames.put(dropFrame.toJSONObject());
        }

        // The report is built once per batch with pendingFrames inside its content, so later put
        // calls on the array change the same report object.
        if (pendingReport == null) {
            JSONObject content = new JSONObject();
            content.put(StringDecoder._se_v1("").intern(), pendingFrames);
            pendingReport = reportDataBuilder.buildReportData(StringDecoder._se_v1("").intern(),
                    SessionIdHelper.getSessionIdForProcess(SdkInfoRecorder.getContext()),
                    SessionIdHelper.SESSION_ID, content);
        }

        if (uploadImmediately) {
            // Sends when the batch reaches 100 entries or the scene equals a decoded value. The
            // stored copy of this batch is deleted before sending.
            if ((pendingFrames.length() >= MAX_BATCH_SIZE) || StringDecoder._se_v1("").intern().equals(scene)) {
                reportQueue.delete(pendingReport);
                pendingReport.getReportStrategy().setUploadStrategy(ReportStrategy.UploadStrategy.UPLOAD_ANY);
                ReporterMachine.INSTANCE.reportNow(pendingReport, null);

                clearPending();
            } else {
                reportQueue.update(pendingReport);
            }
        } else {
            // In store-only mode the batch is written on every frame and dropped from memory at
            // 100 entries, so the next frame starts a new report.
            reportQueue.update(pendingReport);

            if (pendingFrames.length() >= MAX_BATCH_SIZE) {
                clearPending();
            }
        }
    }

    /**
     * Only frames that checkAndReport accepts are decorated, passed to listeners and batched. Any
     * Throwable, including a JSONException from appendAndReport, is caught and logged instead of
     * leaving the runnable.
     */
    public final void cacheDropFrame(DropFrameResultMeta dropFrame, String scene) {
        String logTag = StringDecoder._se_v1("").intern();
        try {
            if (Logger.verbos) {
                dropFrame.dump();
            }

            boolean report = cache.checkAndReport(logTag, dropFrame);
            if (report) {
                cache.attachUserCustom(logTag, dropFrame);
                cache.notifyListeners(dropFrame);

                appendAndReport(dropFrame, scene);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e.getMessage());
        }
    }
}
