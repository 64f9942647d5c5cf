/*
 * Creates CacheStrategy implementations, either through a dedicated method or from an integer type
 * code. The two static fields are not read or written by the methods here.
 */
package com.tencent.bugly.proguard;

/**
 * 按类型创建 CacheStrategy
 */
public class StrategyFactory {

    public static DefaultCacheStrategy defaultStrategy = null;

    public static ZipCompressor alternateStrategy = null;

    public static CacheStrategy createDefault() {
       return new DefaultCacheStrategy();
    }

    public static CacheStrategy createAlternate() {
        return new ZipCompressor();
    }

    /**
     * 根据类型创建策略
     * 1 ZipCompressor
     * 2 DefaultCacheStrategy
     * @param type 策略类型
     * @return 其他类型返回 null
     */
    public static CacheStrategy createForType(int type) {
        // Any other code, for example 0 or 3, returns null, so callers must check for it.
        switch (type){
            case 1:return new ZipCompressor();
            case 2:return new DefaultCacheStrategy();
        }
        return null;
    }


}
