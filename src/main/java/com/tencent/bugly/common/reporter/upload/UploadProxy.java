package com.tencent.bugly.common.reporter.upload;

import android.content.Context;

import com.tencent.bugly.common.reporter.IReporter;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.proguard.RecordBuffer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;

/**
 * JSON 上报通道：正文与附件（Base64）POST 到上报地址，地址带 appId、时间戳和签名参数
 */
public class UploadProxy implements IReporter {
    public static final int TIMEOUT_MS = 15000;
    public final Context context;
    public final String appId;

    public UploadProxy(Context context, String appId) {
        this.context = context;
        this.appId = appId == null ? "" : appId;
    }

    /** URL 参数：appId、时间戳、MD5(appId + 时间戳 + 正文) */
    public String getMD5Params(ReportData reportData) {
        long timestamp = System.currentTimeMillis();
        String body = buildBody(reportData);
        return "?appid=" + appId + "&timestamp=" + timestamp + "&sign=" + md5(appId + timestamp + body);
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public String buildBody(ReportData reportData) {
        try {
            JSONObject body = new JSONObject(reportData.params.toString());
            RecordBuffer attachment = reportData.attachment;
            if (attachment != null && !attachment.getRecords().isEmpty()) {
                JSONArray array = new JSONArray();
                for (RecordBuffer.Record record : attachment.getRecords()) {
                    JSONObject item = new JSONObject();
                    item.put("name", record.tag);
                    item.put("type", record.type);
                    item.put("data", record.data == null ? ""
                            : android.util.Base64.encodeToString(record.data, android.util.Base64.NO_WRAP));
                    array.put(item);
                }
                body.put("attachments", array);
            }
            return body.toString();
        } catch (Exception e) {
            return reportData.params.toString();
        }
    }

    @Override
    public boolean reportFile(ReportData reportData, String url, IReporter.ReportCallback callback) {
        HttpURLConnection connection = null;
        try {
            byte[] body = buildBody(reportData).getBytes("UTF-8");
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json");
            OutputStream out = connection.getOutputStream();
            out.write(body);
            out.close();
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[1024];
                int n;
                while ((n = in.read(buf)) != -1) {
                    response.write(buf, 0, n);
                }
                in.close();
            }
            boolean success = code == HttpURLConnection.HTTP_OK;
            reportData.checkAndDelFiles(success);
            if (callback != null) {
                if (success) {
                    callback.onSuccess(code, body.length);
                } else {
                    callback.onFailure(code, response.toString("UTF-8"), 0, body.length);
                }
            }
            return success;
        } catch (Exception e) {
            if (callback != null) {
                callback.onFailure(-1, String.valueOf(e), 0, 0);
            }
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
