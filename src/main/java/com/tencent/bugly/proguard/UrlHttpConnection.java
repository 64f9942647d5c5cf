package com.tencent.bugly.proguard;

import java.net.URL;

import org.json.JSONObject;

/**
 * 配置请求：把请求参数（AppMeta 的 JSON）POST 到配置地址（JsonHttpRequest），应答 JSON 读进 TimingRecord
 */
public class UrlHttpConnection implements HttpConnection {
    public final URL url;
    public int resultCode = RESULT_FAILED;
    public final TimingRecord response = new TimingRecord();

    public UrlHttpConnection(URL url) {
        this.url = url;
    }

    @Override
    public void fetch(AppMeta appMeta) {
        resultCode = RESULT_FAILED;
        response.reset();
        JSONObject request = appMeta == null ? null : appMeta.toJson();
        JsonHttpRequest http = new JsonHttpRequest(url, request == null ? new JSONObject() : request);
        http.request();
        if (http.response == null) {
            return;
        }
        response.fromJson(http.response);
        resultCode = response.extras != null ? RESULT_OK : RESULT_NO_CONFIG;
    }

    @Override
    public int getResultCode() {
        return resultCode;
    }

    @Override
    public TimingRecord getResponse() {
        return response;
    }
}
