/*
 * Keeps the team mock-data switch in a volatile field backed by SharedPreferences.
 * loadFromPersistedPrefs overwrites the field from storage, and setUseMockData updates both the
 * field and the stored value.
 */
package com.telrotro.app.debug

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.booleanOr

/**
 * 团队数据的“优先使用 Mock 数据”开关。
 * - 该开关可动态切换，持久化到 SharedPreferences。
 */
object TeamDebugFlags {
    private const val PREFS = ""
    private const val KEY_USE_MOCK_DATA = ""

    /**
     * Starts as true until loadFromPersistedPrefs runs; after loading, a missing stored value
     * yields false instead.
     */
    @Volatile
    var useMockData: Boolean = true

    fun loadFromPersistedPrefs(context: Context) {
        val sp = context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
        useMockData = sp.booleanOr(StringDecoder._se_v1("").intern(), false)
    }

    fun setUseMockData(context: Context, enabled: Boolean) {
        // The field changes immediately for readers, while the persisted write through apply()
        // completes asynchronously.
        useMockData = enabled
        context.applicationContext.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE)
            .edit()
            .putBoolean(StringDecoder._se_v1("").intern(), enabled)
            .apply()
    }
}
