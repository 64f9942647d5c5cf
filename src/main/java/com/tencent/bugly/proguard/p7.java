/*
 * Bridges JavaScript errors from a WebView into the monitor's event reports. The static factory
 * a(WebViewHost) creates at most one reporter per host hash code and records the creating thread,
 * its stack and the host URL. The page then calls printLog or reportJSException through the
 * JavaScript interface. reportJSException drops a payload identical to the previous one and parses
 * the rest with a(String) into an n7. It then merges the error fields with the host map and the
 * captured stack, and reports the event against the creating thread.
 */
package com.tencent.bugly.proguard;

import android.webkit.JavascriptInterface;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.LogState;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class p7 {

    // hash codes of the hosts that already got a reporter
    public static HashSet<Integer> e = new HashSet<>();
    // digest of the last reported exception
    public String a = null;
    // thread that created this reporter
    public Thread b = null;
    // stack of that thread at creation
    public String c = null;
    /**
     * Host details built by b(WebViewHost), merged into each report after the error fields.
     */
    public Map<String, String> d = null;

    public static Map<String, String> b(SdkInfoRecorder.WebViewHost webViewHost) {
        HashMap<String, String> hashMap = new HashMap<>();
        // String concatenation turns a null URL into the text "null" rather than failing.
        String str = "" + webViewHost.getUrl();
        hashMap.put(StringDecoder._se_v1("").intern(), str);
        return hashMap;
    }

    public static void a(n7 jsErrorInfo, Thread thread, Map<String, String> map) {
        if (jsErrorInfo != null) {
            MonitorReporter.reportEventForThread(thread, jsErrorInfo.f, jsErrorInfo.g, jsErrorInfo.h, map);
        }
    }

    public static String a(Thread thread) {
        if (thread == null) {
            return null;
        }
        String internValue = StringDecoder._se_v1("").intern();
        StringBuilder sb = new StringBuilder(internValue);
        // Starts at index 2 to skip the innermost frames, and drops any frame whose text contains
        // the marker string. The result begins with the separator and has one after each kept
        // frame.
        for (int i = 2; i < thread.getStackTrace().length; i++) {
            StackTraceElement stackTraceElement = thread.getStackTrace()[i];
            String stackTraceElement2 = stackTraceElement.toString();
            if (!stackTraceElement2.contains(StringDecoder._se_v1("").intern())) {
                sb.append(stackTraceElement.toString());
                sb.append(internValue);
            }
        }
        return sb.toString();
    }

    public static p7 a(SdkInfoRecorder.WebViewHost webViewHost) {
        // A second request for the same host returns null, so each host is bridged once.
        if (webViewHost == null || e.contains(Integer.valueOf(webViewHost.hashCode()))) {
            return null;
        }
        p7 reporter = new p7();
        e.add(Integer.valueOf(webViewHost.hashCode()));
        // Captured on the thread calling the factory and later passed by reportJSException as the
        // thread of the report. JavaScript interface methods themselves run on a different thread.
        reporter.b = Thread.currentThread();
        reporter.c = a(reporter.b);
        reporter.d = b(webViewHost);
        return reporter;
    }

    @JavascriptInterface
    public void printLog(String str) {
        x4.f(StringDecoder._se_v1("").intern(), new Object[]{str});
    }

    @JavascriptInterface
    public void reportJSException(String str) {
        if (str == null) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        String digest = ReportUtils.digestHex(str.getBytes());
        String str2 = this.a;
        // Only the immediately previous payload is remembered. An error repeated back to back is
        // reported once, while the sequence A, B, A reports all three.
        if (str2 != null && str2.equals(digest)) {
            x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        this.a = digest;
        x4.f(StringDecoder._se_v1("").intern(), new Object[0]);
        n7 jsErrorInfo = a(str);
        if (jsErrorInfo == null) {
            x4.a(LogState.WARN, StringDecoder._se_v1("").intern(), new Object[0]);
            return;
        }
        Map<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.putAll(jsErrorInfo.a());
        // Order matters: host entries overwrite error entries with the same key, and the stack
        // entry is written last.
        linkedHashMap.putAll(this.d);
        String str3 = this.c;
        linkedHashMap.put(StringDecoder._se_v1("").intern(), str3);
        a(jsErrorInfo, this.b, linkedHashMap);
    }

    public final n7 a(String str) {
        String internValue = StringDecoder._se_v1("").intern();
        String internValue2 = StringDecoder._se_v1("").intern();
        String internValue3 = StringDecoder._se_v1("").intern();
        String internValue4 = StringDecoder._se_v1("").intern();
        String internValue5 = StringDecoder._se_v1("").intern();
        String internValue6 = StringDecoder._se_v1("").intern();
        String internValue7 = StringDecoder._se_v1("").intern();
        String internValue8 = StringDecoder._se_v1("").intern();
        String internValue9 = StringDecoder._se_v1("").intern();
        String internValue10 = StringDecoder._se_v1("").intern();
        String internValue11 = StringDecoder._se_v1("").intern();
        // A null or empty payload gives null without parsing.
        if (str == null || str.length() <= 0) {
            return null;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            n7 jsErrorInfo = new n7();
            // JSONObject.getString throws for a missing key, and the catch below turns that into a
            // null result, so each of these fields is required.
            jsErrorInfo.a = jSONObject.getString(StringDecoder._se_v1("").intern());
            if (jsErrorInfo.a == null) {
                return null;
            }
            jsErrorInfo.b = jSONObject.getString(StringDecoder._se_v1("").intern());
            if (jsErrorInfo.b == null) {
                return null;
            }
            jsErrorInfo.c = jSONObject.getString(StringDecoder._se_v1("").intern());
            if (jsErrorInfo.c == null) {
                return null;
            }
            jsErrorInfo.d = jSONObject.getString(StringDecoder._se_v1("").intern());
            if (jsErrorInfo.d == null) {
                return null;
            }
            jsErrorInfo.e = jSONObject.getString(StringDecoder._se_v1("").intern());
            if (jsErrorInfo.e == null) {
                return null;
            }
            jsErrorInfo.f = jSONObject.getString(StringDecoder._se_v1("").intern());
            // A type field equal to the excluded constant ends parsing with null.
            if (jsErrorInfo.f != null && !jsErrorInfo.f.equals(StringDecoder._se_v1("").intern())) {
                String string = jSONObject.getString(StringDecoder._se_v1("").intern());
                if (string == null) {
                    return null;
                }
                // Splits the field at the first separator: the part after it becomes h and the
                // part before becomes g. With no separator the error is dropped. If g holds the
                // second separator at a position above zero, only the text after it is kept. For g
                // = "p" + separator + "q" the result is "q", while a separator at position 0
                // leaves g unchanged.
                int indexOf = string.indexOf(StringDecoder._se_v1("").intern());
                if (indexOf < 0) {
                    x4.f(StringDecoder._se_v1("").intern());
                    return null;
                }
                jsErrorInfo.h = string.substring(indexOf + 1);
                jsErrorInfo.g = string.substring(0, indexOf);
                int indexOf2 = jsErrorInfo.g.indexOf(StringDecoder._se_v1("").intern());
                if (indexOf2 > 0) {
                    jsErrorInfo.g = jsErrorInfo.g.substring(indexOf2 + 1);
                }
                jsErrorInfo.i = jSONObject.getString(StringDecoder._se_v1("").intern());
                if (jsErrorInfo.f == null) {
                    return null;
                }
                jsErrorInfo.j = jSONObject.getLong(StringDecoder._se_v1("").intern());
                // Both numeric fields must be non-negative. getLong also throws when a value is
                // not a number, which ends in null.
                if (jsErrorInfo.j < 0) {
                    return null;
                }
                jsErrorInfo.k = jSONObject.getLong(StringDecoder._se_v1("").intern());
                if (jsErrorInfo.k < 0) {
                    return null;
                }
                x4.d(StringDecoder._se_v1("").intern());
                x4.d(internValue11 + jsErrorInfo.a);
                x4.d(internValue10 + jsErrorInfo.b);
                x4.d(internValue9 + jsErrorInfo.c);
                x4.d(internValue8 + jsErrorInfo.d);
                x4.d(internValue7 + jsErrorInfo.e);
                x4.d(internValue6 + jsErrorInfo.f);
                x4.d(internValue5 + jsErrorInfo.g);
                x4.d(internValue4 + jsErrorInfo.h);
                x4.d(internValue3 + jsErrorInfo.i);
                x4.d(internValue2 + jsErrorInfo.j);
                x4.d(internValue + jsErrorInfo.k);
                return jsErrorInfo;
            }
            return null;
        } catch (Throwable th) {
            // Any parse failure returns null, and the stack is printed unless x4.b returns true
            // for the throwable.
            if (!x4.b(th)) {
                th.printStackTrace();
            }
            return null;
        }
    }
}
