package com.tencent.rfix.lib.patchtask;

import com.tencent.rfix.lib.config.PatchConfig;

/**
 * 补丁任务：按配置下载并安装补丁
 */
public interface PatchListener {
    void startPatch(PatchConfig config);
}
