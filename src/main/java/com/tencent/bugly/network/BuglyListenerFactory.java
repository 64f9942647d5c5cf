package com.tencent.bugly.network;

import com.tencent.bugly.proguard.HttpTrafficEventListener;

import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.Call;
import okhttp3.EventListener;

/**
 * OkHttp 的事件监听工厂（ClientBuilder 装上）：每次请求给一个记流量的监听者，
 * 它把事件转给登记的监听工厂（监控插件加入、移除）所给的监听者；登记多个时转给先登记的那个
 */
public class BuglyListenerFactory implements EventListener.Factory {
    private static final BuglyListenerFactory INSTANCE = new BuglyListenerFactory();

    private final CopyOnWriteArrayList<EventListener.Factory> factories = new CopyOnWriteArrayList<>();

    public static BuglyListenerFactory getInstance() {
        return INSTANCE;
    }

    public void addFactory(EventListener.Factory factory) {
        if (factory != null) {
            factories.addIfAbsent(factory);
        }
    }

    public void removeFactory(EventListener.Factory factory) {
        factories.remove(factory);
    }

    @Override
    public EventListener create(Call call) {
        for (EventListener.Factory factory : factories) {
            EventListener listener = factory.create(call);
            if (listener != null) {
                return new HttpTrafficEventListener(listener);
            }
        }
        return new HttpTrafficEventListener();
    }
}
