package com.tencent.bugly.proguard;

/**
 * 异步数据库操作的结果回调
 */
public interface Callback {
    void onResult(Object result);
}
