/*
 * Keeps the login phone, password and a remember flag in MMKV so the login form can be prefilled.
 * save turns the flag on and writes both values. clearCredentials turns the flag off and removes
 * the stored entries. load gives back nulls whenever the flag is off.
 */
package com.telrotro.app.ui.login

import apkmanager.stringen.v1.H9b2be54f

import com.telrotro.shybase.utils.MMKVUtil

/** Persists saved login credentials for prefill. */
internal object LoginCredentialStore {
    private const val KEY_PHONE = ""
    private const val KEY_PASSWORD = ""
    private const val KEY_REMEMBER = ""

    /**
     * Returns (null, null) while remembering is off. Otherwise the phone is trimmed, and a missing
     * or blank phone or a missing or empty password each come back as null.
     */
    fun load(): Pair<String?, String?> {
        val remember = isRememberEnabled()
        if (!remember) return null to null
        val phone = MMKVUtil.getString(H9b2be54f._se_v1("").intern(), null)?.trim()?.takeIf { it.isNotEmpty() }
        val password = MMKVUtil.getString(H9b2be54f._se_v1("").intern(), null)?.takeIf { it.isNotEmpty() }
        return phone to password
    }

    /**
     * The default is true, so remembering counts as on until clearCredentials writes false.
     */
    fun isRememberEnabled(): Boolean = MMKVUtil.getBoolean(H9b2be54f._se_v1("").intern(), true)

    fun save(phone: String, password: String) {
        MMKVUtil.putBoolean(H9b2be54f._se_v1("").intern(), true)
        MMKVUtil.putString(H9b2be54f._se_v1("").intern(), phone.trim())
        MMKVUtil.putString(H9b2be54f._se_v1("").intern(), password)
    }

    fun clearCredentials() {
        // The flag is also written false here, so load short-circuits to nulls afterwards.
        MMKVUtil.putBoolean(H9b2be54f._se_v1("").intern(), false)
        MMKVUtil.remove(H9b2be54f._se_v1("").intern())
        MMKVUtil.remove(H9b2be54f._se_v1("").intern())
    }
}
