/*
 * Persists two counters and a list of long values through the ConfigBase store. onLoad reads the
 * counters with a default of 0 and splits the stored string into a sorted list. onSave writes them
 * back, joining the list with commas, before calling the base onSave. Each load and save logs the
 * resulting state through toString.
 */
package com.tencent.rfix.loader.protect;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.H9b2be54f;

import com.tencent.rfix.loader.base.ConfigBase;
import com.tencent.rfix.loader.log.RFixLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoaderSettings extends ConfigBase {

    public LoaderSettings(Context context, String key) {
        super(context, key);
    }

    public int firstCount;
    public int secondCount;
    /**
     * Sorted ascending after onLoad; onSave writes it in whatever order it then holds.
     */
    public List<Long> values;

    /**
     * Null or empty input yields an empty list. Empty items are skipped, and a non-numeric item
     * throws NumberFormatException out of onLoad. The list is sorted ascending before it is
     * returned.
     */
    private static List<Long> splitValues(String param) {
        List<Long> result = new ArrayList<>();
        if (TextUtils.isEmpty(param)) {
            return result;
        }
        String str = H9b2be54f._se_v1("").intern();
        String[] items = param.split(str);
        if (items.length == 0) {
            return result;
        }
        for (String item : items) {
            if (TextUtils.isEmpty(item)) {
                continue;
            }
            long val = Long.parseLong(item);
            result.add(val);
        }
        Collections.sort(result);
        return result;
    }

    /**
     * For example, [10, 20, 30] gives "10,20,30", and an empty list gives an empty string.
     */
    private static String joinValues(List<Long> arr) {
        StringBuilder sb = new StringBuilder();
        for (Long it : arr) {
            if (sb.length() != 0) {
                sb.append(',');
            }
            sb.append(it);
        }
        return sb.toString();
    }

    @Override
    public void onLoad() {
        super.onLoad();
        firstCount = store.getInt(H9b2be54f._se_v1("").intern(), 0);
        secondCount = store.getInt(H9b2be54f._se_v1("").intern(), 0);
        String applyParams = store.getString(H9b2be54f._se_v1("").intern(), "");
        values = splitValues(applyParams);
        String msg = H9b2be54f._se_v1("").intern() + this;
        RFixLog.i(H9b2be54f._se_v1("").intern(), msg);
    }

    @Override
    public void onSave() {
        store.putInt(H9b2be54f._se_v1("").intern(), firstCount);
        store.putInt(H9b2be54f._se_v1("").intern(), secondCount);
        String applyParams = joinValues(values);
        store.putString(H9b2be54f._se_v1("").intern(), applyParams);
        super.onSave();
        String msg = H9b2be54f._se_v1("").intern() + this;
        RFixLog.i(H9b2be54f._se_v1("").intern(), msg);
    }

    @Override
    public String toString() {
        return H9b2be54f._se_v1("").intern() + firstCount +
                H9b2be54f._se_v1("").intern() + secondCount +
                H9b2be54f._se_v1("").intern() + values +
                '}';
    }
}
