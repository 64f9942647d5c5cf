/*
 * Gathers ReportData2 records in a concurrent queue and merges them into ReportData JSON payloads
 * sent through ReporterMachine. enqueue adds records and, once the queue reaches
 * config.maxRecords, schedules one flush on the monitor thread. A flush first tops up any
 * held-over pending payload, then drains the queue in chunks of up to maxRecords, building one
 * payload per chunk. A chunk smaller than maxCount2 is not sent; it becomes pendingData for the
 * next flush. pendingData, pendingCount and flushTask are shared mutable fields with no locking,
 * and the reporter callback receives the pending payload when it is stored, kept or sent.
 */
package com.tencent.bugly.proguard;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 批量聚合监控记录并上报
 */
public class ReportBatchManager implements MonitorHost {
    public static final String EMPTY_TEXT = "";
    public static final String EMPTY_NAME = "";

    public static final int STATUS_OK = 0;
    public static final int STATUS_RETRY = 1;

    public final FrameMonitorConfig config;   // 上报配置

    public ReportData pendingData = null;  // 暂存未满阈值、没有立即上传的数据
    /**
     * Number of records already merged into pendingData; zero whenever pendingData is null after a
     * send.
     */
    public int pendingCount = 0;           // 当前的暂存记录数

    public final ConcurrentLinkedQueue<ReportData2> queue; // 缓存待处理的上报记录
    public Runnable flushTask = null;      // 当前已调度、尚未执行完的上报任务
    public final of reporter;      // 暂存数据的存储回调

    public ReportBatchManager(FrameMonitorConfig config, of reporter) {
        this.config = config;
        this.queue = new ConcurrentLinkedQueue<>();
        this.reporter = reporter;
        if (Logger.verbos) {
            Logger.INSTANCE.v(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + config);
        }
    }

    @Override
    public FrameMonitorConfig getConfig() {
        return config;
    }

    /* ===================================== 收集 & 构造数据 ===================================== */

    /**
     * 将上报数据加入队列排队
     */
    @Override
    public void enqueue(ReportData2 z) {
        if (z == null) return;

        queue.offer(z);
        // With maxRecords 20, the 20th queued record triggers a flush; smaller queues wait for a
        // later trigger.
        if (queue.size() >= config.maxRecords) {
            scheduleFlush(StringDecoder._se_v1("").intern());   // 主动流转一次
        }
    }

