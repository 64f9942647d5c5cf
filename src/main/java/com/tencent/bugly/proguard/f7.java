package com.tencent.bugly.proguard;

import android.view.FrameMetrics;

/**
 * 一帧的耗时分项（纳秒），由 g7 在每次 FrameMetrics 回调时填入后交给监听者
 */
public class f7 {
    public long a;
    public long b;
    public long c;
    public long d;
    public long e;
    public long f;
    public long g;
    public long h;
    public long i;

    public void a(FrameMetrics frameMetrics) {
        this.a = frameMetrics.getMetric(FrameMetrics.UNKNOWN_DELAY_DURATION);
        this.b = frameMetrics.getMetric(FrameMetrics.INPUT_HANDLING_DURATION);
        this.c = frameMetrics.getMetric(FrameMetrics.ANIMATION_DURATION);
        this.d = frameMetrics.getMetric(FrameMetrics.LAYOUT_MEASURE_DURATION);
        this.e = frameMetrics.getMetric(FrameMetrics.DRAW_DURATION);
        this.f = frameMetrics.getMetric(FrameMetrics.SYNC_DURATION);
        this.g = frameMetrics.getMetric(FrameMetrics.COMMAND_ISSUE_DURATION);
        this.h = frameMetrics.getMetric(FrameMetrics.SWAP_BUFFERS_DURATION);
        this.i = frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION);
    }
}
