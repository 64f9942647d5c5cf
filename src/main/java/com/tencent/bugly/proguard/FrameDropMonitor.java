/*
 * Collects frame-timing statistics for one named scene at a time into a DropFrameResultMeta. start
 * only succeeds on releases newer than Jelly Bean, on the main looper's thread and when not
 * already started; it stores the jank threshold and resets the result for the scene. Each onFrame
 * call adds one sample to the totals and, for refresh frames, to per-interval buckets. It then
 * passes the sample to reportFrame, which feeds an optional RollingSampler and may enqueue a JSON
 * record of a slow frame through CallbackDispatcher. pause, resume and stop only flip the started
 * and running flags, and onFrame itself reads neither.
 */
package com.tencent.bugly.proguard;

import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.utils.AndroidVersion;
import com.tencent.rmonitor.base.meta.DropFrameResultMeta;
import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

public class FrameDropMonitor {

    /**
     * One frame at 60 Hz in nanoseconds (1,000,000,000 / 60, rounded); onFrame measures hitch time
     * and bucket indexes against it.
     */
    public static final long FRAME_INTERVAL_NANOS = 16666667L;
    public static final long NANOS_PER_MILLI = 1000000L;
    public static final String EMPTY_SCENE = "";

    /**
     * Accumulator that beginScene resets and onFrame adds to; stop leaves it intact, so getResult
     * still returns the last scene's figures until the next start.
     */
    public final DropFrameResultMeta result;
    /**
     * Frames strictly longer than this many milliseconds count as suspend time and may be reported
     * as JSON; it is 200 until start replaces it.
     */
    public long jankThresholdMs;
    /**
     * started spans start to stop, while running is also cleared by pause and set again by resume,
     * so running is only ever true while started is.
     */
    public boolean started;
    public boolean running;
    public RollingSampler listener;

    public FrameDropMonitor() {
        this.jankThresholdMs = 200L;
        this.started = false;
        this.running = false;
        this.result = new DropFrameResultMeta();
        this.listener = null;
    }

    public void setListener(RollingSampler rollingSampler) {
        this.listener = rollingSampler;
    }

    /**
     * Wipes the previous figures before naming the new scene and stamping wall-clock milliseconds,
     * so counts never carry over from one start to the next.
     */
    public void beginScene(String scene) {
        this.result.reset();
        this.result.scene = scene;
        this.result.timeStamp = System.currentTimeMillis();
    }

