package com.tencent.bugly.proguard;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.FrameMetrics;
import android.view.Window;

import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;

import java.lang.ref.Reference;

/**
 * Android O 起的掉帧统计：从前台页面窗口的 FrameMetrics 取每一帧的开始时间与总耗时（都是绘制了的帧）
 */
public class ApiOMonitor extends FrameDropMonitor implements Window.OnFrameMetricsAvailableListener {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final FrameSample frameSample = new FrameSample();
    public Window window = null;

    public final ActivityLifecycleAdapter activityWatcher = new ActivityLifecycleAdapter() {
        @Override
        public void onResume(Activity activity) {
            attach(activity);
        }

        @Override
        public void onPause(Activity activity) {
            detach();
        }
    };

    public final void attach(Activity activity) {
        detach();
        if (activity != null && activity.getWindow() != null) {
            window = activity.getWindow();
            window.addOnFrameMetricsAvailableListener(this, mainHandler);
        }
    }

    public final void detach() {
        if (window != null) {
            try {
                window.removeOnFrameMetricsAvailableListener(this);
            } catch (RuntimeException ignored) {
                // not attached
            }
            window = null;
        }
    }

    @Override
    public boolean start(String scene, long thresholdMs) {
        boolean start = super.start(scene, thresholdMs);
        if (start) {
            LifecycleCallback.register(activityWatcher);
            Reference<Activity> ref = LifecycleCallback.INSTANCE.getLastResumeActivityRef();
            attach(ref == null ? null : ref.get());
        }
        return start;
    }

    @Override
    public boolean stop() {
        boolean stop = super.stop();
        if (stop) {
            LifecycleCallback.unRegister(activityWatcher);
            detach();
        }
        return stop;
    }

    @Override
    public void onFrameMetricsAvailable(Window window, FrameMetrics frameMetrics, int dropCountSinceLastInvocation) {
        if (!isStarted() || isPaused()) {
            return;
        }
        frameSample.update(frameMetrics.getMetric(FrameMetrics.VSYNC_TIMESTAMP),
                frameMetrics.getMetric(FrameMetrics.TOTAL_DURATION), true);
        frameSample.ignored = frameMetrics.getMetric(FrameMetrics.FIRST_DRAW_FRAME) == 1;
        onFrame(frameSample);
    }
}
