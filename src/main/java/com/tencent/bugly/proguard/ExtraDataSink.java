package com.tencent.bugly.proguard;

/**
 * 接收场景等附加数据（写进退出信息等）
 */
public interface ExtraDataSink {
    void putExtraData(String data);
}
