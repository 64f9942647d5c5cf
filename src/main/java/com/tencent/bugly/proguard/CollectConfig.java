/*
 * Keeps collection settings on top of BaseItem: four integers, two booleans and two string lists,
 * each starting from a built-in default. parseJson lets the base class read its own fields first,
 * then parseFields overwrites only the keys present in the JSON. Integers are kept non-negative
 * and level is capped at 100. Copying goes through copyFrom, which both the copy constructor and
 * clone use.
 */
package com.tencent.bugly.proguard;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.rmonitor.common.logger.Logger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollectConfig extends BaseItem {
    public static final boolean DEBUG = false;
    public int min = 8192;
    public int max = 4096;
    public int max2 = 5;
    public int level = 30;
    public boolean flag = false;
    public boolean switch2 = false;
    public List<String> list1 = new ArrayList<>();
    public List<String> list2 = new ArrayList<>();

    public CollectConfig() {
        super(StringDecoder._se_v1("").intern(), false, 1000, 1.0f, 1.0f, 0);
    }

    public CollectConfig(CollectConfig collectConfig) {
        super(collectConfig);
        copyFrom(collectConfig);
    }

    @Override
    public void copyFrom(BaseItem fieldRef) {
        // Base fields are copied first; the subclass fields follow only when the source is also a
        // CollectConfig, otherwise this instance keeps its own.
        super.copyFrom(fieldRef);
        if (fieldRef instanceof CollectConfig) {
            CollectConfig other = (CollectConfig) fieldRef;
            min = other.min;
            max = other.max;
            max2 = other.max2;
            level = other.level;
            flag = other.flag;
            switch2 = other.switch2;
            // The lists are assigned by reference, so after a copy or clone both objects share and
            // change the same two lists.
            list1 = other.list1;
            list2 = other.list2;
        }
    }

    /**
     * Appends each element as a string without clearing result first, so repeated parses
     * accumulate entries. A null argument does nothing, and a failing element ends the loop but
     * keeps the entries added before it.
     */
    public final void parseStringList(List<String> result, JSONArray rawList) {
        if (result != null && rawList != null) {
            try {
                for (int i = 0; i < rawList.length(); i++) {
                    result.add(rawList.getString(i));
                }
            } catch (Exception e) {
                Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), e);
            }
        }
    }

    @Override
    public void parseJson(JSONObject jSONObject) {
        // A null object leaves every field, base fields included, untouched.
        if (jSONObject == null) {
            return;
        }
        super.parseJson(jSONObject);
        parseFields(jSONObject);
    }

    public final void parseFields(JSONObject json) {
        String KEY_7 = StringDecoder._se_v1("").intern();
        String KEY_6 = StringDecoder._se_v1("").intern();
        String KEY_5 = StringDecoder._se_v1("").intern();
        String KEY_4 = StringDecoder._se_v1("").intern();
        String KEY_3 = StringDecoder._se_v1("").intern();
        String KEY_2 = StringDecoder._se_v1("").intern();
        String KEY_1 = StringDecoder._se_v1("").intern();
        String KEY_0 = StringDecoder._se_v1("").intern();

        // One try covers all keys, so the first key that fails to read, such as a non-numeric
        // value where an int is read, skips every later key while earlier assignments stay.
        try {
            if (json.has(KEY_0)) {
                int value = json.getInt(KEY_0);
                // Negative values become zero: -3 gives 0, while 500 stays 500.
                min = Math.max(value, 0);
            }
            if (json.has(KEY_1)) {
                int value = json.getInt(KEY_1);
                max = Math.max(value, 0);
            }
            if (json.has(KEY_2)) {
                int value = json.getInt(KEY_2);
                max2 = Math.max(value, 0);
            }
            if (json.has(KEY_3)) {
                // For example 150 is stored as 100 and -5 as 0.
                int value = json.getInt(KEY_3);
                // Clamped to 0..100
                level = Math.max(Math.min(value, 100), 0);
            }
            if (json.has(KEY_4)) {
                flag = json.getBoolean(KEY_4);
            }
            if (json.has(KEY_5)) {
                switch2 = json.getBoolean(KEY_5);
            }
            if (json.has(KEY_6)) {
                JSONArray rawList = json.getJSONArray(KEY_6);
                parseStringList(list1, rawList);
            }
            if (json.has(KEY_7)) {
                JSONArray rawList = json.getJSONArray(KEY_7);
                parseStringList(list2, rawList);
            }
        } catch (Throwable th) {
            Logger.INSTANCE.exception(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), th);
        }
    }

    @Override
    public CollectConfig clone() {
        return new CollectConfig(this);
    }
}
