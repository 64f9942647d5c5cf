package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.IBaseListener;

import java.util.ArrayList;

/**
 * FD 泄漏采集过程的回调：onTrigger 触发采集，handle 每份采集结果，configure 采集请求，
 * collectStrings 附加到上报包的文件路径，onUpdate 进度，release 结束
 */
public interface FdLeakListener2 extends IBaseListener {
    void configure(FdCollectRequest request);

    ArrayList<String> collectStrings(int clusterId, int fdCount);

    void handle(int type, ResultMessage resultMessage);

    void onTrigger(int type);

    void release();

    void onUpdate(int type);
}
