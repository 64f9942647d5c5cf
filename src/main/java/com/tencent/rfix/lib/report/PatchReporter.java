package com.tencent.rfix.lib.report;

import android.content.Context;

import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 把补丁结果计入每日统计
 */
public class PatchReporter {

    /** 补丁安装结果 */
    public static void report(Context context, boolean success, long cost, String code) {
        ReportScheduler scheduler = ReportScheduler.getInstance(context);
        if (!success) {
            scheduler.setFailLevel(1, false);
        }
    }

    /** 启动时的补丁加载结果 */
    public static void report(Context context, RFixLoadResult loadResult, boolean success, long cost) {
        if (loadResult != null && loadResult.isLoaderSuccess()) {
            ReportScheduler.getInstance(context).setLoadLevel(1);
        } else if (!success) {
            ReportScheduler.getInstance(context).setFailLevel(1, true);
        }
    }
}
