/*
 * Adds custom data and the lifecycle operation log to outgoing reports. Both report paths first
 * get or create one nested JSON object inside the report's params through getParamsObject, then
 * write into it. For custom data, a registered collector list is chosen. Each collector in it
 * fills the result of cloning the default custom data. When no collectors are registered or the
 * clone fails, the default object itself is written. The collector lists live in ListenerManager,
 * so what gets attached depends on what other code has registered there.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.reporter.data.ReportData;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollector;
import com.tencent.rmonitor.base.plugin.listener.ICustomDataCollectorForIssue;
import com.tencent.rmonitor.base.plugin.listener.ListenerManager;
import com.tencent.rmonitor.base.plugin.listener.MonitorListenerMng;
import com.tencent.rmonitor.common.lifecycle.LifecycleCallback;
import com.tencent.rmonitor.common.logger.Logger;
import com.tencent.rmonitor.custom.CustomData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomDataReporter {
    public static final String TAG = "";

    /**
     * Holder idiom: INSTANCE is created when this nested class is first initialized, which happens
     * on the first getInstance call.
     */
    public static class SingletonHolder {
        public static final CustomDataReporter INSTANCE = new CustomDataReporter();

        public static CustomDataReporter getInstance() {
            return INSTANCE;
        }
    }

    public static CustomDataReporter getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Shared default from AppInfo2. The collect methods clone it before handing it to collectors,
     * and fillCustomData falls back to it directly.
     */
    public CustomData getDefaultCustomData() {
        return AppInfo2.getCustomData();
    }

    /**
     * Returns null when no issue collectors are registered. Otherwise every collector, in list
     * order, adds to one clone of the default data. If clone throws, null is returned. If a
     * collector throws, the loop stops and the partly filled clone is returned; either failure is
     * only logged at debug level.
     */
    public final CustomData collectIssueData(String pluginName, String sceneName) {
        MonitorListenerMng<ICustomDataCollectorForIssue> mng = ListenerManager.customDataCollectorForIssue;
        ArrayList<ICustomDataCollectorForIssue> list = null;
        if (!mng.isEmpty()) {
            list = mng.getListenerList();
        }
        // The null check covers an empty manager, where the list is never fetched; the isEmpty
        // check covers an empty fetched list.
        if (list == null || list.isEmpty()) {
            return null;
        }
        CustomData collectedData = null;
        try {
            collectedData = getDefaultCustomData().clone();
            for (ICustomDataCollectorForIssue collector : list) {
                collector.collectCustomData(pluginName, sceneName, collectedData);
            }
        } catch (Throwable e) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return collectedData;
    }

    /**
     * Null data is ignored, and any Throwable from building or appending is dropped, so callers
     * never see a failure from here.
     */
    public void report(ReportData data) {
        if (data != null) {
            try {
                appendOperationLog(getParamsObject(data));
            } catch (Throwable th) {
            }
        }
    }

    /**
     * JSONObject.put replaces any value already under this key, so repeated calls keep only the
     * latest operation log. Null params does nothing.
     */
    public void appendOperationLog(JSONObject paramsObject) throws JSONException {
        if (paramsObject != null) {
            JSONArray operationLogs = LifecycleCallback.INSTANCE.getOperationLog();
            paramsObject.put(StringDecoder._se_v1("").intern(), operationLogs);
        }
    }

    /**
     * Needs non-null data with a non-empty plugin name. The scene passed on is whatever
     * SceneManager reports as the top scene or activity at call time.
     */
    public void reportPluginData(boolean fromCustomCollector, ReportData data) {
        if (data != null) {
            String pluginName = data.getPluginName();
            if (!TextUtils.isEmpty(pluginName)) {
                try {
                    JSONObject paramsObject = getParamsObject(data);
                    fillCustomData(fromCustomCollector, pluginName, SceneManager.getTopSceneOrActivity(), paramsObject);
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Order: pick the general collectors when fromCustomCollector is true, else the issue
     * collectors; fall back to the default data on null; write nothing if the data is empty. An
     * empty plugin name or null params makes the whole call a no-op.
     */
    public void fillCustomData(boolean fromCustomCollector, String pluginName, String topSceneName, JSONObject params) {
        if (!TextUtils.isEmpty(pluginName) && params != null) {
            String tag = StringDecoder._se_v1("").intern();
            if (Logger.verbos) {
                Logger.INSTANCE.v(tag, StringDecoder._se_v1("").intern() + pluginName + StringDecoder._se_v1("").intern() + topSceneName);
            }
            CustomData customData = null;
            if (fromCustomCollector) {
                customData = collectCustomData(pluginName, topSceneName);
            } else {
                customData = collectIssueData(pluginName, topSceneName);
            }
            // Null here means no collectors are registered or the clone failed, so the default
            // properties are still written.
            if (customData == null) {
                customData = getDefaultCustomData();
            }
            if (!customData.isEmpty()) {
                // Each part is written only when non-null. A JSONException on the first put skips
                // the second put as well.
                try {
                    JSONObject propertiesInJson = customData.getPropertiesInJson();
                    if (propertiesInJson != null) {
                        params.put(StringDecoder._se_v1("").intern(), propertiesInJson);
                    }
                    JSONObject categoryProperties = customData.getCategoryProperties();
                    if (categoryProperties != null) {
                        params.put(StringDecoder._se_v1("").intern(), categoryProperties);
                    }
                } catch (JSONException e) {
                    Logger.INSTANCE.d(tag, StringDecoder._se_v1("").intern() + e.getMessage());
                }
            }
        }
    }

    /**
     * Same as fillCustomData, with the scene taken from SceneManager at call time.
     */
    public void fillCustomDataForProcess(boolean fromCustomCollector, String pluginName, JSONObject params) {
        fillCustomData(fromCustomCollector, pluginName, SceneManager.getTopSceneOrActivity(), params);
    }

    /**
     * Same flow as collectIssueData, but over the general collector list, used when
     * fromCustomCollector is true.
     */
    public final CustomData collectCustomData(String pluginName, String sceneName) {
        MonitorListenerMng<ICustomDataCollector> mng = ListenerManager.customDataCollector;
        ArrayList<ICustomDataCollector> list = null;
        if (!mng.isEmpty()) {
            list = mng.getListenerList();
        }
        if (list == null || list.isEmpty()) {
            return null;
        }
        CustomData collectedData = null;
        try {
            collectedData = getDefaultCustomData().clone();
            for (ICustomDataCollector collector : list) {
                collector.collectCustomData(pluginName, sceneName, collectedData);
            }
        } catch (Throwable throwable) {
            Logger.INSTANCE.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern() + throwable.getMessage());
        }
        return collectedData;
    }

    /**
     * Get-or-create. optJSONObject yields null when the key is missing or holds a non-object, and
     * a fresh object then replaces it. The returned object is the one stored in params, so later
     * writes to it show up in the report. data.getParams() must not be null.
     */
    public final JSONObject getParamsObject(ReportData data) throws JSONException {
        JSONObject params = data.getParams();
        String key = StringDecoder._se_v1("").intern();
        JSONObject paramsObject = params.optJSONObject(key);
        if (paramsObject == null) {
            paramsObject = JsonBuilder2.create();
            params.put(key, paramsObject);
        }
        return paramsObject;
    }
}
