package com.tencent.rfix.loader.engine;

import com.tencent.rfix.loader.entity.RFixLoadResult;

/**
 * 启动时的补丁加载引擎
 */
public interface PatchEngine {
    RFixLoadResult loadPatch();

    IPatchLoader getPatchLoader(String name);
}
