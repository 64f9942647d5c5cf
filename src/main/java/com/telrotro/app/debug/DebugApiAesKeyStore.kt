/*
 * Keeps a debug API AES key in MMKV: read yields the trimmed stored text or null, and save removes
 * the entry instead of storing blank or null input.
 */
package com.telrotro.app.debug

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.utils.MMKVUtil

object DebugApiAesKeyStore {

    private const val KEY = ""

    fun read(): String? =
        MMKVUtil.getString(StringDecoder._se_v1("").intern(), null)?.trim()?.takeIf { it.isNotEmpty() }

    fun save(plainKey: String?) {
        val t = plainKey?.trim().orEmpty()
        val key = StringDecoder._se_v1("").intern()
        if (t.isEmpty()) {
            MMKVUtil.remove(key)
        } else {
            MMKVUtil.putString(key, t)
        }
    }
}
