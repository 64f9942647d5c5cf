package com.tencent.rfix.lib.report;

import android.content.Context;

import com.tencent.rfix.lib.RFixParams;
import com.tencent.rfix.lib.atta.AttaReporter;
import com.tencent.rfix.loader.entity.RFixLoadResult;

import java.util.HashMap;
import java.util.Map;

/**
 * 上报补丁下载、安装、加载和初始化的结果
 */
public class ResultReporter {

    public static boolean report(Context context, String configId, String patchId, String type, String md5,
                                 String event, boolean success, String code, String errorCode, long cost,
                                 String... extras) {
        Map<String, String> params = new HashMap<>();
        params.put("event", event);
        params.put("configId", configId);
        params.put("patchId", patchId);
        params.put("type", type);
        params.put("md5", md5);
        params.put("success", String.valueOf(success));
        params.put("code", code);
        params.put("errorCode", errorCode);
        params.put("cost", String.valueOf(cost));
        for (int i = 0; i < extras.length; i++) {
            params.put("extra" + i, extras[i]);
        }
        return AttaReporter.getInstance(context).report(params);
    }

    public static boolean report(Context context, RFixLoadResult loadResult, RFixParams params, boolean success,
                                 long cost) {
        String code = loadResult == null ? null : String.valueOf(loadResult.status);
        String patchMd5 = loadResult == null || loadResult.patchSettings == null ? null : loadResult.patchSettings.patchMd5;
        return report(context, null, null, null, patchMd5, "init", success, code, null, cost,
                params == null ? null : params.getAppId());
    }
}
