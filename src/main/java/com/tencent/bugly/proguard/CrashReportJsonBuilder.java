/*
 * Turns a CrashDetailBean into the JSON crash report and its attachments, and hands finished
 * reports to an upload dispatcher. buildCrashReport builds a single report: it fills a UserMeta
 * and calls buildCrashDetail and buildLogInfo, which call the smaller section builders. It then
 * lets JsonBuilder2.build create the top-level object and adds more fields to it.
 * uploadSingleCrash wraps that JSON and the buildAttachments output in a ReportData and queues a
 * CrashUploadTask, while uploadCrashes encodes a whole list through j3 and ue and sends it with
 * its own callback. Upload outcomes flow into reportUploadResult and markUploaded, and most
 * builders catch every Throwable and return whatever they had filled so far.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.meta.UserMeta;
import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.bugly.common.reporter.upload.UploadProxy;
import com.tencent.bugly.crashreport.common.strategy.StrategyBean;
import com.tencent.bugly.crashreport.crash.CrashDetailBean;
import com.tencent.rmonitor.common.logger.LogState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReportJsonBuilder {

    /**
     * 取分隔字符串的第二部分
     */
    public static String getSecondPart(String str) {
        // Null or empty input yields an empty string rather than null, and input that splits into
        // fewer than two pieces comes back unchanged.
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty pieces, so input that ends with the separator can give only one piece and be
        // returned whole.
        String[] strings = str.split(StringDecoder._se_v1("").intern());
        if (strings != null && strings.length >= 2) {
            // Only the second piece is kept, with every occurrence of a decoded substring removed;
            // pieces after the second are discarded.
            str = strings[1].replace(StringDecoder._se_v1("").intern(), "");
        }
        return str;
    }

    /**
     * 取分隔字符串的第一部分
     */
    public static String getFirstPart(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Uses the same separator as getSecondPart, so for a string without it, for example "abc",
        // both helpers return "abc".
        String[] strings = str.split(StringDecoder._se_v1("").intern());
        if (strings != null && strings.length >= 2) {
            str = strings[0];
        }
        return str;
    }

    /**
     * Writes one value from j3.d and three copied bean fields; org.json leaves out a key whose
     * value is null, and a failing put keeps the fields added before it.
     */
    public static JSONObject getAppInfoObject(CrashDetailBean bean) {
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder._se_v1("").intern(), j3.d(bean));
            json.put(StringDecoder._se_v1("").intern(), bean.w);
            json.put(StringDecoder._se_v1("").intern(), bean.x);
            json.put(StringDecoder._se_v1("").intern(), bean.y);
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return json;
    }

    /**
     * Merges three sources into one map, where later writes win: fixed UserMetaData entries, then
     * plugin name and label pairs, then non-empty preference cache values. Each entry then becomes
     * a two-field object. Because a HashMap backs it, the array order is not insertion order, and
     * a JSONException reaches the caller instead of being caught.
     */
    public static JSONArray buildDeviceInfoArray() throws JSONException {
        JSONArray jsonArray = new JSONArray();
        UserMetaData userMetaManager = UserMetaData.peekInstance();
        Map<String, String> deviceInfoMap = new HashMap<>();
        // Concatenating with an empty string turns the value into text, so a null reference would
        // be written as the text "null".
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), userMetaManager.getOsVersion() + "");
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), "");
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), userMetaManager.isLegacyMode() + "");
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), String.valueOf(userMetaManager.firstLaunch));
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), String.valueOf(userMetaManager.initialized));
        deviceInfoMap.put(StringDecoder._se_v1("").intern(), String.valueOf(userMetaManager.processInfo));
        List<DbTable> plugins = CrashInitializer.plugins;
        if (plugins != null) {
            // Plugins with a null name or a null label are skipped, and a plugin whose name
            // matches an earlier key replaces that value.
            for (DbTable plugin : plugins) {
                String key = plugin.name;
                if (key != null) {
                    String value = plugin.label;
                    if (value != null) {
                        deviceInfoMap.put(key, value);
                    }
                }
            }
        }
        Map<String, String> preferenceCache = userMetaManager.getPreferenceCache();
        if (preferenceCache != null) {
            for (Map.Entry<String, String> entry : preferenceCache.entrySet()) {
                // Null or empty preference values are skipped, so they cannot blank out a value
                // set above under the same key.
                if (!TextUtils.isEmpty(entry.getValue())) {
                    deviceInfoMap.put(entry.getKey(), entry.getValue());
                }
            }
        }
        Set<Map.Entry<String, String>> deviceInfoEntrySet = deviceInfoMap.entrySet();
        for (Map.Entry<String, String> entry : deviceInfoEntrySet) {
            JSONObject itemJson = new JSONObject();
            itemJson.put(StringDecoder._se_v1("").intern(), entry.getKey());
            itemJson.put(StringDecoder._se_v1("").intern(), entry.getValue());
            jsonArray.put(itemJson);
        }
        return jsonArray;
    }

    /**
     * Each entry of bean.I becomes an object with its value and the two parts of its key. A key
     * without the separator fills both part fields with the whole key, and a null map gives an
     * empty array.
     */
    public static JSONArray buildLibraryArray(CrashDetailBean bean) {
        JSONArray jsonArray = new JSONArray();
        try {
            Map<String, String> libMap = bean.I;
            if (libMap != null) {
                for (Map.Entry<String, String> entry : libMap.entrySet()) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put(StringDecoder._se_v1("").intern(), entry.getValue());
                    jsonObject.put(StringDecoder._se_v1("").intern(), getFirstPart(entry.getKey()));
                    jsonObject.put(StringDecoder._se_v1("").intern(), getSecondPart(entry.getKey()));
                    jsonArray.put(jsonObject);
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jsonArray;
    }

    /**
     * Copies bean.h0 into a new map with every key prefixed by the same decoded string, so
     * distinct keys stay distinct. A null or empty h0 gives an empty map, which buildCrashDetail
     * wraps in a JSONObject.
     */
    public static Map<String, String> buildUserDataMap(CrashDetailBean bean) {
        Map<String, String> dataMap = new HashMap<>();
        try {
            Map<String, String> customData = bean.h0;
            if (customData != null && customData.size() > 0) {
                for (Map.Entry<String, String> entry : bean.h0.entrySet()) {
                    String key = StringDecoder._se_v1("").intern() + entry.getKey();
                    dataMap.put(key, entry.getValue());
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return dataMap;
    }

    public static JSONObject buildStackInfo(CrashDetailBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            // bean.K is split with the same helpers as the library keys, so a K without the
            // separator is written to both part fields, and a null or empty K gives two empty
            // strings.
            jsonObject.put(StringDecoder._se_v1("").intern(), bean.z);
            jsonObject.put(StringDecoder._se_v1("").intern(), getFirstPart(bean.K));
            jsonObject.put(StringDecoder._se_v1("").intern(), getSecondPart(bean.K));
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jsonObject;
    }

    /**
     * Only entries whose key equals a decoded name, ignoring case, contribute. Their value is
     * split and read in pairs from index 1, so piece 0 is never written. A null or empty i0 gives
     * an empty array.
     */
    public static JSONArray buildExtraArray(CrashDetailBean bean) {
        JSONArray jArray = new JSONArray();
        try {
            Map<String, String> extraMap = bean.i0;
            if (extraMap != null && extraMap.size() > 0) {
                for (Map.Entry<String, String> entry : bean.i0.entrySet()) {
                    if (entry.getKey().equalsIgnoreCase(StringDecoder._se_v1("").intern())) {
                        String regex = StringDecoder._se_v1("").intern();
                        String[] regexArray = entry.getValue().split(regex);
                        // At least three pieces are needed. For example, pieces [p0,p1,p2,p3,p4]
                        // give the pairs (p1,p2) and (p3,p4), while [p0,p1,p2,p3] gives only
                        // (p1,p2) and drops p3.
                        if (regexArray != null && regexArray.length > 2) {
                            // 成对读取，跳过不完整的末项
                            for (int i = 1; i + 1 < regexArray.length; i += 2) {
                                JSONObject jObject = new JSONObject();
                                jObject.put(StringDecoder._se_v1("").intern(), regexArray[i]);
                                jObject.put(StringDecoder._se_v1("").intern(), regexArray[i + 1]);
                                jArray.put(jObject);
                            }
                        }
                    }
                }
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jArray;
    }

    public static JSONObject buildExceptionInfo(CrashDetailBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), bean.m0);
            jsonObject.put(StringDecoder._se_v1("").intern(), bean.n0);
            // The stored preference is read with an empty string passed as the fallback value.
            jsonObject.put(StringDecoder._se_v1("").intern(), ReportUtils.getPrefString(StringDecoder._se_v1("").intern(), ""));
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jsonObject;
    }

    public static JSONObject buildCrashDetail(CrashDetailBean bean) {
        // These three decoded keys are reused: lineKey and threadStackKey appear in both
        // threadJson and miscJson, and timeKey is the lookup key in h0 further down.
        String timeKey = StringDecoder._se_v1("").intern();
        String threadStackKey = StringDecoder._se_v1("").intern();
        String lineKey = StringDecoder._se_v1("").intern();
        // All fields are added to the object from JsonBuilder2.create, and
        // CrashBeanUtils.fillReport later adds more to that same object. The outer catch returns
        // the object filled up to the point of failure.
        JSONObject mJson = JsonBuilder2.create();
        try {
            JSONObject resourceJson = new JSONObject();
            JSONObject threadJson = new JSONObject();
            JSONObject miscJson = new JSONObject();
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.L);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.O);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.T);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.U);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.V);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.R);
            resourceJson.put(StringDecoder._se_v1("").intern(), bean.S);

            threadJson.put(lineKey, bean.P);
            threadJson.put(threadStackKey, bean.M);

            miscJson.put(lineKey, bean.Q);
            miscJson.put(threadStackKey, bean.N);

            // Each section builder catches its own errors, so a failing section is still added
            // here, empty or partly filled.
            mJson.put(StringDecoder._se_v1("").intern(), getAppInfoObject(bean));
            mJson.put(StringDecoder._se_v1("").intern(), "");
            mJson.put(StringDecoder._se_v1("").intern(), new JSONObject(buildUserDataMap(bean)));
            mJson.put(StringDecoder._se_v1("").intern(), buildExceptionInfo(bean));
            mJson.put(StringDecoder._se_v1("").intern(), buildExtraArray(bean));
            mJson.put(StringDecoder._se_v1("").intern(), bean.J);
            mJson.put(StringDecoder._se_v1("").intern(), bean.n);
            mJson.put(StringDecoder._se_v1("").intern(), resourceJson);
            mJson.put(StringDecoder._se_v1("").intern(), threadJson);
            mJson.put(StringDecoder._se_v1("").intern(), miscJson);
            mJson.put(StringDecoder._se_v1("").intern(), bean.b0 / 1000);
            mJson.put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getCachedFlag());
            mJson.put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().initialized);
            mJson.put(StringDecoder._se_v1("").intern(), bean.h);
            mJson.put(StringDecoder._se_v1("").intern(), bean.c0);
            mJson.put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().pendingReport);
            mJson.put(StringDecoder._se_v1("").intern(), bean.p);
            try {
                // q0 is parsed only when it is non-empty and the crash type c is 3. A parse
                // failure goes to the inner catch, which skips the time lookup below but still
                // lets fillReport run.
                if (!TextUtils.isEmpty(bean.q0) && bean.c == 3) {
                    mJson.put(StringDecoder._se_v1("").intern(), new JSONObject(bean.q0));
                }
                Map<String, String> customValues = bean.h0;
                // The h0 value under timeKey is copied only when that key exists and the
                // ActivityTracker2 instance reports it is enabled.
                if (customValues != null && customValues.containsKey(timeKey)
                        && ActivityTracker2.getInstance().isEnabled()) {
                    mJson.put(StringDecoder._se_v1("").intern(), bean.h0.get(timeKey));
                }
            } catch (Throwable e) {
                LogHelper.errorThrowable(e);
            }
            CrashBeanUtils.fillReport(mJson, bean);
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return mJson;
    }

    /**
     * Maps bean.c to one of three decoded names: 0 and 1 share the first, 3 has its own, and every
     * other value, including 2, gets the last.
     */
    public static String getCrashTypeName(CrashDetailBean bean) {
        int crashType = bean.c;
        if (crashType == 0 || crashType == 1) {
            return StringDecoder._se_v1("").intern();
        }
        if (crashType == 3) {
            return StringDecoder._se_v1("").intern();
        }
        return StringDecoder._se_v1("").intern();
    }

    /**
     * Turns the j3.a map into key and value objects. A JSONException from buildDeviceInfoArray is
     * caught here, so the list key is kept while the device key and the last key stay unset.
     */
    public static JSONObject buildCustomInfo(CrashDetailBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            Map<String, String> infoMap = j3.a(bean, UserMetaData.peekInstance(), false);
            JSONArray jsonArray = new JSONArray();
            if (infoMap != null) {
                for (Map.Entry<String, String> entry : infoMap.entrySet()) {
                    JSONObject itemJson = new JSONObject();
                    itemJson.put(StringDecoder._se_v1("").intern(), entry.getKey());
                    itemJson.put(StringDecoder._se_v1("").intern(), entry.getValue());
                    jsonArray.put(itemJson);
                }
            }
            jsonObject.put(StringDecoder._se_v1("").intern(), jsonArray);
            jsonObject.put(StringDecoder._se_v1("").intern(), buildDeviceInfoArray());
            jsonObject.put(StringDecoder._se_v1("").intern(), "");
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jsonObject;
    }

    /**
     * Groups the library list, stack info and custom info under one object; all three helpers
     * catch their own errors, so one failure still leaves the other sections in place.
     */
    public static JSONObject buildLogInfo(CrashDetailBean bean) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(StringDecoder._se_v1("").intern(), buildLibraryArray(bean));
            jsonObject.put(StringDecoder._se_v1("").intern(), buildStackInfo(bean));
            jsonObject.put(StringDecoder._se_v1("").intern(), buildCustomInfo(bean));
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }
        return jsonObject;
    }

    /**
     * Fills a UserMeta from bean fields and UserMetaData, builds the detail and log sections, and
     * only then creates the top-level object through JsonBuilder2.build. A failure before build
     * returns gives back the empty object created here. After that, fields already added are kept.
     */
    public static JSONObject buildCrashReport(Context context, CrashDetailBean bean) {
        UserMetaData userMetaManager = UserMetaData.getInstance(context);
        JSONObject crashReport = new JSONObject();
        try {
            UserMeta userMeta = new UserMeta();

            String uin = bean.v;
            // A null uin is stored as an empty string.
            userMeta.uin = uin == null ? "" : uin;
            userMeta.buildNumber = bean.m;
            userMeta.appId = userMetaManager.getPreferredId();
            userMeta.appVersion = bean.l;
            userMeta.sdkVersion = bean.k;

            userMeta.setModel(bean.j);
            userMeta.setUniqueID(bean.i);

            userMeta.setAppVersionMode(UserMetaManager2.getUserMeta().getAppVersionMode());

            JSONObject crashDetail = buildCrashDetail(bean);
            JSONObject mLogInfo = buildLogInfo(bean);

            crashReport = JsonBuilder2.build(context, getCrashTypeName(bean), StringDecoder._se_v1("").intern(), userMeta);
            // The same A value is written twice, once divided by 1000 and once unchanged.
            crashReport.put(StringDecoder._se_v1("").intern(), bean.A / 1000);
            crashReport.put(StringDecoder._se_v1("").intern(), bean.A);
            crashReport.put(StringDecoder._se_v1("").intern(), userMetaManager.processInfo);
            crashReport.put(StringDecoder._se_v1("").intern(), crashDetail);
            crashReport.put(StringDecoder._se_v1("").intern(), mLogInfo);

            crashReport.put(StringDecoder._se_v1("").intern(), bean.d);
            crashReport.put(StringDecoder._se_v1("").intern(), bean.e);
            // The e value is written under a second key only when it differs from the current
            // session id; TextUtils.equals treats two nulls as equal.
            if (!TextUtils.equals(SessionIdHelper.getSessionId(), bean.e)) {
                crashReport.put(StringDecoder._se_v1("").intern(), bean.e);
            }

            try {
                // getJSONObject throws if JsonBuilder2.build did not create these sub-objects. The
                // inner catch keeps that from discarding the detail and log fields already in the
                // report.
                JSONObject info = crashReport.getJSONObject(StringDecoder._se_v1("").intern());
                info.put(StringDecoder._se_v1("").intern(), SystemInfoUtil.getNetworkType(context));
                JSONObject tagJson = crashReport.getJSONObject(StringDecoder._se_v1("").intern());
                String tagKey = StringDecoder._se_v1("").intern();
                // 读取当前共享实例
                UserMetaData currentManager;
                // The shared instance is read while holding the UserMetaData class lock, the same
                // way uploadSingleCrash reads it.
                synchronized (UserMetaData.class) {
                    currentManager = UserMetaData.instance;
                }
                tagJson.put(tagKey, currentManager.getTag());
                crashReport.getJSONObject(StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getNativeProperties());
                crashReport.getJSONObject(StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), "");
                crashReport.getJSONObject(StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getOsVersion());
                crashReport.getJSONObject(StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getLaunchCount());
                crashReport.getJSONObject(StringDecoder._se_v1("").intern()).put(StringDecoder._se_v1("").intern(), UserMetaData.peekInstance().getLastSession());

                // opt returns null instead of throwing when the detail object lacks the decoded
                // key, so the log line cannot fail on a missing field.
                LogHelper.info(
                        bean.w
                                + StringDecoder._se_v1("").intern()
                                + bean.d
                                + StringDecoder._se_v1("").intern()
                                + crashDetail.opt(StringDecoder._se_v1("").intern()));
            } catch (Throwable e) {
                LogHelper.errorThrowable(e);
            }
        } catch (Throwable e) {
            LogHelper.errorThrowable(e);
        }

        return crashReport;
    }

    /**
     * 组装崩溃记录并提交上传
     */
    public static void uploadCrashes(
            final Context context,
            final StrategyManager strategyManager,
            final int reportType,
            rh dispatcher,
            final List<CrashDetailBean> crashBeanList,
            long delaySecond,
            final boolean disable,
            final boolean bl) {
        try {
            String uploadUrl = strategyManager.getStrategy().p;
            String reportPath = StrategyBean.x;
            // The whole list goes out as one encoded request. A null from j3.a, from the byte
            // encoding, or from the ReportInfo wrapper logs a warning and returns without sending
            // anything.
            ItemListStruct localStruct = j3.a(context, crashBeanList, UserMetaData.peekInstance());
            if (localStruct == null) {
                LogHelper.warn("");
                return;
            }

            byte[] encodeBytes = ue.a(localStruct);
            if (encodeBytes == null) {
                LogHelper.warn("");
                return;
            }

            ReportInfo reportInfo = ue.a(context, 830, disable, encodeBytes);
            if (reportInfo == null) {
                LogHelper.warn("");
                return;
            }
            // startTime is captured just before dispatch, so the callback measures the time from
            // here until the upload finishes.
            final long startTime = System.currentTimeMillis();
            final ResponseCallback responseCallback = new ResponseCallback() {

                @Override
                public void onUploadFinished(int type, RequestHeader2 header, long sentSize, long receivedSize, boolean success, String resultMessage, String tag, long timestamp) {
                    long calculatedTime = System.currentTimeMillis() - startTime;
                    String message = disable ? "" : "";
                    // Every bean in the list gets one result record, and then every bean has its
                    // counters updated and is stored with the success flag.
                    CrashReportJsonBuilder.reportUploadResult(crashBeanList, success, calculatedTime, message, resultMessage);
                    CrashReportJsonBuilder.markUploaded(success, crashBeanList);
                }

                @Override
                public void onUploadStart(int type) {
                }
            };

            // delaySecond and bl reach the dispatcher only when disable is true; otherwise the
            // other overload is called with false.
            if (disable) {
                dispatcher.a(reportType, reportInfo, uploadUrl, reportPath, responseCallback, delaySecond, bl);
            } else {
                dispatcher.a(reportType, reportInfo, uploadUrl, reportPath, responseCallback, false);
            }
        } catch (Throwable throwable) {
            LogHelper.error("", new Object[]{throwable.toString()});
            // The stack trace is printed only when logThrowable reports that it did not handle the
            // throwable.
            if (!LogHelper.logThrowable(LogState.ERROR, throwable)) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Builds one report, attaches the buildAttachments records and the current session id in a
     * ReportData, and queues a CrashUploadTask. ANR uploads pass true flags and the given delay,
     * while other uploads pass false flags and zero delay, so they ignore delaySecond.
     */
    public static void uploadSingleCrash(Context context, rh requestDispatcher, CrashDetailBean crashBean, long delaySecond, boolean isAnr) {
        String appId = UserMetaData.peekInstance().getPreferredId();
        UploadProxy uploadProxy = new UploadProxy(context, appId);
        JSONObject jsonObject = buildCrashReport(context, crashBean);
        UserMetaData currentManager;
        synchronized (UserMetaData.class) {
            currentManager = UserMetaData.instance;
        }
        ReportData reportData = new ReportData(currentManager.getSessionId(), 1, StringDecoder._se_v1("").intern(), jsonObject);
        reportData.updateAttachment(buildAttachments(context, crashBean));
        CrashUploadTask uploadTask = new CrashUploadTask(crashBean, uploadProxy, reportData, isAnr, context);

        if (isAnr)
            requestDispatcher.a(uploadTask, true, true, delaySecond);
        else
            requestDispatcher.a(uploadTask, false, false, 0L);
    }

    /**
     * A null or empty list does nothing. Crashes are queued one by one, and an exception from one
     * of them ends the loop, so later crashes in the list are not queued.
     */
    public static void uploadCrashList(Context context, rh requestDispatcher, List<CrashDetailBean> list, long delaySecond, boolean isAnr) {
        try {
            if (list != null && !list.isEmpty()) {
                for (CrashDetailBean crash : list) {
                    uploadSingleCrash(context, requestDispatcher, crash, delaySecond, isAnr);
                }
            }
        } catch (Throwable th) {
            LogHelper.errorThrowable(th);
        }
    }

    /**
     * Builds one record per bean whose type c maps to a non-empty name in j3.n and skips the
     * others. The batch is passed to the RecordCacheManager instance in one call, even when every
     * bean was skipped.
     */
    public static void reportUploadResult(List<CrashDetailBean> beanList, boolean success, long cost, String version, String errorMsg) {
        if (beanList == null || beanList.isEmpty())
            return;


        ArrayList<RecordCacheManager.ReportData2> reportList = new ArrayList<>();
        for (CrashDetailBean crash : beanList) {
            String crashTypeName = j3.n.get(crash.c);
            if (!TextUtils.isEmpty(crashTypeName)) {
                reportList.add(new RecordCacheManager.ReportData2(crash.d, crashTypeName, crash.A, success, cost, version, errorMsg));
            }
        }
        RecordCacheManager.InstanceHolder.getInstance().addRecords(reportList);
    }

    /**
     * 标记上报结果并保存崩溃记录
     */
    public static void markUploaded(boolean isUploaded, List<CrashDetailBean> list) {
        // Every bean is updated before any is stored, so ConfigManager.storeCrash sees the final u
        // and g values for the whole list.
        if (list != null && list.size() > 0) {
            Object[] flagArgs = new Object[]{isUploaded};
            LogHelper.debug(StringDecoder._se_v1("").intern(), flagArgs);

            Iterator<CrashDetailBean> iterator = list.iterator();
            while (iterator.hasNext()) {
                CrashDetailBean crash = iterator.next();
                Object[] beforeArgs = new Object[]{crash.d, crash.u, crash.g, crash.s};
                LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), beforeArgs);
                // Pre-increment: a bean with u = 2 ends with u = 3, and 3 is the value shown in
                // the after-log.
                int retryCount = ++crash.u;
                crash.g = isUploaded;
                Object[] afterArgs = new Object[]{crash.d, retryCount, crash.g, crash.s};
                LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), afterArgs);
            }

            for (CrashDetailBean crash : list) {
                ConfigManager.getInstance().storeCrash(crash);
            }

            Object[] sizeArgs = new Object[]{list.size()};
            LogHelper.log(LogState.DEBUG, StringDecoder._se_v1("").intern(), sizeArgs);
        }
        // The not-uploaded message is logged even when the list is null or empty.
        if (!isUploaded) LogHelper.infoMessage(StringDecoder._se_v1("").intern(), new Object[0]);
    }

    /**
     * Copies each PayloadMessage from j3.a into a Record, putting payload into data and message
     * into tag. The returned list is iterated without a null check, so j3.a must return a list.
     */
    public static RecordBuffer buildAttachments(Context content, CrashDetailBean crash) {
        RecordBuffer buffer = new RecordBuffer();
        List<PayloadMessage> messages = j3.a(crash, UserMetaData.peekInstance(), content, true);

        for (PayloadMessage message : messages) {
            RecordBuffer.Record record = new RecordBuffer.Record();
            record.data = message.payload;
            record.tag = message.message;
            record.type = message.type;
            buffer.records.add(record);
        }
        return buffer;
    }
}
