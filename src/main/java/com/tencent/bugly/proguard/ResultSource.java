package com.tencent.bugly.proguard;

/**
 * 按路径读出一份采集结果的来源
 */
public interface ResultSource {
    boolean isEnabled();

    ResultMessage load(String path);

    /** 结果类型，写进每个结果的 code */
    int getType();
}
