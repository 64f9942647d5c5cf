package com.tencent.bugly.proguard;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 启动计时器的回调方：接收计时阶段、埋点区间、标签与计时结果
 */
public abstract class SessionSink {

    /** 冷启动计时的开始与结束 */
    public enum Phase {
        START,
        END
    }

    /** 热启动计时的阶段 */
    public enum Stage {
        STOPPED
    }

    public final Spans spans = new Spans();
    public final List<String> tags = new ArrayList<>();

    public abstract void onPhase(Phase phase);

    public abstract void addSpan(String name, String extra, long startUptimeMs, long endUptimeMs);

    public abstract LaunchChecker.ResultCode checkActivity(ActivityTracker.ActivityRecord record);

    public abstract void reportLaunch(String type, long startUptimeMs, long costMs, long startWallMs);

    public abstract HookState getHookState();

    public abstract void updateStage(Stage stage);

    public abstract void reportDuration(String type, long startUptimeMs, long costMs, long startWallMs);

    /** 按名称记下开始时刻，结束时作为一个埋点区间交给 addSpan */
    public class Spans {
        public final Map<String, long[]> open = new HashMap<>();
        public final Map<String, String> extras = new HashMap<>();

        public synchronized void begin(String name, String extra) {
            open.put(name, new long[]{SystemClock.uptimeMillis()});
            extras.put(name, extra);
        }

        public void end(String name) {
            long[] start;
            String extra;
            synchronized (this) {
                start = open.remove(name);
                extra = extras.remove(name);
            }
            if (start != null) {
                addSpan(name, extra, start[0], SystemClock.uptimeMillis());
            }
        }
    }
}
