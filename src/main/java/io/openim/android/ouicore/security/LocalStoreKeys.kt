/*
 * Holds key sizes and migration flag names for encrypted local storage. It checks a master key's
 * length, derives the MMKV key string from it and decides whether plain data still needs
 * migrating.
 */
package io.openim.android.ouicore.security

import apkmanager.stringen.v1.StringDecoder

/**
 * 本地存储统一密钥管理与迁移状态键。
 */
object LocalStoreKeys {
    const val MASTER_KEY_BYTES = 64
    const val MMKV_CRYPT_KEY_BYTES = 16

    const val FLAG_REALM = "local_store_realm_encrypted"
    const val FLAG_MMKV_OUICORE = "local_store_mmkv_ouicore_encrypted"
    const val FLAG_MMKV_SHYBASE = "local_store_mmkv_shybase_encrypted"

    const val FLAG_VALUE_V1 = ""

    /**
     * Throws IllegalArgumentException unless the key is exactly 64 bytes, then returns a copy.
     */
    fun requireMasterKey(masterKey: ByteArray): ByteArray {
        require(masterKey.size == MASTER_KEY_BYTES) {
            StringDecoder._se_v1("").intern() + masterKey.size
        }
        return masterKey.copyOf(masterKey.size)
    }

    fun mmkvCryptKeyString(masterKey: ByteArray): String {
        // Uses the first 16 bytes of the checked copy; ISO-8859-1 maps each byte to one char, so
        // the result always has 16 chars.
        return String(requireMasterKey(masterKey), 0, MMKV_CRYPT_KEY_BYTES, Charsets.ISO_8859_1)
    }

    fun isMigratedFlag(value: String?): Boolean = value == StringDecoder._se_v1("").intern()

    /**
     * True only when the flag does not mark a finished migration and plain data exists.
     */
    fun shouldMigratePlain(flagValue: String?, plainExists: Boolean): Boolean {
        return !isMigratedFlag(flagValue) && plainExists
    }
}
