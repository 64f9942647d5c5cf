/*
 * Turns frame callbacks from FrameManager into per-frame samples and passes each one to the
 * inherited onFrame. start attaches this object both to the draw monitor (as a listener) and to
 * FrameManager. pause detaches it only from FrameManager, resume re-attaches it there, and stop
 * detaches it from both. draw() raises pendingFrame, and the next doFrame consumes it, so each
 * sample records whether a draw happened since the previous frame. lastFrameTime is reset to 0 on
 * start, resume and stop, so the first frame afterwards only sets a new baseline.
 */
package com.tencent.bugly.proguard;

import com.tencent.bugly.common.looper.FrameManager;
import com.tencent.bugly.common.looper.IFrame;

public final class FrameMonitor extends FrameDropMonitor implements IFrame, ActivityDrawMonitor.DrawCallback {
    public ActivityDrawMonitor frameScheduler = null;
    /**
     * Set by draw() and cleared by every measured doFrame, so it covers exactly one frame
     * interval.
     */
    public boolean pendingFrame = false;
    /**
     * Zero means there is no baseline yet, and the next doFrame only stores its timestamp.
     */
    public long lastFrameTime = 0L;
    /**
     * A single sample object that is updated in place for every frame instead of being allocated
     * each time.
     */
    public FrameSample frameStats = new FrameSample();

    public FrameMonitor() {
        this.frameScheduler = ActivityDrawMonitor.getInstance();
    }

    @Override
    public void draw() {
        this.pendingFrame = true;
    }

    @Override
    public boolean start(String str, long j) {
        boolean start = super.start(str, j);
        if (start) {
            this.lastFrameTime = 0L;
            ActivityDrawMonitor activityDrawMonitor = this.frameScheduler;
            if (activityDrawMonitor != null) {
                activityDrawMonitor.addListener(this);
            }
            FrameManager.Companion companion = FrameManager.Companion;
            companion.register(this);
        }
        return start;
    }

    @Override
    public boolean pause() {
        boolean pause = super.pause();
        // The draw listener stays attached while paused, so a draw during a pause still sets
        // pendingFrame for the first measured frame after resume.
        if (pause) {
            FrameManager.Companion companion = FrameManager.Companion;
            companion.unRegister(this);
        }
        return pause;
    }

    @Override
    public boolean resume() {
        boolean resume = super.resume();
        if (resume) {
            this.lastFrameTime = 0L;
            FrameManager.Companion companion = FrameManager.Companion;
            companion.register(this);
        }
        return resume;
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            this.lastFrameTime = 0L;
            ActivityDrawMonitor activityDrawMonitor = this.frameScheduler;
            if (activityDrawMonitor != null) {
                activityDrawMonitor.removeListener(this);
            }
            FrameManager.Companion companion = FrameManager.Companion;
            companion.unRegister(this);
        }
        return stop;
    }

    @Override
    public void doFrame(long j) {
        long j2 = this.lastFrameTime;
        // An interval is measured only when a baseline exists and time has not gone backwards; for
        // example, with last = 1000 and j = 1016 the interval is 16. Any other case just resets
        // the baseline.
        if (j >= j2 && j2 != 0) {
            // Without a draw monitor every frame counts as drawn.
            boolean pendingFrame = true;
            if (this.frameScheduler != null) {
                pendingFrame = this.pendingFrame;
                this.pendingFrame = false;
            }
            boolean pendingDraw = pendingFrame;
            long j3 = j - this.lastFrameTime;
            this.lastFrameTime = j;
            FrameSample frameSample = this.frameStats;
            frameSample.update(j, j3, pendingDraw);
            onFrame(frameSample);
            return;
        }
        this.lastFrameTime = j;
    }

    @Override
    public boolean isOpen() {
        // The monitor is open only between a successful start and stop, and not while paused.
        return this.started && !isPaused();
    }
}
