package com.tencent.bugly.proguard;

import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ProfileStore 的一组计数（三个值），按前缀与所属 ID 存入 SharedPreferences、写进 JSON
 */
public class FileStore {
    public final String prefix;
    public final String ownerId;
    public long first = 0L;
    public long second = 0L;
    public long third = 0L;

    public FileStore(String prefix, String ownerId) {
        this.prefix = prefix == null ? "" : prefix;
        this.ownerId = ownerId == null ? "" : ownerId;
    }

    public FileStore(FileStore other) {
        this(other.prefix, other.ownerId);
        this.first = other.first;
        this.second = other.second;
        this.third = other.third;
    }

    public final String key(int index) {
        return prefix + index + "_" + ownerId;
    }

    public void update(long first, long second, long third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public boolean hasData() {
        return first != 0L || second != 0L || third != 0L;
    }

    public void save(SharedPreferences.Editor editor) {
        editor.putLong(key(1), first);
        editor.putLong(key(2), second);
        editor.putLong(key(3), third);
    }

    public void load(SharedPreferences preferences) {
        first = preferences.getLong(key(1), 0L);
        second = preferences.getLong(key(2), 0L);
        third = preferences.getLong(key(3), 0L);
    }

    public void toJson(JSONObject json) throws JSONException {
        if (hasData()) {
            json.put(prefix + 1, first);
            json.put(prefix + 2, second);
            json.put(prefix + 3, third);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof FileStore)) {
            return false;
        }
        FileStore store = (FileStore) other;
        return prefix.equals(store.prefix) && ownerId.equals(store.ownerId)
                && first == store.first && second == store.second && third == store.third;
    }

    @Override
    public int hashCode() {
        return (int) (first * 31 + second * 17 + third) + prefix.hashCode();
    }
}
