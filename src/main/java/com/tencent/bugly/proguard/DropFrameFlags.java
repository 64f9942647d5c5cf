/*
 * Validates and classifies dropped-frame measurements as bit flags. validateMeta and classifyFrame
 * both return FLAG_NULL_META for a null meta, for a total duration under their threshold, or for a
 * total shorter than the suspend or hitches duration. Otherwise they OR together flags found by
 * checkDurations, sumOf and hasNegative. FLAG_OK (0) means no check failed, and because each flag
 * is a distinct bit, callers can test any one of them with a bitwise AND.
 */
package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.meta.DropFrameResultMeta;

public class DropFrameFlags {
    public static final long MIN_TOTAL_DURATION = 10L; // 10ms
    public static final long SHORT_FRAME_THRESHOLD = 500L; // 500ms
    public static final long MAX_DURATION_MS = 12 * 3600 * 1000L; // 12 hours

    public static final int FLAG_OK = 0;  // 0 没有问题
    public static final int FLAG_NULL_META = 1 << 0;  // 1 空数据
    public static final int FLAG_TOO_LONG = 1 << 1;  // 2 页面停留时长‘总时长’超过12小时
    public static final int FLAG_SUSPEND_NEGATIVE = 1 << 2;  // 4 ‘前后台切换’小于0
    public static final int FLAG_HITCHES_NEGATIVE = 1 << 3;  // 8 ‘长时任务’小于0
    public static final int FLAG_COUNT_INVALID = 1 << 4;  // 16 ‘各个帧率下的刷新次数’数组中元素下小于0
    public static final int FLAG_DURATION_INVALID = 1 << 5;  // 32 ‘各个帧率下的耗时’数组中元素下小于0
    public static final int FLAG_REFRESH_COUNT_ZERO = 1 << 6;  // 64 ‘各个帧率下的刷新次数’数值中所有元素的总和小于等于0
    public static final int FLAG_REFRESH_DURATION_ZERO = 1 << 7;  // 128 ‘各个帧率下的耗时’数值中所有元素的总和小于等于0

    /**
     * Uses the 500 ms threshold, so a meta with totalDuration 300 returns 1 even if its arrays are
     * fine. Otherwise an all-zero refreshCount gives 64, and when both sums are zero the result is
     * 64 | 128 = 192.
     */
    public static int classifyFrame(DropFrameResultMeta meta) {
        if (meta == null) {
            return FLAG_NULL_META;
        } else if (isBelowThreshold(meta, SHORT_FRAME_THRESHOLD)) {
            return FLAG_NULL_META;
        }

        int ret = FLAG_OK;
        if (sumOf(meta.refreshCount) <= 0) {
            ret |= FLAG_REFRESH_COUNT_ZERO;
        }
        if (sumOf(meta.refreshDuration) <= 0) {
            ret |= FLAG_REFRESH_DURATION_ZERO;
        }
        return ret;
    }

    /**
     * Filtering out invalid data.
     */
    public static int validateMeta(DropFrameResultMeta meta) {
        if (meta == null) {
            return FLAG_NULL_META;
        } else if (isBelowThreshold(meta, MIN_TOTAL_DURATION)) {
            return FLAG_NULL_META;
        }

        // Negative fields are flagged first. A totalDuration of 13 hours (46,800,000 ms, above
        // 43,200,000) then adds 2, and refresh durations that sum past totalDuration add 128, the
        // same bit that classifyFrame uses for a zero sum.
        int ret = checkDurations(meta);
        if (meta.totalDuration > MAX_DURATION_MS) {
            ret |= FLAG_TOO_LONG;
        }
        if (sumOf(meta.refreshDuration) > meta.totalDuration) {
            ret |= FLAG_REFRESH_DURATION_ZERO;
        }
        return ret;
    }

    /**
     * Reads the fields directly, so meta must be non-null. A total of 800 with a suspend of 900
     * counts as below regardless of the threshold.
     */
    public static boolean isBelowThreshold(DropFrameResultMeta meta, long threshold) {
        return (meta.totalDuration < threshold) ||
                (meta.totalDuration < meta.suspendDuration) ||
                (meta.totalDuration < meta.hitchesDuration);
    }

    public static int checkDurations(DropFrameResultMeta meta) {
        int ret = FLAG_OK;

        if (meta.suspendDuration < 0) {
            ret |= FLAG_SUSPEND_NEGATIVE;
        }
        if (meta.hitchesDuration < 0) {
            ret |= FLAG_HITCHES_NEGATIVE;
        }
        if (hasNegative(meta.refreshCount)) {
            ret |= FLAG_COUNT_INVALID;
        }
        if (hasNegative(meta.refreshDuration)) {
            ret |= FLAG_DURATION_INVALID;
        }

        return ret;
    }

    /**
     * Returns at the first negative element. An empty array gives false, and a null array makes
     * the for-each throw NullPointerException.
     */
    public static boolean hasNegative(long[] values) {
        for (long value : values) {
            if (value < 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Adds without any overflow check; an empty array sums to 0, which the callers treat as a
     * zero-sum case.
     */
    public static long sumOf(long[] values) {
        long ret = 0L;
        for (long value : values) {
            ret += value;
        }
        return ret;
    }
}
