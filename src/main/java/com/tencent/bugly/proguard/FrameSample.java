package com.tencent.bugly.proguard;

/**
 * 一帧的采样：开始时间、耗时（纳秒），这一帧是否刷新了界面（有绘制）
 */
public class FrameSample {
    public long frameTime;
    public long durationNanos;
    public boolean refresh;
    public boolean ignored;

    public void update(long frameTime, long durationNanos, boolean refresh) {
        this.frameTime = frameTime;
        this.durationNanos = durationNanos;
        this.refresh = refresh;
        this.ignored = false;
    }

    public long getFrameTime() {
        return frameTime;
    }

    public long getDurationNanos() {
        return durationNanos;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public boolean isIgnored() {
        return ignored;
    }
}