    /**
     * Guards are checked in order (platform version, main thread, already started), and a failing
     * guard returns false with no state changed; on success the threshold is stored before
     * beginScene resets the result.
     */
    public boolean start(String scene, long thresholdMs) {
        if (!AndroidVersion.isOverJellyBean()) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        }
        if (!ThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (this.started) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), ValueEncoder.concat(StringDecoder._se_v1("").intern(), scene));
            this.jankThresholdMs = thresholdMs;
            this.beginScene(scene);
            this.started = true;
            this.running = true;
            return true;
        }
    }

    public DropFrameResultMeta getResult() {
        return this.result;
    }

    /**
     * Null and ignored samples are skipped. Durations are truncated to whole milliseconds, so a
     * frame of 16,999,999 ns counts as 16 ms.
     */
    public void onFrame(FrameSample frameSample) {
        long hitchMs = 0L;
        int bucket;
        if (frameSample != null) {
            if (frameSample.isIgnored()) {
                return;
            }
            long durationNanos = frameSample.getDurationNanos();
            long durationMs = durationNanos / NANOS_PER_MILLI;
            // Integer division truncates toward zero, so only durations of -1,000,000 ns or less
            // are rejected here; smaller negatives become 0 ms and are still counted.
            if (durationMs < 0L) {
                return;
            }
            if (durationMs > this.jankThresholdMs) {
                this.result.suspendDuration += durationMs;
            }
            this.result.totalDuration += durationMs;
            // Only refresh frames get a hitch time and a bucket; other frames keep hitchMs at 0.
            // For example, 50,000,000 ns gives a hitch of (50,000,000 - 16,666,667) / 1,000,000 =
            // 33 ms and bucket 50,000,000 / 16,666,667 = 2, while any frame at or under one
            // interval lands in bucket 0.
            if (frameSample.isRefresh()) {
                // bucket = number of frame intervals the frame spanned, capped at the last slot
                bucket = 0;
                if (durationNanos > FRAME_INTERVAL_NANOS) {
                    hitchMs = (durationNanos - FRAME_INTERVAL_NANOS) / NANOS_PER_MILLI;
                    bucket = (int) (durationNanos / FRAME_INTERVAL_NANOS);
                }
                int length = this.result.refreshCount.length;
                // The last slot collects every longer frame. A negative index can only come from
                // the int cast wrapping for an enormous duration; it is logged and moved to slot
                // 0.
                if (bucket >= length) {
                    bucket = length - 1;
                } else if (bucket < 0) {
                    Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(durationNanos).toString());
                    bucket = 0;
                }
                this.result.hitchesDuration += hitchMs;
                final DropFrameResultMeta result = this.result;
                ++result.refreshCount[bucket];
                final DropFrameResultMeta result2 = this.result;
                result2.refreshDuration[bucket] += durationMs;
            }
            // Exceptions from reporting are swallowed, so the statistics already updated stay and
            // the frame source never sees a failure.
            try {
                this.reportFrame(frameSample, durationMs, hitchMs);
            } catch (final Throwable t) {
            }
        }
    }

    /**
     * The listener receives every refresh frame regardless of threshold. A JSON record is built
     * only for frames over jankThresholdMs and only while CallbackDispatcher reports a
     * registration for EMPTY_SCENE; it carries the current wall-clock time, the scene, the
     * duration in milliseconds and the refresh flag.
     */
    public final void reportFrame(FrameSample frameSample, long durationMs, long hitchMs) {
        if (frameSample.isRefresh()) {
            final RollingSampler listener = this.listener;
            if (listener != null) {
                listener.addSample(frameSample.getFrameTime(), durationMs, hitchMs);
            }
        }
        if (durationMs <= jankThresholdMs || !CallbackDispatcher.isRegistered(EMPTY_SCENE)) {
            return;
        }
        try {
            final JSONObject jsonObject = new JSONObject();
            jsonObject.put("", "");
            jsonObject.put("", System.currentTimeMillis());
            jsonObject.put("", result.scene);
            jsonObject.put("", durationMs);
            jsonObject.put("", frameSample.isRefresh());
            CallbackDispatcher.enqueue(jsonObject);
        } catch (final Throwable t) {
        }
    }

    /**
     * True whenever running is false, which includes before the first start and after stop, not
     * only after pause.
     */
    public boolean isPaused() {
        return !this.running;
    }

    public boolean isStarted() {
        return this.started;
    }

    /**
     * Succeeds only on the main thread while started and running; otherwise it logs the flag
     * values and returns false, leaving state untouched.
     */
    public boolean pause() {
        if (!ThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (!this.started) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.started).append(StringDecoder._se_v1("").intern()).append(this.running).toString());
            return false;
        } else if (!this.running) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.started).append(StringDecoder._se_v1("").intern()).append(this.running).toString());
            return false;
        } else {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.result.scene).toString());
            this.running = false;
            return true;
        }
    }

    /**
     * Mirror of pause: it requires the main thread, started and not running, and sets running back
     * to true.
     */
    public boolean resume() {
        if (!ThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (!this.started) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.started).append(StringDecoder._se_v1("").intern()).append(this.running).toString());
            return false;
        } else if (this.running) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.started).append(StringDecoder._se_v1("").intern()).append(this.running).toString());
            return false;
        } else {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.result.scene).toString());
            this.running = true;
            return true;
        }
    }

    /**
     * Clears both flags but keeps the result, so the figures are only reset by a later start.
     */
    public boolean stop() {
        if (!ThreadChecker.isCurrentThread(Looper.getMainLooper())) {
            Logger.INSTANCE.i(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else if (!this.started) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            return false;
        } else {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), new StringBuilder(StringDecoder._se_v1("").intern()).append(this.result.scene).toString());
            this.started = false;
            this.running = false;
            return true;
        }
    }
}
