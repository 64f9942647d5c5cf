package com.tencent.bugly.proguard;

import android.app.Activity;
import android.app.Application;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.meta.BaseInfo;
import com.tencent.rmonitor.base.reporter.ReporterMachine;
import com.tencent.rmonitor.common.lifecycle.IActivityStateCallback;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.common.util.AppInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 应用启动耗时监控：冷启动由 StartupTimer 计时（主线程消息钩子给出启动状态，首个 Activity 的首帧给出终点），
 * 回到前台的热启动由 ForegroundTimer 计时；结果连同埋点区间与标签上报
 */
public class LaunchMonitor extends SessionSink
        implements HandlerHook.StateListener, ActivityTracker.RecordReporter, IActivityStateCallback {
    public static final String TAG = "";

    public static final LaunchMonitor INSTANCE = new LaunchMonitor();

    public final LaunchChecker filter = new LaunchChecker();
    public final StartupTimer startupTimer = new StartupTimer(this);
    public final ForegroundTimer foregroundTimer = new ForegroundTimer(this);
    public final ActivityTracker tracker = new ActivityTracker(this);
    public final HandlerHook hook = new HandlerHook(this);
    public final List<JSONObject> spanList = new ArrayList<>();
    public final List<JSONObject> results = new ArrayList<>();
    public boolean attached = false;

    public static LaunchMonitor getInstance() {
        return INSTANCE;
    }

    public synchronized void attach(Application application) {
        if (attached) {
            return;
        }
        attached = true;
        startupTimer.start();
        hook.startHook();
        LifecycleCallback.INSTANCE.init(application);
        LifecycleCallback.register(this);
    }

    @Override
    public void onStateChanged(HookState state) {
        if (state == HookState.LAUNCH) {
            startupTimer.markLaunch();
        } else {
            startupTimer.updateState(state);
        }
    }

    // The tracker measures the first frame from onActivityStart and watches draw/focus from onActivityStop on.
    @Override
    public void onCreate(Activity activity) {
        tracker.onActivityStart(activity);
    }

    @Override
    public void onStart(Activity activity) {
        foregroundTimer.enter();
    }

    @Override
    public void onResume(Activity activity) {
        tracker.onActivityStop(activity);
    }

    @Override
    public void onStop(Activity activity) {
        foregroundTimer.exit();
    }

    @Override
    public void onDestroy(Activity activity) {
        tracker.onActivityDestroyed(activity);
    }

    /** 一个 Activity 画出首帧 */
    @Override
    public void report(ActivityTracker.ActivityRecord record) {
        if (!startupTimer.isFinished()) {
            startupTimer.onActivity(record);
            if (!startupTimer.isExpired()) {
                startupTimer.complete();
            }
        }
        foregroundTimer.onEvent(record);
        foregroundTimer.flushPending();
    }

    @Override
    public void onPhase(Phase phase) {
        if (phase == Phase.END) {
            startupTimer.complete();
        }
    }

    @Override
    public void addSpan(String name, String extra, long startUptimeMs, long endUptimeMs) {
        try {
            JSONObject span = new JSONObject();
            span.put(StringDecoder._se_v1("").intern(), name);
            span.put(StringDecoder._se_v1("").intern(), extra);
            span.put(StringDecoder._se_v1("").intern(), startUptimeMs);
            span.put(StringDecoder._se_v1("").intern(), endUptimeMs);
            synchronized (spanList) {
                spanList.add(span);
            }
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, t);
        }
    }

    @Override
    public LaunchChecker.ResultCode checkActivity(ActivityTracker.ActivityRecord record) {
        return filter.check(record.activityName);
    }

    @Override
    public void reportLaunch(String type, long startUptimeMs, long costMs, long startWallMs) {
        upload(type, startUptimeMs, costMs, startWallMs);
    }

    @Override
    public HookState getHookState() {
        return startupTimer.getState();
    }

    @Override
    public void updateStage(Stage stage) {
    }

    @Override
    public void reportDuration(String type, long startUptimeMs, long costMs, long startWallMs) {
        upload(type, startUptimeMs, costMs, startWallMs);
    }

    public final void upload(String type, long startUptimeMs, long costMs, long startWallMs) {
        try {
            JSONObject result = new JSONObject();
            result.put(StringDecoder._se_v1("").intern(), type);
            result.put(StringDecoder._se_v1("").intern(), startUptimeMs);
            result.put(StringDecoder._se_v1("").intern(), costMs);
            result.put(StringDecoder._se_v1("").intern(), startWallMs);
            result.put(StringDecoder._se_v1("").intern(), new JSONArray(tags));
            synchronized (spanList) {
                result.put(StringDecoder._se_v1("").intern(), new JSONArray(spanList));
            }
            results.add(result);

            String bizMethod = StringDecoder._se_v1("").intern();
            JSONObject reportJson = JsonBuilder2.build(BaseInfo.app, StringDecoder._se_v1("").intern(), bizMethod, BaseInfo.userMeta);
            if (reportJson == null) {
                return;
            }
            JSONObject attributes = JsonBuilder2.create();
            attributes.put(StringDecoder._se_v1("").intern(), AppInfo.obtainProcessName(BaseInfo.app));
            reportJson.put(StringDecoder._se_v1("").intern(), attributes);
            reportJson.put(StringDecoder._se_v1("").intern(), result);
            ReporterMachine.INSTANCE.reportNow(new ReportData(BaseInfo.userMeta.uin, 1, bizMethod, reportJson), null);
        } catch (Throwable t) {
            Logger.INSTANCE.exception(TAG, t);
        }
    }
}
