package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

/**
 * 一个场景的掉帧统计结束（scene：结束的原因或场景名）
 */
public interface DropFrameListener {
    void onDropFrame(DropFrameResultMeta dropFrame, String scene);
}
