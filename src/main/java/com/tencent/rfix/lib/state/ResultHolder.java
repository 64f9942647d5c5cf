package com.tencent.rfix.lib.state;

import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 内存中最新的补丁加载结果
 */
public class ResultHolder {

    private static volatile RFixLoadResult loadResult;

    public static void setLoadResult(RFixLoadResult result) {
        loadResult = result;
    }

    public static RFixLoadResult getLoadResult() {
        return loadResult;
    }
}
