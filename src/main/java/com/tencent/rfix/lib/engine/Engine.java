package com.tencent.rfix.lib.engine;

import com.tencent.rfix.lib.config.PatchConfig;

/**
 * 补丁安装引擎
 */
public interface Engine {
    void applyPatch(String filePath, PatchConfig config);

    void clearPendingPatch();

    IPatchInstaller getInstaller(String patchType);
}
