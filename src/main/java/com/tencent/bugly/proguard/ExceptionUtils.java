/*
 * Helpers that turn crash details into report data. A throwable becomes its printed stack trace
 * text, and user and process metadata is copied onto a ReportData2. An error type, plus an
 * optional stack trace, is written into a crash JSONObject. putExceptionInfo gets its trace text
 * from stackTraceToString.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.utils.ProcessUtil;
import com.tencent.rmonitor.base.meta.BaseInfo;

import java.io.PrintWriter;
import java.io.StringWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ExceptionUtils
{
  public static String stackTraceToString(Throwable e)
  {
    String str = "";
    // A null throwable yields an interned decoded constant in place of a trace.
    if (e == null)
    {
      str = StringDecoder._se_v1("").intern();
      return str;
    }
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    e.printStackTrace(pw);
    // Flushing before toString makes sure everything the PrintWriter buffered has reached the
    // StringWriter.
    pw.flush();
    str = sw.toString();
    return str;
  }

  public static JSONObject getCrashJson()
  {
    return AppInfo2.getInstance().getExtraInfo();
  }

  public static void fillUserMeta(ReportData2 data)
  {
    // Most fields come from the shared static BaseInfo.userMeta, so they reflect whatever was set
    // there before this call.
    UserMeta userMeta = BaseInfo.userMeta;
    data.uin = userMeta.uin;
    Context context = SdkInfoRecorder.getContext();
    String currentProcessName = ProcessUtil.getProcessName(context);
    data.processName = currentProcessName;
    data.sessionId = SessionIdHelper.getSessionId();
    Context context2 = SdkInfoRecorder.getContext();
    data.processSessionId = SessionIdHelper.getSessionIdForProcess(context2);
    data.scene = SceneManager.getTopSceneOrActivity();
    String appVersion = userMeta.appVersion;
    data.appVersion = appVersion;
    data.appVersionMode = userMeta.getAppVersionMode();
    String buildNumber = userMeta.buildNumber;
    data.buildNumber = buildNumber;
    data.sdkVersion = userMeta.sdkVersion;
    data.deviceId = InfoProviderImpl.INSTANCE.getSerial();
  }

  public static void putExceptionInfo(JSONObject crash, String errorType, Exception e)
    throws JSONException
  {
    // Nothing is written when crash is null or errorType is null or empty; a null exception writes
    // only the type.
    if ((crash != null) && (!TextUtils.isEmpty(errorType)))
    {
      crash.put(StringDecoder._se_v1("").intern(), errorType);
      if (e != null)
      {
        String content = stackTraceToString(e);
        JSONObject contentObject = new JSONObject();
        contentObject.put(StringDecoder._se_v1("").intern(), content);
        // The trace is wrapped as one object inside a one-element array.
        JSONArray contentListObject = new JSONArray();
        contentListObject.put(contentObject);
        crash.put(StringDecoder._se_v1("").intern(), contentListObject);
      }
    }
  }
}
