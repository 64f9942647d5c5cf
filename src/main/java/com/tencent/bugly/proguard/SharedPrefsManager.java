/*
 * Hands out SharedPreferences either from an injected ISharedPreferencesProvider or, when there is
 * none, straight from the Context. One shared instance is created lazily by getInstance. getPrefs
 * caches the preferences for one fixed name after the first non-null result.
 */
package com.tencent.bugly.proguard;

import android.content.Context;
import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringDecoder;

import com.tencent.bugly.common.sp.ISharedPreferencesProvider;
import com.tencent.rmonitor.common.logger.Logger;

public class SharedPrefsManager implements ISharedPreferencesProvider {

    public static SharedPrefsManager instance = null;
    public static final String EMPTY = "";
    public ISharedPreferencesProvider provider = null;
    public SharedPreferences cachedPrefs = null;

    public static SharedPrefsManager getInstance() {
        if (instance == null) {
            synchronized (SharedPrefsManager.class) {
                if (instance == null) {
                    instance = new SharedPrefsManager();
                }
            }
        }
        return instance;
    }

    public SharedPreferences getPrefs(Context context) {
        // If the first lookup yields null (no provider and no context), nothing is cached and the
        // next call retries. Once cached, later provider changes no longer affect this object.
        if (cachedPrefs == null) {
            cachedPrefs = getSharedPreferences(context, StringDecoder._se_v1("").intern(), true);
        }
        return cachedPrefs;
    }

    public void setProvider(ISharedPreferencesProvider provider) {
        // Accepting itself would make getSharedPreferences delegate to itself and recurse without
        // end, so that case is only logged.
        if (provider == this) {
            Logger.INSTANCE.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        } else {
            this.provider = provider;
        }
    }

    @Override
    public SharedPreferences getSharedPreferences(Context context, String prefName, boolean multiProcess) {
        if (provider != null) {
            return provider.getSharedPreferences(context, prefName, multiProcess);
        } else {
            if (context != null) {
                // multiProcess chooses MODE_MULTI_PROCESS; otherwise the file is opened with
                // MODE_PRIVATE.
                int mode = multiProcess ? Context.MODE_MULTI_PROCESS : Context.MODE_PRIVATE;
                return context.getSharedPreferences(prefName, mode);
            } else {
                // With no provider and no context there is nothing to open, so callers get null.
                return null;
            }
        }
    }
}
