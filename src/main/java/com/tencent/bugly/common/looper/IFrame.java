package com.tencent.bugly.common.looper;

/**
 * 主线程每一帧（Choreographer）的回调
 */
public interface IFrame {
    boolean isOpen();

    /** frameTimeNanos：这一帧开始的时间（纳秒） */
    void doFrame(long frameTimeNanos);
}
