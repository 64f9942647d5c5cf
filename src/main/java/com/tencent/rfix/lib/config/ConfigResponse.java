/*
 * Parses a remote JSON config body once, in the constructor, into a list of patch entries and a
 * map of string extras. findPatch picks the entry whose model list contains the device channel id,
 * and otherwise falls back to the first entry. getJoinedValue splits one extra value, trims the
 * pieces, drops blank ones and joins the rest with a separator. The constructor throws
 * JSONException when content is not a JSON object. Missing or mistyped sections leave the
 * collections empty rather than failing.
 */
package com.tencent.rfix.lib.config;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.log.RFixLog;
import com.tencent.rfix.loader.util.ChannelHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 普通远程配置返回
 */
public class ConfigResponse {

    private final int configId;
    private final String content;
    private final List<PatchItem> patches;
    private final Map<String, String> extras;

    public ConfigResponse(int configId, String content) throws JSONException {
        this.configId = configId;
        this.content = content;
        this.patches = new ArrayList<>();
        this.extras = new HashMap<>();
        parse();
    }

    private void parse() throws JSONException {
        JSONObject rootObject = new JSONObject(content);
        //解析补丁数组
        JSONArray patchArray = rootObject.optJSONArray(H9b2be54f._se_v1("").intern());
        // optJSONArray yields null when the key is absent or not an array, and patches then stays
        // empty.
        if (patchArray != null) {
            for (int i = 0; i < patchArray.length(); i++) {
                JSONObject itemObject = patchArray.optJSONObject(i);
                // Non-object elements are skipped, so a position in patches need not match the
                // position in the JSON array.
                if (itemObject != null) {
                    PatchItem item = new PatchItem();
                    // optString returns an empty string for a missing field, so url, md5 and
                    // models are never null after parsing.
                    item.url = itemObject.optString(H9b2be54f._se_v1("").intern());
                    item.md5 = itemObject.optString(H9b2be54f._se_v1("").intern());
                    item.models = itemObject.optString(H9b2be54f._se_v1("").intern());
                    patches.add(item);
                }
            }
        }
        //解析附加字段
        JSONObject extraObject = rootObject.optJSONObject(H9b2be54f._se_v1("").intern());
        if (extraObject != null) {
            // Only the nested object is read, and other members of the extras object are ignored.
            JSONObject stringObject = extraObject.optJSONObject(H9b2be54f._se_v1("").intern());
            if (stringObject != null) {
                Iterator<String> stringKeys = stringObject.keys();
                while (stringKeys.hasNext()) {
                    String stringKey = stringKeys.next();
                    // optString converts non-string values to their text form, so numbers and
                    // booleans become strings in extras.
                    String stringValue = stringObject.optString(stringKey);
                    extras.put(stringKey, stringValue);
                }
            }
        }
    }

    public int getConfigId() {
        return configId;
    }

    /**
     * Entries are checked in array order, and the first whose split model list contains the
     * channel id exactly wins. For example, with entries A (models "x") and B (models ""), channel
     * "x" returns A, and channel "y" finds no match because B is skipped for its empty models.
     */
    public PatchItem findPatch(Context context) {
        String channel = ChannelHelper.getChannelId(context);
        for (PatchItem item : patches) {
            if (!TextUtils.isEmpty(item.models)) {
                String[] modelArray = item.models.split(H9b2be54f._se_v1("").intern());
                for (String modelItem : modelArray) {
                    if (TextUtils.equals(channel, modelItem)) {
                        return item;
                    }
                }
            }
        }
        RFixLog.e(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern());
        // With no match, the first entry is returned whatever its models say. In the example
        // above, channel "y" gets A. It returns null only when there are no entries.
        return patches.isEmpty() ? null : patches.get(0);
    }

    public String getJoinedValue() {
        String value = extras.get(H9b2be54f._se_v1("").intern());
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        // String.split treats the separator as a regex and drops trailing empty pieces, so a value
        // made only of separators gives a zero-length array.
        String[] array = value.split(H9b2be54f._se_v1("").intern());
        if (array.length == 0) {
            return null;
        }
        List<String> items = new ArrayList<>();
        // Pieces that trim to empty are dropped, so three pieces with a blank middle one yield two
        // items. If every piece is blank, the result is an empty string, not null.
        for (String item : array) {
            item = item.trim();
            if (!TextUtils.isEmpty(item)) {
                items.add(item);
            }
        }
        StringBuilder sb = new StringBuilder();
        boolean firstItem = true;
        for (String item : items) {
            // The flag puts the separator only between items, never before the first.
            if (firstItem) {
                firstItem = false;
                sb.append(item);
            } else {
                sb.append(H9b2be54f._se_v1("").intern());
                sb.append(item);
            }
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(H9b2be54f._se_v1("").intern()).append(configId);
        sb.append(H9b2be54f._se_v1("").intern()).append(content);
        sb.append(H9b2be54f._se_v1("").intern());
        return sb.toString();
    }

    /**
     * Plain holder filled by parse and read by PatchManager.buildConfig.
     */
    public static class PatchItem {
        public String url;
        public String md5;
        public String models;
    }
}
