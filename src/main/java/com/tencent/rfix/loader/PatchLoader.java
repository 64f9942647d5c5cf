package com.tencent.rfix.loader;

import android.app.Application;

import com.tencent.rfix.loader.engine.LoadEngine;
import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 启动时加载已安装的补丁
 */
public class PatchLoader {

    public static RFixLoadResult load(Application application) {
        return new LoadEngine(application).loadPatch();
    }
}
