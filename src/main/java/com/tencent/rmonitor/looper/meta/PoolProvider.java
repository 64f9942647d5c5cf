package com.tencent.rmonitor.looper.meta;

import com.tencent.bugly.common.utils.RecyclablePool;

/**
 * 某类可复用对象的池
 */
public class PoolProvider {
    public final RecyclablePool pool;

    public PoolProvider(Class<? extends RecyclablePool.Recyclable> type, int capacity) {
        this.pool = new RecyclablePool(type, capacity);
    }
}
