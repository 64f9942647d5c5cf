/*
 * Adds scene and custom data to crash records and builds the JSON sections sent with them.
 * b(CrashDetailBean) picks the data source by process id. The running process uses the live scene
 * and custom data, and any other process goes through qe with a fresh ne. Values are stored on the
 * bean as strings under fixed keys. The JSON builders read them back later, splitting list values
 * into arrays and parsing stored JSON objects.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.crashreport.crash.CrashDetailBean;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class g5 {
    /**
     * Returns null for null or empty text; otherwise each separated piece becomes one array
     * element. Because String.split drops trailing empty pieces, a trailing separator adds no
     * element.
     */
    public static JSONArray a(String text) {
        if (TextUtils.isEmpty(text)) {
            return null;
        }
        JSONArray array = new JSONArray();
        try {
            for (String part : text.split(StringDecoder._se_v1("").intern())) {
                array.put(part);
            }
        } catch (Throwable th) {
            x4.a(th);
        }
        return array;
    }

    public static void a(CrashDetailBean bean) {
        String scene = SceneManager.getInstance().getScene();
        if (!TextUtils.isEmpty(scene)) {
            bean.a(StringDecoder._se_v1("").intern(), scene);
        }
        a(bean, w3.a());
    }

    /**
     * The properties JSON is attached whenever it builds to a non-null object, while category
     * properties are attached only if the switch read by a() is on. A JSONException skips only the
     * first part.
     */
    public static void a(CrashDetailBean bean, com.tencent.rmonitor.custom.CustomData customData) {
        if (bean == null || customData == null) {
            return;
        }
        boolean enabled = a();
        JSONObject first;
        try {
            first = customData.getPropertiesInJson();
        } catch (JSONException ignored) {
            first = null;
        }
        JSONObject second = enabled ? customData.getCategoryProperties() : null;
        if (first != null) {
            bean.a(StringDecoder._se_v1("").intern(), first.toString());
        }
        if (second != null) {
            bean.a(StringDecoder._se_v1("").intern(), second.toString());
        }
    }

    public static void a(CrashDetailBean bean, String processId) {
        ne store = new ne();
        a(bean, w3.a(qe.a.a().a(processId, store)));
    }

    /**
     * Copies a stored list value from the bean into object as an array. An empty or missing value
     * leaves object unchanged.
     */
    public static void a(CrashDetailBean bean, JSONObject object, String sourceKey, String targetKey) throws JSONException {
        JSONArray array = a(bean.a(sourceKey));
        if (array != null) {
            object.put(targetKey, array);
        }
    }

    /**
     * Merges keys from a JSON string stored on the bean into the nested object under key, without
     * overwriting keys already there. A malformed string is ignored, but the nested object is
     * still written back, created empty if it was absent.
     */
    public static void a(JSONObject extraJson, CrashDetailBean bean) {
        String key = StringDecoder._se_v1("").intern();
        try {
            JSONObject merged = extraJson.optJSONObject(key);
            if (merged == null) {
                merged = new JSONObject();
            }
            String value = bean.a(StringDecoder._se_v1("").intern());
            if (!TextUtils.isEmpty(value)) {
                try {
                    JSONObject source = new JSONObject(value);
                    Iterator<String> keys = source.keys();
                    while (keys.hasNext()) {
                        String next = keys.next();
                        if (!merged.has(next)) {
                            merged.put(next, source.getString(next));
                        }
                    }
                } catch (Throwable ignored) {
                }
            }
            extraJson.put(key, merged);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false unless the registered config is an f3, in which case its b() flag decides.
     */
    public static boolean a() {
        Object config = com.tencent.rmonitor.base.config.ConfigRegistry.getInstance().getConfig(StringDecoder._se_v1("").intern());
        if (config instanceof f3) {
            return ((f3) config).b();
        }
        return false;
    }

    /**
     * A bean with no process id is left untouched.
     */
    public static void b(CrashDetailBean bean) {
        if (bean == null || TextUtils.isEmpty(bean.e)) {
            return;
        }
        String processId = bean.e;
        if (TextUtils.equals(processId, ch.d())) {
            a(bean);
            return;
        }
        a(bean, processId);
    }

    /**
     * Any put can throw, and the first failure skips the steps after it, but the log call still
     * runs.
     */
    public static void b(JSONObject namesJson, CrashDetailBean bean) {
        if (namesJson == null || bean == null) {
            return;
        }
        try {
            namesJson.put(StringDecoder._se_v1("").intern(), d(bean));
            namesJson.put(StringDecoder._se_v1("").intern(), c(bean));
            a(namesJson, bean);
        } catch (Throwable ignored) {
        }
        x4.a(StringDecoder._se_v1("").intern(), new Object[]{bean.e});
    }

    /**
     * Starts from the stored JSON string when it parses, and from an empty object otherwise, then
     * adds up to three array fields. A failure in one copy skips the copies after it, and the
     * partial object is returned.
     */
    public static JSONObject c(CrashDetailBean bean) {
        JSONObject extraJson;
        if (bean == null) {
            return new JSONObject();
        }
        String value = bean.a(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(value)) {
            try {
                extraJson = new JSONObject(value);
            } catch (JSONException ignored) {
                extraJson = null;
            }
        } else {
            extraJson = null;
        }
        if (extraJson == null) {
            extraJson = new JSONObject();
        }
        try {
            a(bean, extraJson, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            a(bean, extraJson, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
            a(bean, extraJson, StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } catch (Throwable ignored) {
        }
        x4.a(StringDecoder._se_v1("").intern(), new Object[]{bean.e});
        return extraJson;
    }

    /**
     * Maps a missing value to the empty string, so the caller never puts null.
     */
    public static String d(CrashDetailBean bean) {
        String value = bean.a(StringDecoder._se_v1("").intern());
        return value == null ? "" : value;
    }
}
