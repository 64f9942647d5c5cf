/*
 * Keeps the last 120 samples of total and stalled time in a ring buffer and turns them into a
 * frame-rate estimate; addSample fills the next slot and computeFps reads every slot.
 */
package com.tencent.bugly.proguard;

public class RollingSampler {
    public static final int SAMPLE_COUNT = 120;

    /**
     * Parallel to stallTimes by slot; a slot with a zero total is treated as never filled and
     * skipped.
     */
    public final long[] totalTimes = new long[SAMPLE_COUNT];
    public final long[] stallTimes = new long[SAMPLE_COUNT];
    public int index = 0;
    public long lastTime;

    public RollingSampler() {
        for (int i = 0; i < 120; ++i) {
            totalTimes[i] = 0;
            stallTimes[i] = 0;
        }
    }

    // Share of non-stalled time over the recorded samples, scaled to 60 frames per second.
    public float computeFps() {
        long totalDuration = 0L;
        long totalStall = 0L;
        for (int i = 0; i < SAMPLE_COUNT; ++i) {
            if (totalTimes[i] != 0) {
                totalDuration += totalTimes[i];
                totalStall += stallTimes[i];
            }
        }
        float fps = 0.0F;
        if (totalDuration > 0) {
            long activeDuration = totalDuration - totalStall;
            // Example: filled slots totalling 1000 with 250 stalled give 750 / 1000 * 60 = 45;
            // with no filled slots the result stays 0.
            fps = (float) activeDuration / (float) totalDuration * 60.0F;
        }
        return fps;
    }

    public void addSample(long time, long totalStallTime, long stallTime) {
        lastTime = time;
        if (index >= 0 && index < SAMPLE_COUNT) {
            totalTimes[index] = totalStallTime;
            stallTimes[index] = stallTime;
        }
        // Wraps after slot 119, so the 121st sample overwrites the first and only the latest 120
        // count.
        index = (index + 1) % SAMPLE_COUNT;
    }

    public long getLastTime() {
        return lastTime;
    }
}
