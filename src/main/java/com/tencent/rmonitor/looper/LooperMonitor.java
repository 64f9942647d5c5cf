package com.tencent.rmonitor.looper;

import android.os.Looper;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.proguard.LooperMonitor2;
import com.tencent.bugly.proguard.SampleConfig;
import com.tencent.rmonitor.base.plugin.monitor.QAPMMonitorPlugin;
import com.tencent.rmonitor.common.logger.Logger;

/**
 * 主线程卡顿插件：开启时监听主线程 Looper 的消息分发（LooperMonitor2：采栈、判定、上报），关闭时停止。
 * 子线程的卡顿追踪由 LooperPlugin（ui 跟随它的开关）负责。
 */
public class LooperMonitor extends QAPMMonitorPlugin {
    public LooperMonitor2 monitor = null;

    @Override
    public synchronized void start() {
        String tag = StringDecoder._se_v1("").intern();
        if (!LooperConfig.INSTANCE.isCanCollect(StringDecoder._se_v1("").intern())) {
            Logger.INSTANCE.i(tag, StringDecoder._se_v1("").intern());
            return;
        }
        if (monitor == null) {
            monitor = new LooperMonitor2(Looper.getMainLooper(), new SampleConfig());
            monitor.start();
        }
    }

    @Override
    public synchronized void stop() {
        if (monitor != null) {
            monitor.stop();
            monitor = null;
        }
    }
}
