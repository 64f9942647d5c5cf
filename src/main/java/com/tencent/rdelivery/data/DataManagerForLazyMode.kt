/*
 * Holds configuration records in memory only once they are asked for: each key is read from
 * storage on first use, and a set records which keys are already loaded. The read, prefetch,
 * cache, filter, remove, diff and release paths call getOrLoadData first, so the record is in
 * memory before the parent logic runs. putData and replaceAll mark keys as loaded, so later reads
 * do not go back to storage, and clearAll empties both the map and the set. The map and the loaded
 * set are guarded by locking on this instance, while storage reads happen outside that lock.
 */
package com.tencent.rdelivery.data

import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.report.TargetType
import com.tencent.rdelivery.util.logTag

import java.util.concurrent.ConcurrentHashMap

import org.json.JSONException

/**
 * 懒加载模式的数据管理：配置项在首次访问时才从存储中读入内存
 */
class DataManagerForLazyMode(
    dataStorage: IRStorage,
    taskInterface: IRTask,
    setting: RDeliverySetting,
    requestTimeStorage: IRStorage? = null
) : DataManager(dataStorage, taskInterface, setting, requestTimeStorage) {

    ///已读入内存的key
    private val loadedKeys = mutableSetOf<String>()

    companion object {
        const val EMPTY_KEY = ""
    }

    /**
     * Set by refreshLastIndex to the stored key count minus one; it stays -1 until then, and
     * getLastIndex returns it as a Long.
     */
    private var lastIndex: Int = -1

    /**
     * A key that storage does not return is never marked as loaded, so each later call for that
     * key reads storage again.
     */
    private fun getOrLoadData(key: String): RDeliveryData? {
        synchronized(this) {
            ///如果已经加载过，那就不加载了，直接返回
            if (loadedKeys.contains(key)) {
                return dataMap()[key]
            }
        }
        ///在锁外读取存储
        val data = loadData(key)
        synchronized(this) {
            // Another thread may have put this key between the two locked blocks; checking again
            // keeps that value instead of overwriting it with the storage result read here.
            if (!loadedKeys.contains(key)) {
                data?.let { putData(key, it) }
            }
            return dataMap()[key]
        }
    }

    override fun getData(
        key: String,
        targetType: TargetType,
        readDiskWhenDataNotInited: Boolean
    ): RDeliveryData? {
        ///由于是懒加载模式，所以这里需要首次加载
        getOrLoadData(key).let {
            // The loaded record, which may be null, goes through the setting, and whatever comes
            // back is passed to storeData and then returned.
            return setting().getOrElseUpdateFixedAfterHitData(key, it).apply { storeData(key, this) }
        }
    }

    override fun prefetchDatas(datas: MutableList<RDeliveryData>): MutableList<String> {
        // Loads every incoming key first, so the parent's prefetch works with stored records
        // already in memory.
        datas.forEach { getOrLoadData(it.key) }
        return super.prefetchDatas(datas)
    }

    override fun getAllData(readDiskWhenDataNotInited: Boolean): MutableMap<String, RDeliveryData> {
        mutableMapOf<String, RDeliveryData>().let { result ->
            dataStorage().allKeys()?.filter { it != StringDecoder._se_v1("").intern() }?.forEach { getOrLoadData(it) }
            // Copies into a new map, so the caller gets a snapshot rather than the live map.
            result.putAll(dataMap())
            return result
        }
    }

    override fun diffDatas(
        remainedDatas: MutableList<RDeliveryData>,
        updatedDatas: MutableList<RDeliveryData>,
        deletedDatas: MutableList<RDeliveryData>
    ) {
        // Only tab-fixed scene instances add deletions here; otherwise the three lists are left
        // unchanged.
        if (setting().isTabFixedSceneInstance) {
            setting().logger?.logDebug(
                StringDecoder._se_v1("").intern().logTag(setting().extraTagStr),
                StringDecoder._se_v1("").intern() + deletedDatas,
                setting().enableDetailLog
            )

            // Stored keys that are neither remained nor updated count as deleted. For example,
            // with stored keys a, b and c, remained a and updated b, the loaded record for c is
            // added.
            val snapshotFilterKeys = mutableListOf<String>()
            remainedDatas.forEach { snapshotFilterKeys.add(it.key) }
            updatedDatas.forEach { snapshotFilterKeys.add(it.key) }

            ///存储中既未保留也未更新的key，加载后加入删除列表
            dataStorage().allKeys()?.filter { it != StringDecoder._se_v1("").intern() }?.filter { !snapshotFilterKeys.contains(it) }?.forEach { key ->
                getOrLoadData(key)?.let { deletedDatas.add(it) }
            }
            setting().logger?.logDebug(
                StringDecoder._se_v1("").intern().logTag(setting().extraTagStr),
                StringDecoder._se_v1("").intern() + deletedDatas,
                setting().enableDetailLog
            )
        }
    }

    /**
     * Also marks the key as loaded, so getOrLoadData later returns this value instead of reading
     * storage.
     */
    override fun putData(key: String, newData: RDeliveryData) = synchronized(this) {
        ///优先存内存
        dataMap()[key] = newData
        if (!loadedKeys.contains(key)) {
            ///标记为已加载，不会再从硬盘中读取
            loadedKeys.add(key)
        }
    }

    override fun cacheDatas(datas: MutableList<RDeliveryData>) {
        ///优先把数据从硬盘中换出到内存中
        datas.forEach { getOrLoadData(it.key) }
        ///后续让父类处理
        super.cacheDatas(datas)
    }

    override fun replaceAll(newDataMap: ConcurrentHashMap<String, RDeliveryData>) {
        synchronized(this) {
            // Clearing first stops keys of the old map from staying marked, so only the new map's
            // keys end up marked.
            loadedKeys.clear()
            ///用新数据替换内存数据，并把其key全部标记为已加载
            replaceDataMap(newDataMap)
            loadedKeys.addAll(dataMap().keys.toSet())
        }
    }

    @Throws(JSONException::class)
    override fun filterDatas(datas: MutableList<RDeliveryData>): MutableList<RDeliveryData> {
        ///固定场景下只预加载命中了子任务的数据
        val isFixed = setting().isTabFixedSceneInstance
        // In the fixed scene, only records with a non-empty hitSubTaskID are loaded; otherwise all
        // are loaded. The parent always gets the full list.
        datas.filter { (isFixed && !TextUtils.isEmpty(it.hitSubTaskID)) || !isFixed }
            .map { it.key }
            .forEach { getOrLoadData(it) }
        return super.filterDatas(datas)
    }

    override fun clearAll() = synchronized(this) {
        dataMap().clear()
        loadedKeys.clear()
    }

    override fun removeData(key: String): RDeliveryData? {
        ///先把本地数据读入内存
        getOrLoadData(key).let {
            // Loading first puts the stored record in memory, so the parent's removal can find it
            // and return it.
            return super.removeData(key)
        }
    }

    override fun getLastIndex(): Long = lastIndex.toLong()

    override fun refreshLastIndex(): Double {
        // For example, 5 stored keys give 4, and no key list gives -1; the return value does not
        // depend on this.
        lastIndex = (dataStorage().allKeys()?.size ?: 0) - 1
        setting().logger?.logDebug(
            StringDecoder._se_v1("").intern().logTag(setting().extraTagStr),
            StringDecoder._se_v1("").intern() + lastIndex,
            setting().enableDetailLog
        )
        return -1.0
    }

    override fun releaseCache() {
        ///先把存储中的数据全部读入内存
        dataStorage().allKeys()?.filter { it != StringDecoder._se_v1("").intern() }?.forEach { getOrLoadData(it) }
        // Every stored key, apart from the filtered one, is loaded before the parent releases the
        // cache.
        super.releaseCache()
    }
}
