package com.tencent.bugly.proguard;

/**
 * 配置请求结果（请求参数与应答）的持久存储
 */
public interface DataStore {
    ConfigPair load();

    boolean writeToPreferences(ConfigPair pair);
}
