/*
 * Measures app launch duration on the uptime clock. It measures from the process start time when
 * Android reports a usable one, and otherwise from the moment start() ran. start() stamps both
 * clocks, opens a span and arms a 20 s main-thread timer that can push the state to OTHER. The
 * resume, launch, first-Activity and end callbacks each record their first timestamp and pick an
 * end mode through applyEndMode, which fills remainingMs. updateState lets the state leave IDLE
 * once and reach LAUNCH at most once, after which the state is frozen. complete() runs finish()
 * one time; finish() tags the session and either reports the duration through the SessionSink or
 * logs it as invalid.
 */
package com.tencent.bugly.proguard;

import android.os.SystemClock;
import android.util.Log;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.thread.ThreadManager;
import com.tencent.bugly.proguard.LaunchChecker.ResultCode;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * StartupTimer 负责启动耗时的计时与状态管理：记录启动、resume、首个 Activity、结束等时刻，
 * 根据 HookState 确定结束模式，并在收尾时上报耗时或记录无效原因。
 *
 * <p>关键设计：
 * <ul>
 *   <li>状态机：HookState 进入目标状态后不再变化。</li>
 *   <li>计时方式混合：SystemClock.uptimeMillis() 作为时间戳，用差值算耗时，
 *       同时通过启动时记录的墙钟时间换算墙钟（仅用于生成虚拟起止时间）。</li>
 *   <li>耗时在 (0, 3min) 区间内才上报，否则记录无效原因。</li>
 * </ul>
 */
public class StartupTimer {
    public static final String TAG = "";
    /**
     * Receives all output: spans, the tag list, stage spans, phase events, Activity checks and the
     * final launch report.
     */
    public final SessionSink callbacks;

    public static final String STAGE_START = "";
    public static final String STAGE_ATTACH = "";

    /**
     * Upper bound used by finish(): a duration of 180000 ms or more is not reported.
     */
    public static final long TIME_OUT_LONG = 3 * 60 * 1000L; // 耗时达到 3min 则无效

    public static final long TIME_OUT_SHORT = 20 * 1000L; // 启动后的兜底定时时长
    /**
     * Re-arm interval used by onTimeout(), shorter than the initial 20 s timer armed in start().
     */
    public static final long TIME_OUT_SHORT_DELAY = 2000L; // 超时兜底的定时时长

    public static final int STAGE_BASE_RESUME = 1; // 以 resume 时刻为结束
    public static final int STAGE_BASE_UPTIME = 2; // 以当前时刻为结束
    public static final int STAGE_BASE_THIRD = 3; // 不计时（耗时无效）
    public static final int STAGE_BASE_END_SPAN = 4; // 以 end 时刻为结束
    /**
     * Codes 1, 2, 4 and 5 each select the timestamp that applyEndMode subtracts from
     * getStartTime(); 3, like any other value, falls to its default branch and forces
     * Long.MAX_VALUE.
     */
    public static final int STAGE_BASE_DEFERRED = 5; // 以首个 Activity 记录时刻为结束

    // region 状态字段（时刻均为 uptimeMillis）
    public long startUptimeMs = 0L; // 启动计时起点
    public long resumeUptimeMs = 0L; // resume 时刻
    public long launchUptimeMs = 0L; // launch Activity 建立时刻
    public long firstUptimeMs = 0L; // 首个 Activity 记录时刻

    public long endUptimeMs = 0L; // 启动结束时刻

    /**
     * Written only by applyEndMode, which replaces non-positive results with Long.MAX_VALUE, so
     * once set it is never 0 again and isExpired() turns false.
     */
    public long remainingMs = 0L; // 启动耗时（uptime差值），0 表示尚未确定
    public boolean finished = false; // 是否已完成收尾

    /* 换算墙钟时间*/
    public long wallClockStartMs = 0L; // 启动建立的墙钟时间，用于换算墙钟时间
    /**
     * IDLE means no hook has fired yet; LAUNCH is the terminal target state that updateState never
     * leaves.
     */
    public HookState state = HookState.IDLE;
    // endregion

    public StartupTimer(SessionSink callbacks) {
        this.callbacks = callbacks;
    }

