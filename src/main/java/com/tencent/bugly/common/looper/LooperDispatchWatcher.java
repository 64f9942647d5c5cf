package com.tencent.bugly.common.looper;

import android.os.Looper;
import android.os.SystemClock;
import android.util.Printer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 通过 Looper 的消息日志感知每条消息的分发开始与结束，转给已注册的监听者
 */
public class LooperDispatchWatcher implements Printer {
    public static final Companion Companion = new Companion();
    private static final Map<Looper, LooperDispatchWatcher> WATCHERS = new ConcurrentHashMap<>();

    private final CopyOnWriteArrayList<ILooperDispatchListener> listeners = new CopyOnWriteArrayList<>();
    private boolean dispatching = false;
    private long dispatchStart = 0L;

    public static class Companion {
        public void register(Looper looper, ILooperDispatchListener listener) {
            LooperDispatchWatcher watcher = WATCHERS.get(looper);
            if (watcher == null) {
                watcher = new LooperDispatchWatcher();
                WATCHERS.put(looper, watcher);
                looper.setMessageLogging(watcher);
            }
            watcher.listeners.addIfAbsent(listener);
        }

        public void unregister(Looper looper, ILooperDispatchListener listener) {
            LooperDispatchWatcher watcher = WATCHERS.get(looper);
            if (watcher == null) {
                return;
            }
            watcher.listeners.remove(listener);
            if (watcher.listeners.isEmpty()) {
                looper.setMessageLogging(null);
                WATCHERS.remove(looper);
            }
        }
    }

    /** 日志以 '>' 开头表示开始分发，以 '<' 开头表示分发结束 */
    @Override
    public void println(String line) {
        if (line == null || line.isEmpty()) {
            return;
        }
        boolean start = line.charAt(0) == '>';
        if (!start && line.charAt(0) != '<') {
            return;
        }
        if (start == dispatching) {
            return;
        }
        dispatching = start;
        long now = SystemClock.uptimeMillis();
        if (start) {
            dispatchStart = now;
        }
        for (ILooperDispatchListener listener : listeners) {
            if (!listener.isOpen()) {
                continue;
            }
            if (start) {
                listener.onDispatchStart(line, now);
            } else {
                listener.onDispatchEnd(line, now, now - dispatchStart);
            }
        }
    }
}
