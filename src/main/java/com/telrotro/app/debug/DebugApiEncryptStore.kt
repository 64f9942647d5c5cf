/*
 * Stores a three-state encryption override in MMKV, where a missing entry reads as null (no
 * override) and saving null deletes the entry.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.MMKVUtil

object DebugApiEncryptStore {

    private const val KEY = ""

    fun readOverride(): Boolean? {
        val key = StringDecoder._se_v1("").intern()
        // The contains check keeps an unset entry distinct from a stored false, which the
        // getBoolean default alone could not do.
        if (!MMKVUtil.contains(key)) return null
        return MMKVUtil.getBoolean(key, false)
    }

    fun saveOverride(enabled: Boolean?) {
        val key = StringDecoder._se_v1("").intern()
        if (enabled == null) {
            MMKVUtil.remove(key)
        } else {
            MMKVUtil.putBoolean(key, enabled)
        }
    }
}
