package com.tencent.rfix.lib.util;

import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 拉取配置前的检查
 */
public class UpdateGuard {

    /** 补丁加载过程中不更新配置 */
    public static boolean isUpdateBlocked() {
        RFixLoadResult result = LoaderEntry.getLoadResult();
        return result != null && result.status == com.tencent.rfix.loader.util.ErrorCatalog.ErrorCode.PENDING;
    }
}
