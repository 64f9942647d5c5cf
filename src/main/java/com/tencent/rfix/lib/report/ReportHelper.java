package com.tencent.rfix.lib.report;

import android.content.Context;

import com.tencent.rfix.lib.atta.AttaReporter;
import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 上报服务的初始化入口
 */
public class ReportHelper {

    public static void init(Context context) {
        AttaReporter.getInstance(context.getApplicationContext());
        ReportScheduler.getInstance(context.getApplicationContext());
    }

    public static void reportLoadResult(Context context, RFixLoadResult loadResult) {
        ResultReporter.report(context, null, null, null, null, "load", loadResult.isSuccess(),
                String.valueOf(loadResult.status), String.valueOf(loadResult.errorCode), loadResult.costMillis);
    }
}
