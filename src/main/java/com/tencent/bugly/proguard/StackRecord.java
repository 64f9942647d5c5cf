/*
 * An abstract base that records, at construction, the creating thread's stack, its name, the
 * current time and the top scene. buildStackString keeps only the stack frames after two marker
 * frames, and toJson packs the basic fields, that stack text and the duration into one JSONObject.
 * The three reported flags let each kind of report be sent once per record.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import org.json.JSONObject;

/**
 * 卡顿采样记录的基类，包含了卡顿的基本信息，并提供了结构化为JSON的方法
 */
public abstract class StackRecord {
    public static final String TAG = "";

    // 创建时的调用栈
    public StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();

    //开始时间
    public long startTime = System.currentTimeMillis();

    //结束时间
    public long endTime = 0;

    //线程名
    public String threadName = Thread.currentThread().getName();

    //当前场景
    public String processName = SceneManager.getTopSceneOrActivity();

    // 是否是主线程消息
    public boolean isMainThread = false;

    // 是否完成
    public boolean isFinished = false;

    public boolean isDropped = false;

    /**
     * 返回当前卡顿的执行时间，未结束时以传入的时间计算
     */
    public long getDurationMs(long time) {
        // endTime > 0 marks the record as finished. With startTime 1000 and endTime 0, a time of
        // 1500 gives 500; once endTime is 1800, the result is 800 whatever time is passed.
        return endTime > 0 ? (endTime - startTime) : (time - startTime);
    }

    /**
     * Frames are skipped until both marker prefixes have been seen, and the frame that completes
     * the pair is not appended. Frames X, M1, Y, M2, Z give only Z plus the separator. If either
     * marker never appears, the result is empty.
     */
    public final String buildStackString() {
        // 构建栈字符串数据
        StringBuilder data = new StringBuilder();
        if (stackTrace != null) {
            boolean find = false;

            boolean findParent = false;

            for (StackTraceElement element : stackTrace) {
                // 两个标记栈帧都出现之后，才记录其后的栈帧
                if (!find || !findParent) {
                    String tag = element.toString();
                    if (tag.startsWith(
                            StringDecoder._se_v1("")
                                    .intern())) {
                        findParent = true;
                    }
                    if (tag.startsWith(
                            StringDecoder._se_v1("").intern())) {
                        find = true;
                    }
                } else {
                    data.append(element).append(
                            StringDecoder._se_v1("").intern());
                }
            }
        }

        return data.toString();
    }

    /**
     * endTime is used only for the duration of an unfinished record. Any Throwable is logged and
     * an empty JSONObject is returned instead.
     */
    public JSONObject toJson(long endTime) {
        try {
            // 第一楞：处理基本数据
            JSONObject data = new JSONObject();
            data.put(
                    StringDecoder._se_v1("").intern(), processName);
            data.put(
                    StringDecoder._se_v1("").intern(), startTime);
            // 第二楞：栈数据
            data.put(
                    StringDecoder._se_v1("").intern(), buildStackString());
            // 第三楞：耗时
            data.put(
                    StringDecoder._se_v1("")
                            .intern(), getDurationMs(endTime));
            // 第四楞：线程名称
            data.put("", threadName);

            return data;
        } catch (Throwable e) {
            Logger.INSTANCE.exception(
                    StringDecoder._se_v1("")
                            .intern(), e);
        }

        return new JSONObject();
    }

    // 已计入次数 / 超时 / 耗时的上报（IntervalTracker 各报一次）
    public boolean countReported = false;

    public boolean timeoutReported = false;

    public boolean durationReported = false;
}
