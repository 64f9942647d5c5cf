package com.tencent.bugly.proguard;

/**
 * 配置请求：fetch 发出请求后，getResultCode 为 1（取到新配置）、2（应答无新配置）或 3（请求失败），getResponse 为应答
 */
public interface HttpConnection {
    int RESULT_OK = 1;
    int RESULT_NO_CONFIG = 2;
    int RESULT_FAILED = 3;

    void fetch(AppMeta appMeta);

    int getResultCode();

    TimingRecord getResponse();
}
