package com.tencent.bugly.common.utils;

import java.util.ArrayDeque;

/**
 * 可复用对象的池：取时优先复用归还的对象，没有时新建；归还时清空，池满则丢弃
 */
public class RecyclablePool {
    private final Class<? extends Recyclable> type;
    private final int capacity;
    private final ArrayDeque<Recyclable> free = new ArrayDeque<>();

    public RecyclablePool(Class<? extends Recyclable> type, int capacity) {
        this.type = type;
        this.capacity = capacity;
    }

    public synchronized Recyclable obtain(Class<? extends Recyclable> wanted) {
        Recyclable item = free.poll();
        if (item != null) {
            return item;
        }
        try {
            return (wanted != null ? wanted : type).newInstance();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void recycle(Recyclable item) {
        if (item == null) {
            return;
        }
        item.reset();
        if (free.size() < capacity) {
            free.push(item);
        }
    }

    /** 池中对象：归还时清空自己 */
    public abstract static class Recyclable {
        public abstract void reset();
    }
}
