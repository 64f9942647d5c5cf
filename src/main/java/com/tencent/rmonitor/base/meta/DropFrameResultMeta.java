package com.tencent.rmonitor.base.meta;

/**
 * 一个场景的掉帧统计：总时长、前后台切换时长、长时任务时长，以及各个帧率档位下的刷新次数与耗时
 */
public class DropFrameResultMeta {
    public long totalDuration;
    public long suspendDuration;
    public long hitchesDuration;
    public long[] refreshCount;
    public long[] refreshDuration;
}
