/*
 * Resolves and stores an identifier string, caching it in field a. a(String, SharedPreferences,
 * SharedPreferences) tries the explicit argument, then the cached value, then the second
 * preferences through a(SharedPreferences), then the first preferences through
 * b(SharedPreferences), and finally a fresh UUID. Only b(String, SharedPreferences,
 * SharedPreferences) updates the cache and writes both preferences, so a generated id is kept only
 * if the caller passes it there.
 */
package com.tencent.bugly.proguard;

import android.content.SharedPreferences;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import java.util.UUID;

public class oh {
    public String a = null;

    public String a() {
        String uuid = UUID.randomUUID().toString();
        if (TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        // The decoded pattern is read as a regular expression, and every match in the UUID text is
        // removed.
        return uuid.replaceAll(StringDecoder._se_v1("").intern(), "");
    }

    public String a(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            String string = sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
            if (!TextUtils.isEmpty(string)) {
                return string;
            }
            // Tried only when the first key holds nothing; null preferences give null, not an
            // empty string.
            return sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        }
        return null;
    }

    public String b(SharedPreferences sharedPreferences) {
        if (sharedPreferences != null) {
            return sharedPreferences.getString(StringDecoder._se_v1("").intern(), "");
        }
        return null;
    }

    public void b(String str, SharedPreferences sharedPreferences, SharedPreferences sharedPreferences2) {
        // Empty input or a value equal to the cache causes no writes, and apply() saves
        // asynchronously.
        if (!TextUtils.isEmpty(str) && !TextUtils.equals(this.a, str)) {
            this.a = str;
            if (sharedPreferences != null) {
                sharedPreferences.edit().putString(StringDecoder._se_v1("").intern(), this.a).apply();
            }
            if (sharedPreferences2 != null) {
                sharedPreferences2.edit().putString(StringDecoder._se_v1("").intern(), this.a).apply();
            }
        }
    }

    public String a(String str, SharedPreferences sharedPreferences, SharedPreferences sharedPreferences2) {
        if (!TextUtils.isEmpty(str)) {
            return str;
        }
        if (!TextUtils.isEmpty(this.a)) {
            return this.a;
        }
        String loadFromPrefs = a(sharedPreferences2);
        if (!TextUtils.isEmpty(loadFromPrefs)) {
            return loadFromPrefs;
        }
        String loadFallbackFromPrefs = b(sharedPreferences);
        if (!TextUtils.isEmpty(loadFallbackFromPrefs)) {
            return loadFallbackFromPrefs;
        }
        return a();
    }
}
