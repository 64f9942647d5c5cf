package com.tencent.bugly.proguard;

import com.tencent.rmonitor.base.plugin.listener.MonitorListenerMng;

/**
 * 把某一类型的回调登记到对应的 MonitorListenerMng；类型不符的对象不登记
 */
public class ListenerHolder<T> implements ListenerSlot {
    public final Class<T> type;
    public final MonitorListenerMng<T> manager;

    public ListenerHolder(Class<T> type, MonitorListenerMng<T> manager) {
        this.type = type;
        this.manager = manager;
    }

    @Override
    public boolean addListener(Object listener) {
        if (!type.isInstance(listener)) {
            return false;
        }
        manager.addListener(type.cast(listener));
        return true;
    }
}
