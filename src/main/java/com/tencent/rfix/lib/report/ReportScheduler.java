/*
 * Singleton that gathers patch, load and fail levels and reports each one that differs from
 * today's stored count. Each setter records a level and posts MSG_REPORT to a Handler on the main
 * looper, so reportIfChanged runs on the main thread. That method builds common params and adds an
 * old/new pair for each changed level. It then sends them through AttaReporter, updates
 * DailyCounter and saves it. A level of -1 means not yet set and is skipped.
 */
package com.tencent.rfix.lib.report;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.atta.AttaReporter;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计处理器
 */
public class ReportScheduler implements Handler.Callback {

    /**
     * Volatile so the double-checked locking in getInstance sees a fully built instance.
     */
    private static volatile ReportScheduler instance;

    /**
     * Only the first caller's context is kept; contexts passed on later calls are ignored.
     */
    public static ReportScheduler getInstance(final Context context) {
        if (instance == null) {
            synchronized (ReportScheduler.class) {
                if (instance == null) {
                    instance = new ReportScheduler(context);
                }
            }
        }
        return instance;
    }

    private static final int MSG_REPORT = 100;
    /**
     * 5000 ms wait before a report that was not requested immediately.
     */
    private static final long REPORT_DELAY_DEFAULT = 5 * 1000;

    private final Context context;
    private final Handler handler;
    private final DailyCounter counter;

    /**
     * -1 marks a level as not yet set; the diff checks skip such levels.
     */
    private int patchLevel = -1;
    private int loadLevel = -1;
    private int failLevel = -1;

    private ReportScheduler(Context context) {
        this.context = context;
        // This object is the Handler's callback, so handleMessage receives MSG_REPORT on the main
        // thread.
        this.handler = new Handler(context.getMainLooper(), this);
        this.counter = new DailyCounter(context);
    }

    /**
     * 设置补丁安装状态
     *
     * @param patchLevel - 补丁安装等级
     */
    public synchronized void setPatchLevel(int patchLevel) {
        RFixLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + patchLevel);
        this.patchLevel = patchLevel;
        // Patch level 0 also forces the load level to 0 and reports at once. Other values wait 5 s
        // so that a later setLoadLevel or setFailLevel can replace the report with one covering
        // all levels. This branch does not remove earlier messages, so several reports can queue.
        // Each later run sends only what still differs.
        if (patchLevel == 0) {
            this.loadLevel = 0;
            // 立即上报统计
            handler.sendEmptyMessage(MSG_REPORT);
        } else {
            // 延迟上报统计
            handler.sendEmptyMessageDelayed(MSG_REPORT, REPORT_DELAY_DEFAULT);
        }
    }

    /**
     * 设置补丁加载状态
     *
     * @param loadLevel - 补丁加载等级
     */
    public synchronized void setLoadLevel(int loadLevel) {
        RFixLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + loadLevel);
        this.loadLevel = loadLevel;
        // Dropping pending reports before the immediate send keeps one run that covers every level
        // set so far.
        handler.removeMessages(MSG_REPORT);
        handler.sendEmptyMessage(MSG_REPORT);
    }

    /**
     * 设置补丁失败状态
     *
     * @param failLevel - 补丁失败等级
     * @param restart - 是否立即上报
     */
    public synchronized void setFailLevel(int failLevel, boolean restart) {
        RFixLog.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + failLevel + StringDecoder._se_v1("").intern() + restart);
        this.failLevel = failLevel;
        // Without restart, the new fail level waits for the next report triggered elsewhere.
        if (restart) {
            handler.removeMessages(MSG_REPORT);
            handler.sendEmptyMessage(MSG_REPORT);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == MSG_REPORT) {
            reportIfChanged();
        }
        // Every message is marked handled, including ones other than MSG_REPORT.
        return true;
    }

    /**
     * 上报数据统计
     */
    private void reportIfChanged() {
        // 构建数据统计请求参数
        final Map<String, String> params = buildParams();
        // 检查补丁安装统计
        boolean addPatch = addPatchDiff(params);
        // The counter is updated only after the diff, because the diff compares the level against
        // the old count.
        if (addPatch) {
            counter.setPatchCount(patchLevel);
        }
        // 检查补丁加载率统计
        boolean addLoad = addLoadDiff(params);
        if (addLoad) {
            counter.setLoadCount(loadLevel);
        }
        // 检查补丁失败率统计
        boolean addFail = addFailDiff(params);
        if (addFail) {
            counter.setFailCount(failLevel);
        }
        // 如果有新增，直接上报
        if (addPatch || addLoad || addFail) {
            AttaReporter.getInstance(context).report(params);
            counter.save();
        } else {
            RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        }
    }

    /**
     * 构建统计请求的公共参数
     */
    private Map<String, String> buildParams() {
        // One params map is shared by all three diff checks, so a single report carries every
        // changed pair.
        RFixParams rfix = RFix.getInstance().getParams();
        final Map<String, String> params = new HashMap<>();
        params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        params.put(StringDecoder._se_v1("").intern(), rfix.getAppId());
        params.put(StringDecoder._se_v1("").intern(), rfix.getUserId());
        params.put(StringDecoder._se_v1("").intern(), rfix.getDeviceId());
        params.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        return params;
    }

    /**
     * 检查补丁安装统计
     */
    private boolean addPatchDiff(Map<String, String> params) {
        // An unset level is skipped even if a stored count exists.
        if (patchLevel == -1) {
            // -1表示尚未设置，此次不必上报
            return false;
        }
        // Gives 0 when the stored count is from an earlier day. For example, yesterday's 2 reads
        // as 0, so patchLevel 0 sends nothing, while patchLevel 3 adds the pair 0 and 3.
        int counterCount = counter.getPatchCount();
        if (counterCount != patchLevel) {
            // 计数有变化
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(counterCount));
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(patchLevel));
            RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + counterCount + StringDecoder._se_v1("").intern() + patchLevel);
            return true;
        }
        return false;
    }

    /**
     * 检查补丁加载统计
     */
    private boolean addLoadDiff(Map<String, String> params) {
        // Same rule as the patch check, applied to the load level.
        if (loadLevel == -1) {
            // -1表示尚未设置，此次不必上报
            return false;
        }
        int counterCount = counter.getLoadCount();
        if (counterCount != loadLevel) {
            // 计数有变化
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(counterCount));
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(loadLevel));
            RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + counterCount + StringDecoder._se_v1("").intern() + loadLevel);
            return true;
        }
        return false;
    }

    /**
     * 检查补丁失败统计
     */
    private boolean addFailDiff(Map<String, String> params) {
        // Same rule as the patch check: an unset fail level adds nothing.
        if (failLevel == -1) {
            return false;
        }
        int counterCount = counter.getFailCount();
        if (counterCount != failLevel) {
            // 计数有变化
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(counterCount));
            params.put(StringDecoder._se_v1("").intern(), String.valueOf(failLevel));
            RFixLog.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + counterCount + StringDecoder._se_v1("").intern() + failLevel);
            return true;
        }
        return false;
    }
}