    /**
     * 在监控线程调度一次上报任务，已有任务时忽略
     */
    public void scheduleFlush(String reason) {
        String tag = StringDecoder._se_v1("").intern();
        // flushTask is cleared only after flush() returns, so triggers arriving while a flush is
        // queued or running are ignored.
        if (flushTask != null) {
            // 已存在调度，忽略重复触发
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
            return;
        }
        Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern() + reason);
        flushTask = new Runnable() {
            @Override
            public void run() {
                flush();
                flushTask = null;
            }
        };
        ThreadManager.runInMonitorThread(flushTask, 0L);
    }

    /* ========================================= 上报批处理 ========================================= */

    /**
     * 聚合队列中的数据 并上报
     */
    public void flush() {
        // maxRecords caps records per payload; maxCount2 is the minimum count for a payload to be
        // sent immediately.
        flushBatches(config.maxRecords, config.maxCount2);
    }

    /**
     * 上报
     */
    public void flushBatches(int maxRecords, int maxBatch) {
        int remain = maxRecords;
        if (remain <= 0 || maxBatch < 0) return;
        // If maxBatch exceeded maxRecords, no chunk could ever reach the send threshold, so the
        // flush is skipped.
        if (remain < maxBatch) return;

        // 队列为空
        if (queue.isEmpty()) return;

        // 补齐暂存数据并上报
        if (flushPending(remain, maxBatch) == STATUS_RETRY) return;

        // 按轮次批次，每轮建一分报文上报
        ArrayList<ReportData2> tmpList = new ArrayList<>();
        // With 45 queued records and remain 20 this allows 3 rounds (20, 20, 5); records added
        // during the loop beyond that wait for a later flush.
        int maxBatches = queue.size() / remain + 1;
        boolean stopped = false;
        int round = 0;
        while (!stopped && round < maxBatches && !queue.isEmpty()) {
            drainQueue(tmpList, remain);
            // tryReport returns false only after sending a full chunk; a null payload or a short
            // chunk kept as pending ends the loop.
            stopped = tmpList.isEmpty() ? true : tryReport(maxBatch, tmpList);
            round++;
        }
    }

    /**
     * 补齐暂存的数据，达到阈值时立即上报
     */
    public int flushPending(int maxRecords, int maxBatch) {
        final ReportData pending = pendingData;
        if (pending == null) return STATUS_OK;

        // With maxRecords 20 and pendingCount 15, up to 5 queued records are merged into the
        // pending payload.
        int available = maxRecords - pendingCount;
        if (available >= 0) {
            ArrayList<ReportData2> tmpList = new ArrayList<>();
            drainQueue(tmpList, available);
            appendParams(pending, tmpList);
            pendingCount += tmpList.size();
        }

        if (pendingCount >= maxBatch) {
            reporter.c(pending);    // 已达批上报阈值: 立即上报

            reportNow(pending);
            // Clearing pending state here lets tryReport later store a fresh short chunk without
            // overwriting unsent data.
            pendingData = null;
            pendingCount = 0;
            return STATUS_OK;
        } else {
            reporter.b(pending);    // 未达批上报阈值: 使用待处理状态
            return STATUS_RETRY;
        }
    }

    /**
     * 从队列中摘取满足上报数量的记录，暂存至 list 中
     */
    public void drainQueue(ArrayList<ReportData2> list, int maxRecords) {
        // The list is reused as a buffer, so it is emptied before taking this chunk.
        list.clear();
        int taken = 0;
        while (taken < maxRecords && !queue.isEmpty()) {
            ReportData2 item = queue.poll();
            // poll can still return null if another consumer empties the queue between the isEmpty
            // check and the poll.
            if (item == null) break;
            list.add(item);
            taken++;
        }
    }

    /**
     * 尝试上报
     */
    public final boolean tryReport(int maxBatch, ArrayList<ReportData2> tmpList) {
        int size = tmpList.size();

        // A null BaseInfo.userMeta or header failure yields null, and the caller stops flushing.
        ReportData reportData = buildReportData(tmpList, BaseInfo.userMeta);
        if (reportData == null) {
            return true;
        } else if (size >= maxBatch) {
            reportNow(reportData);  //立即上报
            return false;
        } else {
            //未达到上报条件 待下次聚合
            pendingData = reportData;
            pendingCount = size;

            reporter.d(reportData);
            return true;
        }
    }

    /**
     * 立即提交上报
     */
    public void reportNow(ReportData data) {
        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern() + data.getDbId());

        ReporterMachine.INSTANCE.reportNow(data, null);
    }

    /* ====================================== 报文拼装 ====================================== */

    public ReportData buildReportData(List<ReportData2> cacheList, UserMeta userMeta) {
        if (cacheList == null || cacheList.isEmpty() || userMeta == null) {
            return null;
        }
        Context context = SdkInfoRecorder.getContext();
        String cacheKey = StringDecoder._se_v1("").intern();
        String dbKey = StringDecoder._se_v1("").intern();

        JSONObject baseRecord = JsonBuilder2.createHeader(context, cacheKey, dbKey, userMeta);
        String tag = StringDecoder._se_v1("").intern();
        if (baseRecord == null) {
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern());
            return null;
        }

        try {
            boolean hasForegroundData = false;
            for (ReportData2 cache : cacheList) {
                // The payload is marked foreground if at least one merged record is foreground.
                hasForegroundData |= cache.foreground;
            }
            baseRecord.put(StringDecoder._se_v1("").intern(),
                    hasForegroundData ? StringDecoder._se_v1("").intern() : StringDecoder._se_v1("").intern());

            JSONObject logInfo = JsonBuilder2.createJson(JsonBuilder2.COMMON_ATTRIBUTES);
            CustomDataReporter.getInstance().appendOperationLog(logInfo);
            CustomDataReporter.getInstance().fillCustomDataForProcess(true, dbKey, logInfo);
            baseRecord.put(StringDecoder._se_v1("").intern(), logInfo);

            appendRecords(baseRecord, cacheList);
        } catch (Throwable t) {
            Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern() + t.getMessage());
        }

        ReportData data = new ReportData(userMeta.uin, 1, dbKey, baseRecord);
        data.shouldRecordLinkData = false;
        return data;
    }

    @SuppressWarnings("WeakerAccess")
    public void appendParams(ReportData data, List<ReportData2> list) {
        if (data == null) {
            return;
        }
        // Records go into the payload's existing params, so the pending payload grows in place
        // across flushes.
        appendRecords(data.getParams(), list);
    }

    @SuppressWarnings("WeakerAccess")
    public void appendRecords(JSONObject root, List<ReportData2> list) {
        final String FIELD_NAME = StringDecoder._se_v1("").intern();
        final String FIELD_EXAPP = StringDecoder._se_v1("").intern();

        if (root == null || list == null || list.isEmpty()) return;
        try {
            // Existing nested object and array are reused so repeated calls append records instead
            // of replacing earlier ones.
            JSONObject extraAppField = root.optJSONObject(FIELD_EXAPP);
            if (extraAppField == null) {
                extraAppField = new JSONObject();
                root.put(FIELD_EXAPP, extraAppField);
            }
            JSONArray records = extraAppField.optJSONArray(FIELD_NAME);
            if (records == null) {
                records = new JSONArray();
                extraAppField.put(FIELD_NAME, records);
            }
            for (ReportData2 item : list) {
                records.put(item.params);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + t.getMessage());
        }
    }
}
