package com.tencent.rfix.lib.listener;

import com.tencent.rfix.lib.RFixListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件广播器
 */
public class ListenerManager2 {

    private final List<RFixListener> listeners = new CopyOnWriteArrayList<>();

    public void add(RFixListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void remove(RFixListener listener) {
        listeners.remove(listener);
    }

    public void dispatch(int eventType, int code, Object data) {
        for (RFixListener listener : listeners) {
            listener.onEvent(eventType, code, data);
        }
    }

    public void notifyListeners(int eventType, int code, Object data) {
        dispatch(eventType, code, data);
    }
}
