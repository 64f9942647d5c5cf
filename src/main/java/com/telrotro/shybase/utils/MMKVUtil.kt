/*
 * Wraps one process-wide MMKV instance opened through MmkvEncryptedOpener. init must run first: it
 * calls MMKV.initialize, then ensureKv stores the opened instance in kv. Every get, put, remove
 * and contains goes through kv(), which throws IllegalStateException while kv is still null. put
 * picks the typed writer from the value's runtime type.
 */
package com.telrotro.shybase.utils

import android.content.Context

import apkmanager.stringen.v1.StringDecoder

import com.tencent.mmkv.MMKV

import io.openim.android.ouicore.security.LocalStoreKeyManager
import io.openim.android.ouicore.security.MmkvEncryptedOpener

/**
 * MMKV 单例封装。
 *
 * - 使用前必须先调用 [init]；
 * - 未初始化时读写会触发 [IllegalStateException]。
 */
object MMKVUtil {
    /**
     * Volatile so a read outside the lock sees the instance that ensureKv published, and
     * concurrent first calls do not open the store twice.
     */
    @Volatile
    private var kv: MMKV? = null
    private val lock = Any()

    private fun ensureKv(context: Context): MMKV =
        kv ?: synchronized(lock) {
            // Second check inside the lock: a thread that waited returns the instance another
            // thread just set, instead of running LocalStoreKeyManager.init and openOrMigrate
            // again.
            kv ?: run {
                LocalStoreKeyManager.init(context)
                MmkvEncryptedOpener.openOrMigrate(context, null, StringDecoder._se_v1("").intern()).also { kv = it }
            }
        }

    private fun kv(): MMKV = kv ?: error(StringDecoder._se_v1("").intern())

    /**
     * 初始化 MMKV：先 [MMKV.initialize]，再通过 [MmkvEncryptedOpener] 打开默认 KV。
     * @return MMKV 返回的 root 目录路径
     */
    fun init(context: Context): String {
        // MMKV.initialize has to come before ensureKv, because opening an instance needs the MMKV
        // root to be set up.
        val root = MMKV.initialize(context)
        ensureKv(context)
        return root
    }

    fun put(
        key: String,
        value: Any,
    ):Boolean {
        // Only Int, Long, Float, Double, String and Boolean are written. Any other type, such as
        // Short or a list, returns false and stores nothing; put("n", 3) goes to putInt.
        return when (value) {
            is Int -> putInt(key, value)
            is Long -> putLong(key, value)
            is Float -> putFloat(key, value)
            is Double -> putDouble(key, value)
            is String -> putString(key, value)
            is Boolean -> putBoolean(key, value)
            else -> false
        }
    }

    fun getString(
        key: String,
        defValue: String?,
    ): String? = kv().decodeString(key, defValue)
    fun putString(key: String, value: String?): Boolean = kv().encode(key, value)

    fun getInt(
        key: String,
        defValue: Int,
    ): Int = kv().decodeInt(key, defValue)
    fun putInt(
        key: String,
        value: Int,
    ): Boolean = kv().encode(key, value)

    fun getLong(
        key: String,
        defValue: Long,
    ): Long = kv().decodeLong(key, defValue)
    fun putLong(
        key: String,
        value: Long,
    ): Boolean = kv().encode(key, value)

    fun getFloat(
        key: String,
        defValue: Float,
    ): Float = kv().decodeFloat(key, defValue)
    fun putFloat(
        key: String,
        value: Float,
    ): Boolean = kv().encode(key, value)

    fun getDouble(
        key: String,
        defValue: Double,
    ): Double = kv().decodeDouble(key, defValue)
    fun putDouble(
        key: String,
        value: Double,
    ): Boolean = kv().encode(key, value)

    fun getBoolean(
        key: String,
        defValue: Boolean,
    ): Boolean = kv().decodeBool(key, defValue)
    fun putBoolean(
        key: String,
        value: Boolean,
    ): Boolean = kv().encode(key, value)

    fun remove(key: String) = kv().removeValueForKey(key)
    fun contains(key: String): Boolean = kv().contains(key)
}
