package com.tencent.bugly.proguard;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * 网络监控的 OkHttp 监听工厂：所有请求共用一个 NetworkEventListener（按 Call 记录），记录交给批量上报；start/stop 开关记录
 */
public class ListenerFactory implements EventListener.Factory {
    public final NetworkEventListener listener;

    public ListenerFactory(ReportBatchManager reporter) {
        this.listener = new NetworkEventListener(reporter);
    }

    public void start() {
        listener.enable();
    }

    public void stop() {
        listener.disable();
    }

    @Override
    public EventListener create(Call call) {
        return listener;
    }
}
