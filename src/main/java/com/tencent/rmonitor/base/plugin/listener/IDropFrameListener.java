package com.tencent.rmonitor.base.plugin.listener;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

/**
 * 掉帧记录生成后的回调
 */
public interface IDropFrameListener extends IBaseListener {
    void onRecordData(DropFrameResultMeta meta);
}
