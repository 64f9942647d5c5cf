/*
 * Backs IRStorage with MMKV: each MmkvStorage opens the MMKV instance for its storageId in
 * single-process mode, and the nested factory creates one per id. initMMKV must run before the
 * first MmkvStorage is constructed, because the constructor opens the instance at once.
 */
package com.tencent.rdelivery.dependencyimpl

import com.tencent.mmkv.MMKV
import com.tencent.raft.standard.storage.IRStorage

fun initMMKV(rootDir: String) {
    MMKV.initialize(rootDir)
}

/**
 * 基于 MMKV 的存储实现
 */
class MmkvStorage(storageId: String) : IRStorage {

    private val kv: MMKV = MMKV.mmkvWithID(storageId, MMKV.SINGLE_PROCESS_MODE)

    override fun getString(key: String, defaultValue: String?): String? = kv.decodeString(key, defaultValue)

    override fun putString(key: String, value: String?) {
        kv.encode(key, value)
    }

    override fun getLong(key: String, defaultValue: Long): Long = kv.decodeLong(key, defaultValue)

    override fun putLong(key: String, value: Long) {
        kv.encode(key, value)
    }

    override fun remove(key: String) {
        kv.removeValueForKey(key)
    }

    override fun allKeys(): Array<String>? = kv.allKeys()

    class MmkvStorageFactory : IRStorage.IRStorageFactory {
        override fun createIRStorage(storageId: String): IRStorage = MmkvStorage(storageId)
    }
}
