package com.tencent.rmonitor.base.meta;

import com.tencent.bugly.common.utils.RecyclablePool;

import java.lang.ref.WeakReference;

/**
 * 一个被检测泄漏的对象：弱引用、检测编号、摘要与类名；可在对象池中复用
 */
public class InspectUUID extends RecyclablePool.Recyclable {
    public WeakReference<Object> weakObj;
    public String uuid;
    public String digest;
    public String className;

    @Override
    public void reset() {
        weakObj = null;
        uuid = null;
        digest = null;
        className = null;
    }

    @Override
    public String toString() {
        return className + "@" + uuid;
    }
}
