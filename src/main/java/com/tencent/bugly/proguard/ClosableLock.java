package com.tencent.bugly.proguard;

import java.util.concurrent.locks.ReentrantLock;

/**
 * 可在 try-with-resources / use 中使用的锁：lock() 加锁，返回的对象 close 时解锁
 */
public class ClosableLock {
    public final ReentrantLock reentrantLock = new ReentrantLock();
    public final Unlocker unlocker = new Unlocker();

    public Unlocker lock() {
        reentrantLock.lock();
        return unlocker;
    }

    public final class Unlocker implements AutoCloseable {
        @Override
        public void close() {
            reentrantLock.unlock();
        }
    }
}
