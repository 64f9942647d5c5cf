/*
 * Stores app settings in one encrypted MMKV store shared through the companion object. The first
 * get call, under a lock, initializes the key manager and MMKV, opens or migrates the encrypted
 * store, and copies legacy SharedPreferences into it once, marked by an import flag. Instance
 * getters and setCache all use that shared store, so get must run before them.
 */
package io.openim.android.ouicore.utils

import android.content.Context
import apkmanager.stringen.v1.StringDecoder
import com.tencent.mmkv.MMKV
import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.MmkvEncryptedOpener

/**
 * The instance holds no state of its own; every method goes through the companion's kv(), so an
 * instance from get always sees an opened store.
 */
class SharedPreferencesUtil private constructor() {

    /**
     * 获取Boolean类型的值
     *
     * @param key 键
     * @return 值，默认为false
     */
    fun getBoolean(key: String?): Boolean =
        kv().decodeBool(key, false)

    /**
     * 获取Boolean类型的值
     *
     * @param key          键
     * @param defaultValue 默认值
     * @return 值
     */
    fun getBoolean(key: String?, defaultValue: Boolean): Boolean =
        kv().decodeBool(key, defaultValue)

    /**
     * 获取Float类型的值
     *
     * @param key 键
     * @return 值，默认为0.0f
     */
    fun getFloat(key: String?): Float =
        kv().decodeFloat(key, 0f)

    /**
     * 获取Integer类型的值
     *
     * @param key 键
     * @return 值，默认为0
     */
    fun getInteger(key: String?): Int =
        kv().decodeInt(key, 0)

    /**
     * 获取Long类型的值
     *
     * @param key 键
     * @return 值，默认为0
     */
    fun getLong(key: String?): Long =
        kv().decodeLong(key, 0L)

    /**
     * 获取String类型的值
     *
     * @param key 键
     * @return 值，默认为""
     */
    fun getString(key: String?): String? =
        kv().decodeString(key, "")

    /**
     * 判断是否有当前key
     *
     * @param key 键
     * @return 如果含有key，返回true；否则返回false
     */
    fun isEmpty(key: String?): Boolean =
        kv().containsKey(key)

    /**
     * Only String, Int, Float, Boolean and Long are written; null or any other type is ignored
     * without error, leaving the existing value unchanged.
     */
    fun setCache(key: String?, value: Any?) {
        when (value) {
            is String -> kv().encode(key, value)
            is Int -> kv().encode(key, value)
            is Float -> kv().encode(key, value)
            is Boolean -> kv().encode(key, value)
            is Long -> kv().encode(key, value)
            else -> Unit
        }
    }

    companion object {
        private var instance: SharedPreferencesUtil? = null

        private var mmkv: MMKV? = null
        private val MMKV_ID = StringDecoder._se_v1("")
        private val SP_NAME = StringDecoder._se_v1("")
        private val KEY_IMPORTED = StringDecoder._se_v1("")
        private val LOCK = Any()

        /**
         * Throws IllegalStateException when get has not yet opened the store.
         */
        private fun kv(): MMKV {
            return checkNotNull(mmkv) { StringDecoder._se_v1("") }
        }

        fun get(context: Context): SharedPreferencesUtil {
            // Falls back to the passed context only when applicationContext is null.
            val appContext = context.applicationContext ?: context
            // Setup and instance creation happen at most once across threads; remove and clear
            // hold the same lock and re-enter it through get, which works because JVM monitors are
            // reentrant.
            synchronized(LOCK) {
                if (mmkv == null) {
                    LocalStoreKeyManager.init(appContext)
                    MMKV.initialize(appContext)
                    mmkv = MmkvEncryptedOpener.openOrMigrate(appContext, MMKV_ID, StringDecoder._se_v1("")) { target ->
                        if (!target.decodeBool(KEY_IMPORTED, false)) {
                            val sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                            if (sp.all.isNotEmpty()) {
                                target.importFromSharedPreferences(sp)
                            }
                            // The flag is written before the legacy file is cleared, so an
                            // interruption in between leaves old data in place but never imports
                            // it twice.
                            target.encode(KEY_IMPORTED, true)
                            sp.edit().clear().apply()
                        }
                    }
                    val kv = checkNotNull(mmkv)
                    if (!kv.decodeBool(KEY_IMPORTED, false)) {
                        // Import legacy SharedPreferences once if the flag is still missing.
                        val sp = appContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
                        if (sp.all.isNotEmpty()) {
                            kv.importFromSharedPreferences(sp)
                        }
                        kv.encode(KEY_IMPORTED, true)
                        sp.edit().clear().apply()
                    }
                }

                if (instance == null) {
                    instance = SharedPreferencesUtil()
                }
                return instance!!
            }
        }

        fun getAll(context: Context?): Map<String, *> {
            return LinkedHashMap<String, Any?>()
        }

        /**
         * Calls get first so the store is open before the key is removed.
         */
        fun remove(context: Context, key: String?) {
            synchronized(LOCK) {
                get(context)
                kv().removeValueForKey(key)
            }
        }

        fun clear(context: Context) {
            synchronized(LOCK) {
                get(context)
                mmkv?.clearAll()
                // clearAll also erases the import flag, so it is written back to stop later opens
                // from importing legacy SharedPreferences again.
                mmkv?.encode(KEY_IMPORTED, true)
            }
        }
    }
}
