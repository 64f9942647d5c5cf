package com.tencent.bugly.proguard;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * ClientBuilder 放在拦截器链首位的 Bugly 拦截器（a 为唯一实例，按类型认出是否已装上）：请求原样交给链的下一环
 */
public class z1 implements Interceptor {
    public static final z1 a = new z1();

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
