package com.tencent.rmonitor.looper;

import org.json.JSONObject;

/**
 * 一次卡顿的检测结果：线程、耗时、场景、采集到的堆栈与采集开销
 */
public class MonitorInfo {
    /** 堆栈文本超过此长度时改用文件上报 */
    public static final int MAX_INLINE_STACK_LENGTH = 64 * 1024;

    private long threadId;
    private String threadName = "";
    private String scene = "";
    private boolean isAppInForeground = true;
    private long duration;
    private long lastStackRequestTime;
    private boolean isDetectedLongLag;
    private JSONObject fullStack;
    private int collectStackMsgCount;
    private long avgCollectStackMsgCost;
    private long avgCollectStackMsgDelay;
    private int quickTraceFlag;
    private final LagParam lagParam = new LagParam();

    public long getThreadId() {
        return threadId;
    }

    public void setThreadId(long threadId) {
        this.threadId = threadId;
    }

    public String getThreadName() {
        return threadName;
    }

    public void setThreadName(String threadName) {
        this.threadName = threadName;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public boolean isAppInForeground() {
        return isAppInForeground;
    }

    public void setAppInForeground(boolean isAppInForeground) {
        this.isAppInForeground = isAppInForeground;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getLastStackRequestTime() {
        return lastStackRequestTime;
    }

    public void setLastStackRequestTime(long lastStackRequestTime) {
        this.lastStackRequestTime = lastStackRequestTime;
    }

    public boolean isDetectedLongLag() {
        return isDetectedLongLag;
    }

    public void setDetectedLongLag(boolean isDetectedLongLag) {
        this.isDetectedLongLag = isDetectedLongLag;
    }

    public JSONObject getFullStack() {
        return fullStack;
    }

    public void setFullStack(JSONObject fullStack) {
        this.fullStack = fullStack;
    }

    public int getCollectStackMsgCount() {
        return collectStackMsgCount;
    }

    public void setCollectStackMsgCount(int collectStackMsgCount) {
        this.collectStackMsgCount = collectStackMsgCount;
    }

    public long getAvgCollectStackMsgCost() {
        return avgCollectStackMsgCost;
    }

    public void setAvgCollectStackMsgCost(long avgCollectStackMsgCost) {
        this.avgCollectStackMsgCost = avgCollectStackMsgCost;
    }

    public long getAvgCollectStackMsgDelay() {
        return avgCollectStackMsgDelay;
    }

    public void setAvgCollectStackMsgDelay(long avgCollectStackMsgDelay) {
        this.avgCollectStackMsgDelay = avgCollectStackMsgDelay;
    }

    public int getQuickTraceFlag() {
        return quickTraceFlag;
    }

    public void setQuickTraceFlag(int quickTraceFlag) {
        this.quickTraceFlag = quickTraceFlag;
    }

    public LagParam getLagParam() {
        return lagParam;
    }

    public boolean checkUseFileToTransStacks() {
        return fullStack != null && fullStack.toString().length() > MAX_INLINE_STACK_LENGTH;
    }

    /** 复制一份（卡顿参数一并复制），供异步上报使用 */
    public MonitorInfo copy() {
        MonitorInfo info = new MonitorInfo();
        info.threadId = threadId;
        info.threadName = threadName;
        info.scene = scene;
        info.isAppInForeground = isAppInForeground;
        info.duration = duration;
        info.lastStackRequestTime = lastStackRequestTime;
        info.isDetectedLongLag = isDetectedLongLag;
        info.fullStack = fullStack;
        info.collectStackMsgCount = collectStackMsgCount;
        info.avgCollectStackMsgCost = avgCollectStackMsgCost;
        info.avgCollectStackMsgDelay = avgCollectStackMsgDelay;
        info.quickTraceFlag = quickTraceFlag;
        info.lagParam.d = lagParam.d;
        info.lagParam.f = lagParam.f;
        return info;
    }
}
