package com.tencent.bugly.proguard;

import android.webkit.JavascriptInterface;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 注入 WebView 的 JS 接口：页面里的 JS 异常作为自定义错误上报；每个 WebView 只建一个
 */
public class JsErrorReporter {
    private static final Map<Object, JsErrorReporter> REPORTERS = new WeakHashMap<>();
    public final SdkInfoRecorder.WebViewHost host;

    public JsErrorReporter(SdkInfoRecorder.WebViewHost host) {
        this.host = host;
    }

    public static synchronized JsErrorReporter createIfNew(SdkInfoRecorder.WebViewHost host) {
        Object key = host.getDescription() == null ? host : host.getDescription();
        if (REPORTERS.containsKey(key)) {
            return null;
        }
        JsErrorReporter reporter = new JsErrorReporter(host);
        REPORTERS.put(key, reporter);
        return reporter;
    }

    @JavascriptInterface
    public void printInfo(String message) {
        LogHelper.info(message);
    }

    @JavascriptInterface
    public void reportJSException(String name, String message, String stack) {
        CrashReporter.reportCrash(Thread.currentThread(), 8, name, message, stack, null);
    }
}
