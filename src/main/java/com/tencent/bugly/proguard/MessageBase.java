package com.tencent.bugly.proguard;

/**
 * 采集结果的公共部分：结果码（pageType）与附带的文本（json）
 */
public class MessageBase {
    public int pageType;
    public String json;
}
