package com.tencent.bugly.common.looper;

/**
 * Looper 每条消息分发开始 / 结束的回调
 */
public interface ILooperDispatchListener {
    boolean isOpen();

    void onDispatchStart(String name, long startTime);

    /** cost：这条消息分发用去的毫秒数 */
    void onDispatchEnd(String name, long endTime, long cost);
}
