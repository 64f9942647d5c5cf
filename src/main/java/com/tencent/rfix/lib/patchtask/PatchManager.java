/*
 * Schedules patch downloads on one background thread, reruns failed downloads and acts on the
 * final outcome. startPatch records the config as current and submits a PatchDownloader, and that
 * downloader calls back onPatchFinished. onPatchFinished either submits a fresh downloader or,
 * once finished, saves the result code, reports it, applies the patch on success and notifies
 * listeners. currentConfig and retryCount are the state these two methods share.
 */
package com.tencent.rfix.lib.patchtask;

import android.content.Context;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rfix.lib.RFix;
import com.tencent.rfix.lib.config.PatchConfig;
import com.tencent.rfix.lib.event.PatchResultEvent;
import com.tencent.rfix.lib.report.ResultReporter;
import com.tencent.rfix.lib.util.PatchGuard;
import com.tencent.rfix.loader.entity.PatchSettings;
import com.tencent.rfix.loader.trace.LoadStage;
import com.tencent.rfix.loader.trace.LoadTracer;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 补丁管理器，任务下载管理
 */

public class PatchManager implements PatchListener {

    private final Context               context;
    /**
     * Single thread, so downloads run one at a time in the order they were submitted.
     */
    private final ExecutorService       executor;
    // 补丁下载尝试次数
    private int                         retryCount;
    // 当前更新任务配置
    private PatchConfig                 currentConfig;

    public PatchManager(Context context) {
        this.context = context;
        this.executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void startPatch(PatchConfig config) {
        String outputInformation = String.format(StringDecoder._se_v1("").intern(), config);
        String tag = StringDecoder._se_v1("").intern();
        RFixLog.i(tag, outputInformation);
        // A rejected patch returns before currentConfig or retryCount change, so any earlier task
        // stays current.
        if (PatchGuard.shouldRejectPatch()) {
            RFixLog.e(tag, StringDecoder._se_v1("").intern());
            return;
        }
        currentConfig = config;
        // Resets the run budget for the new config.
        retryCount = 0;
        PatchDownloader downloader = new PatchDownloader(context, config, this);
        executor.submit(downloader);
    }

    protected void reportResult(boolean success, int resultCode, PatchConfig config) {
        String configId = String.valueOf(config.configId);
        String code = String.valueOf(resultCode);
        // The time LoadTracer recorded for the DOWNLOAD stage, sent as the cost.
        long cost = LoadTracer.getDuration(LoadStage.DOWNLOAD);
        ResultReporter.report(context, configId, null, null, null, StringDecoder._se_v1("").intern(),
                success, code, null, cost);
    }

    protected void onPatchFinished(boolean success, int resultCode, String patchPath, PatchConfig config) {
        String tag = StringDecoder._se_v1("").intern();
        // Compared by reference, so a callback for a config that a later startPatch replaced is
        // dropped without a report.
        if (config != currentConfig) {
            RFixLog.i(tag, StringDecoder._se_v1("").intern());
            return;
        }
        // Trace: the first failure sets retryCount to 1 and resubmits, the second sets it to 2 and
        // resubmits, and the third reaches the else branch. A config therefore gets at most three
        // runs, each with up to three downloads.
        if (!success && retryCount < 2) {
            RFixLog.i(tag, String.format(StringDecoder._se_v1("").intern(), ++retryCount));
            PatchDownloader downloader = new PatchDownloader(context, config, this);
            executor.submit(downloader);
        } else {
            PatchSettings settings = new PatchSettings(context);
            // Stores the result code, not a version number; for example, it is 1 when the file on
            // disk already matched.
            settings.currentVersion = resultCode;
            settings.save();
            // 上报结果
            reportResult(success, resultCode, config);
            // 尝试安装补丁
            if (success) {
                // Only on success, with the verified path; failures are still reported and
                // listeners are still notified below.
                RFix.getInstance().getEngine().applyPatch(patchPath, config);
            }
            // 任务完成通知监听器
            PatchResultEvent event = new PatchResultEvent();
            event.resultCode = resultCode;
            event.patchPath = patchPath;
            event.config = config;
            RFix.getInstance().getListenerManager().notifyListeners(event.getEventType(), event.resultCode, event);
        }
    }

}
