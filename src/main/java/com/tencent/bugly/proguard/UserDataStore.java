/*
 * A bounded, thread-safe key/value store for custom user data. A key must be non-null, non-empty
 * and no longer than maxKeyLength, and at most maxEntries keys are admitted through putUserData.
 * Values pass through ValueUtil.normalize on insert, and toJson exports only the non-empty values.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import com.tencent.rmonitor.custom.IUserDataEditor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserDataStore implements IUserDataEditor {
    public final int maxKeyLength;
    public final int maxEntries;
    public final ConcurrentHashMap<String, String> entries;

    public UserDataStore(int maxKeyLength, int maxEntries) {
        this.maxKeyLength = maxKeyLength;
        this.maxEntries = maxEntries;
        entries = new ConcurrentHashMap<>(10);
    }

    /**
     * Copying skips the key and entry-count checks, so the store can end up with more than
     * maxEntries keys; copying from itself is skipped.
     */
    public void copyFrom(UserDataStore userDataStore) {
        if (userDataStore != null && userDataStore != this) {
            entries.putAll(userDataStore.entries);
        }
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public final boolean isInvalidKey(String key) {
        return key == null || key.isEmpty() || key.length() > maxKeyLength;
    }

    public String removeUserData(String key) {
        // An invalid key returns null before the map is touched, since ConcurrentHashMap rejects a
        // null key.
        if (!isInvalidKey(key) && entries.containsKey(key)) {
            return entries.remove(key);
        }
        return null;
    }

    public JSONObject toJson() throws JSONException {
        // An empty store yields null rather than an empty object; a store that holds only empty
        // values yields an empty object.
        if (!entries.isEmpty()) {
            JSONObject json = new JSONObject();
            for (Map.Entry<String, String> entry : entries.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                if (!TextUtils.isEmpty(value)) {
                    json.put(key, value);
                }
            }
            return json;
        }
        return null;
    }

    @Override
    public String getUserData(String key) {
        if (!isInvalidKey(key) && entries.containsKey(key)) {
            return entries.get(key);
        }
        return null;
    }

    @Override
    public boolean putUserData(String key, String value) {
        if (isInvalidKey(key)) {
            return false;
        }
        // Replacing an existing key is allowed even when the store is full. For example, with
        // maxEntries 2 and keys a and b stored, putting c fails but putting a again succeeds.
        if (entries.containsKey(key) || entries.size() < maxEntries) {
            entries.put(key, ValueUtil.normalize(value));
            return true;
        }
        return false;
    }
}