    /**
     * 开始启动计时：
     * <ul>
     *   <li>记录墙钟起点与 uptime 起点；</li>
     *   <li>记录进程启动至今的埋点；</li>
     *   <li>启动 20s 兜底定时器。</li>
     * </ul>
     */
    public void start() {
        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        // Wall-clock anchor paired with startUptimeMs so toWallClock can map any uptime value onto
        // real time.
        wallClockStartMs = System.currentTimeMillis(); // 墙钟起点
        startUptimeMs = SystemClock.uptimeMillis(); // 统一用 uptime 作为计时基准

        callbacks.spans.begin(StringDecoder._se_v1("").intern(), null);
        // 以进程启动时刻为起点打一次埋点
        markStage(StringDecoder._se_v1("").intern());

        // If the state is still IDLE when this timer fires, it becomes OTHER, which stamps resume
        // and ends the measurement at the resume moment.
        scheduleTimeout(TIME_OUT_SHORT);
        // 开始计时
        callbacks.onPhase(SessionSink.Phase.START);
    }

    /**
     * 更新启动钩子状态
     */
    public void updateState(HookState state) {
        // 初始状态不处理，已进入目标状态后不再变化
        if (state != HookState.IDLE && this.state != HookState.LAUNCH) {
            // 仅在初始状态，或 resume 后 2s 内进入目标状态时更新
            if (this.state == HookState.IDLE
                    || (state == HookState.LAUNCH && Math.abs(SystemClock.uptimeMillis() - resumeUptimeMs) < 2 * 1000)) {
                // Runs before the state change so the resume end mode below has a timestamp; only
                // the first call in the process has any effect.
                markResume();
                Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                        StringDecoder._se_v1("").intern(),
                        String.valueOf(state));
                // Reached either from IDLE with any non-IDLE value, or from a non-LAUNCH state
                // with LAUNCH no more than 2 s after the recorded resume; e.g. resume at 10000 and
                // LAUNCH at 11500 is accepted, at 12500 it is ignored.
                this.state = state;
                // 非目标状态时，以 resume 时刻作为结束
                if (!isInTargetState()) {
                    // Every accepted non-LAUNCH transition re-applies this mode, overwriting any
                    // end mode chosen earlier.
                    applyEndMode(STAGE_BASE_RESUME);
                }
            }
        }
    }

    /**
     * 记录首个 Activity 的时刻，并在结束模式未确定时根据检查结果确定
     */
    public void onActivity(ActivityTracker.ActivityRecord activityRecord) {
        // Only the first call stamps firstUptimeMs and closes its span; later calls go straight to
        // the end-mode check.
        if (firstUptimeMs == 0L) {
            markStage(StringDecoder._se_v1("").intern());
            firstUptimeMs = SystemClock.uptimeMillis();
            callbacks.spans.end(StringDecoder._se_v1("").intern());
        }

        // The SessionSink decides only while no end mode is applied: MATCHED ends at the current
        // uptime, REJECTED marks the run invalid, and any other result leaves it undecided for
        // later calls.
        if (isExpired()) {
            ResultCode ret = callbacks.checkActivity(activityRecord);
            if (ret == ResultCode.MATCHED) {
                // 以当前时刻为结束
                markStage(StringDecoder._se_v1("").intern());
                applyEndMode(STAGE_BASE_UPTIME);

            }else if (ret == ResultCode.REJECTED) {
                // 本次耗时无效
                applyEndMode(STAGE_BASE_THIRD);
            }
        }
    }

    /**
     * 以进程启动时刻为起点、当前时刻为终点记录一个埋点
     */
    public final void markStage(String tag) {
        // Does nothing when the process start time is unavailable or later than startUptimeMs, so
        // every stage span begins at the process start.
        long processStartTime = getProcessStartUptime();
        if (processStartTime > 0) {
                long delta = SystemClock.uptimeMillis() - processStartTime;
                final long curEndTimeMillis = SystemClock.uptimeMillis();
                // curEndTimeMillis minus delta equals the process start uptime, give or take the
                // few milliseconds between the two uptime reads, so the span covers process start
                // to now.
                callbacks.addSpan(tag, null, curEndTimeMillis - delta, curEndTimeMillis);
        }
    }

    /**
     * 返回当前启动钩子状态
     */
    public HookState getState() {
        return state;
    }

    /**
     * 进入目标状态，并记录 launch Activity 建立时刻
     */
    public void markLaunch() {
        // Goes through the normal transition rules, so LAUNCH is ignored when it arrives from a
        // non-IDLE state more than 2 s after resume.
        updateState(HookState.LAUNCH);

        // The launch timestamp and span are still taken on the first call even if the state update
        // above was rejected.
        if (launchUptimeMs == 0L) {
            launchUptimeMs = SystemClock.uptimeMillis();
            callbacks.spans.begin(StringDecoder._se_v1("").intern(), null);
        }
    }

    /**
     * 记录 resume 时刻
     */
    public final void markResume() {
        // 只以第一次的 resume 时间为准
        if (resumeUptimeMs != 0L) {
            // Later calls return here so the resume timestamp keeps its first value.
            return;
        }
        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        markStage(StringDecoder._se_v1("").intern());
        // Stamped after markStage, so that stage span ends a moment before resumeUptimeMs.
        resumeUptimeMs = SystemClock.uptimeMillis();
        // 结束对应阶段
        callbacks.spans.end(StringDecoder._se_v1("").intern());
    }

    /**
     * 记录启动结束时刻
     */
    public void markEnd() {
        // Only the first call records the end and applies the end-span mode, overriding any mode
        // chosen earlier; repeated calls just log the stored end time.
        if (endUptimeMs == 0) {
            markStage(StringDecoder._se_v1("").intern());
            endUptimeMs = SystemClock.uptimeMillis();
            applyEndMode(STAGE_BASE_END_SPAN);
            callbacks.onPhase(SessionSink.Phase.END);
        }
        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                String.valueOf(endUptimeMs));
    }

    /**
     * 尝试进行一次兜底调用
     */
    public void onTimeout() {
        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern());
        // Ensures a resume timestamp exists before the short timer fires updateState(OTHER) 2 s
        // later.
        markResume();
        scheduleTimeout(TIME_OUT_SHORT_DELAY);
    }

    /**
     * 是否已进入目标状态
     */
    public final boolean isInTargetState() {
        return state == HookState.LAUNCH;
    }

    /**
     * 结束模式是否尚未确定（耗时尚未设置）
     */
    public boolean isExpired() {
        // True only while remainingMs still holds its initial 0, i.e. no end mode has been
        // applied.
        return remainingMs == 0L;
    }

    /**
     * 是否已完成收尾
     */
    public boolean isFinished() {
        return finished;
    }

    /**
     * 延时后以超时状态更新启动钩子状态
     */
    public final void scheduleTimeout(long time) {
        Logger.INSTANCE.w(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                String.valueOf(time));
        // The state update runs on the main thread after the delay, so it may follow other hook
        // callbacks; updateState's rules decide whether it still has effect.
        ThreadManager.runInMainThread(new Runnable() {
            @Override
            public void run() {
                updateState(HookState.OTHER);
            }
        }, time);
    }

    /**
     * 若尚未完成，则进入收尾阶段
     */
    public void complete() {
        // Guards against a second report; finished is set only at the end of finish().
        if (isFinished()) {
            return;
        }
        finish();
    }

    /**
     * 获取启动起点（作为耗时计算的起点）。
     */
    public long getStartTime() {
        // Example: startUptimeMs 5000 and process start 1200 give 1200; if the process start
        // lookup fails or is rejected, 5000 is returned.
        long realTime = startUptimeMs;
        long processStartTime = getProcessStartUptime();
        if (processStartTime > 0) {
            realTime = processStartTime;
        }

        Logger.INSTANCE.d(StringDecoder._se_v1("").intern(),
                StringDecoder._se_v1("").intern(),
                String.valueOf(realTime),
                StringDecoder._se_v1("").intern(),
                String.valueOf(startUptimeMs));
        return realTime;
    }

    /**
     * 获取进程启动时间
     * - 获取失败或晚于启动计时起点时返回 -1，由调用方退化为启动计时起点。
     */
    public final long getProcessStartUptime() {
        long processStartTime = -1;
        try {
            // Android API for the uptime at which this process started; any Throwable is logged
            // and leaves -1.
            processStartTime = android.os.Process.getStartUptimeMillis();
        } catch (Throwable e) {
            Log.d(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(), e);
        }
        // A value later than startUptimeMs is also turned into -1; before start() runs,
        // startUptimeMs is 0, so every positive value is rejected.
        return processStartTime <= startUptimeMs
                ? processStartTime : -1;
    }

    /**
     * 将某个 uptime 时间戳换算为墙钟时间（仅用于“虚拟起止时间”生成）。
     * 计算公式：wall(t) = wallClockStartMs + (t - startUptimeMs)
     */
    public final long toWallClock(long uptimeMs) {
        // Example: wallClockStartMs W, startUptimeMs 5000 and input 5300 give W + 300; a process
        // start uptime of 1200 gives W - 3800, a time before start().
        return wallClockStartMs + (uptimeMs != startUptimeMs ? uptimeMs - startUptimeMs : 0);
    }

    /**
     * 动态设定结束mode，影响计时时间
     */
    public final void applyEndMode(int mode) {
        // Example for mode 1: getStartTime() 1200 and resumeUptimeMs 2700 give 1500 ms; if the
        // chosen timestamp is still 0, the difference is negative.
        switch (mode) {
            case STAGE_BASE_RESUME:
                remainingMs = resumeUptimeMs - getStartTime();
                break;
            case STAGE_BASE_UPTIME:
                remainingMs = SystemClock.uptimeMillis() - getStartTime();
                break;
            case STAGE_BASE_DEFERRED:
                remainingMs = firstUptimeMs - getStartTime();
                break;
            case STAGE_BASE_END_SPAN:
                remainingMs = endUptimeMs - getStartTime();
                break;
            default:
                remainingMs = Long.MAX_VALUE;
                break;
        }

        // Zero or negative differences, such as from an unset resume or end timestamp, become
        // Long.MAX_VALUE, which finish() treats as over the 3 min limit.
        if (remainingMs <= 0) {
            remainingMs = Long.MAX_VALUE;
        }
    }

    /**
     * 真正的收尾流程：
     * <ol>
     *   <li>记录状态标签，目标状态下若结束模式未确定，则以首个 Activity 时刻为结束；</li>
     *   <li>耗时在 (0, 3min) 区间内则上报；</li>
     *   <li>否则记录无效原因并输出错误日志。</li>
     * </ol>
     */
    public final void finish() {
        // In the LAUNCH state an undecided run ends at the first Activity time; if firstUptimeMs
        // is still 0, applyEndMode yields Long.MAX_VALUE.
        if (isInTargetState()) {
            if (isExpired()) {
                applyEndMode(STAGE_BASE_DEFERRED);
            }
            callbacks.tags.add(StringDecoder._se_v1("").intern());
        } else {
            callbacks.tags.add(StringDecoder._se_v1("").intern());
            // Outside LAUNCH the current state's lowercase name is added as a second tag.
            callbacks.tags.add(state.toString().toLowerCase());
        }
        // 耗时在有效范围内则上报
        if (remainingMs < TIME_OUT_LONG && remainingMs > 0) {
            // The reported start is getStartTime(), the process start when usable, and endMillis
            // is that same start converted to wall-clock time by toWallClock.
            final long startMillis = getStartTime();
            final long durationMillis = remainingMs;
            final long endMillis = toWallClock(startMillis);
            callbacks.reportLaunch(StringDecoder._se_v1("").intern(), startMillis, durationMillis, endMillis);
        } else {
            String key = null;
            // A duration at or above 3 min produces an SLA record; if remainingMs is still 0
            // because no end mode was ever applied, key stays null and only the error log is
            // written.
            if (remainingMs >= TIME_OUT_LONG) {
                key = StringDecoder._se_v1("").intern();
            } else if (remainingMs < 0L) {
                key = StringDecoder._se_v1("").intern();
            }
            if (key != null) {
                ReportDispatcher2.getInstance().addSlaRecord(key, String.valueOf(remainingMs));
            }
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern(),
                    String.valueOf(remainingMs),
                    StringDecoder._se_v1("").intern());
        }
        // Set after either outcome, so every later complete() call returns without doing anything.
        finished = true;
    };
}
