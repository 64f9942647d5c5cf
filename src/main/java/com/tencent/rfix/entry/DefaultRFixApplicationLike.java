package com.tencent.rfix.entry;

import android.app.Application;

import com.tencent.rfix.loader.LoaderEntry;
import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 默认的 RFix 代理：无需自定义 ApplicationLike 的应用直接使用
 */
public class DefaultRFixApplicationLike extends RFixApplicationLike {

    public DefaultRFixApplicationLike(Application application, RFixLoadResult loadResult) {
        super(application, loadResult);
    }

    /**
     * 以启动时的补丁加载结果创建代理，并完成补丁引擎的初始化
     */
    public static DefaultRFixApplicationLike createApplicationLike(Application application) {
        RFixLoadResult loadResult = LoaderEntry.getLoadResult();
        DefaultRFixApplicationLike appLike = new DefaultRFixApplicationLike(application,
                loadResult != null ? loadResult : new RFixLoadResult());
        appLike.onBaseContextAttached(application);
        return appLike;
    }
}
