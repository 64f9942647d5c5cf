package com.tencent.rmonitor.base.plugin.listener;

import java.util.ArrayList;

/**
 * 某一类监控回调的登记表
 */
public class MonitorListenerMng<T> {
    private final ArrayList<T> listeners = new ArrayList<>();

    public synchronized void addListener(T listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public synchronized void removeListener(T listener) {
        listeners.remove(listener);
    }

    public synchronized boolean isEmpty() {
        return listeners.isEmpty();
    }

    /** 当前登记的回调（副本，可在遍历时增删） */
    public synchronized ArrayList<T> getListenerList() {
        return new ArrayList<>(listeners);
    }

    /** 最先登记的回调；没有时为 null */
    public synchronized T getListener() {
        return listeners.isEmpty() ? null : listeners.get(0);
    }
}
