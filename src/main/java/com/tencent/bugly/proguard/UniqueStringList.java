/*
 * Keeps a thread-safe list of non-empty strings without duplicates and hands out copies of it.
 */
package com.tencent.bugly.proguard;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UniqueStringList {

    public final CopyOnWriteArrayList<String> items = new CopyOnWriteArrayList<>();

    public void add(String str) {
        // Null, empty and already-present strings are ignored, so each value appears at most once.
        if (!TextUtils.isEmpty(str) && !this.items.contains(str)) {
            this.items.add(str);
        }
    }

    public List<String> snapshot() {
        // Returns a copy, so callers can change the result without touching the stored items.
        return new ArrayList<>(this.items);
    }

    public void clear() {
        this.items.clear();
    }
}
