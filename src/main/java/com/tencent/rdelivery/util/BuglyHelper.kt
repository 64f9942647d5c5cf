/*
 * Keeps the hit sub-task tags of each RDelivery instance in shared storage and passes the combined
 * tag string to a class loaded by reflection. initialize has to run first: it fills tagCache from
 * storage, looks up buglyClass by name and sets storage. reportHitSubTaskTags then compares the
 * new tags with the cached ones. Only on a change does it write them, rebuild the total from every
 * tag key, hand that total to buglyClass and possibly trigger a report. invokeStaticMethod makes
 * every reflective call and turns any failure into a logged null.
 */
package com.tencent.rdelivery.util

import android.content.Context
import apkmanager.stringen.v1.H9b2be54f
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.rdelivery.RDeliverySetting
import org.json.JSONArray
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.ConcurrentHashMap

object BuglyHelper {
    private const val emptyLogTag = ""

    const val emptyTag = ""

    const val emptyValue = ""

    const val emptyName = ""

    /**
     * Stays null until initialize finds the class by name; while it is null, every reflective call
     * is skipped.
     */
    private var buglyClass: Class<*>? = null

    /**
     * Set at the end of initialize from setting.commonStorage; while it is null, writes and tag
     * totals are skipped.
     */
    private var storage: IRStorage? = null

    /**
     * Last tags seen per storage key, so each RDelivery instance is compared only against its own
     * tags.
     */
    private val tagCache = ConcurrentHashMap<String, JSONArray>()

    /**
     * One key per instance: a fixed prefix followed by the instance identifier, so instances do
     * not overwrite each other's tags.
     */
    private fun buildStorageKey(setting: RDeliverySetting): String {
        return H9b2be54f._se_v1("").intern() + setting.generateRDeliveryInstanceIdentifier()
    }

    /**
     * 拼接所有带Tag前缀的key下保存的Tag字符串。
     */
    private fun getTotalTags(logger: Logger?, doPrintLog: Boolean = true): String {
        val logTag = H9b2be54f._se_v1("").intern()
        val storage = storage
        var allValues = ""
        val allKeys = storage?.allKeys()
        if (storage != null && allKeys != null) {
            // Only keys with the fixed prefix are read; their values are concatenated in the order
            // allKeys returns them, giving the total across all instances.
            val targetKeys = allKeys.filter { it?.startsWith(H9b2be54f._se_v1("").intern()) == true }
            // 所有key全部收集，即使内容为空。
            targetKeys.forEach {
                val value = it?.let { key -> storage.getString(key, "") }
                logger?.logDebug(
                    logTag,
                    H9b2be54f._se_v1("").intern() + it + H9b2be54f._se_v1("").intern() + value,
                    doPrintLog
                )
                allValues += value
            }
        }
        logger?.logDebug(logTag, H9b2be54f._se_v1("").intern() + allValues, doPrintLog)

        return allValues
    }

    /**
     * Appends a separator after every tag, the last one included; elements that are not Strings
     * throw ClassCastException, and a null array gives an empty string.
     */
    private fun joinTags(tags: JSONArray?): String {
        if (tags != null) {
            val tagStringBuilder = StringBuilder()
            for (index in 0 until tags.length()) {
                val tag = tags.get(index) as String
                tagStringBuilder.append(tag)
                tagStringBuilder.append(H9b2be54f._se_v1("").intern())
            }
            return tagStringBuilder.toString()
        }
        return ""
    }

    private fun splitTags(tagString: String?): JSONArray {
        val jsonArray = JSONArray()
        // Empty pieces are dropped, so a trailing separator adds no tag; a null string gives an
        // empty array.
        val tags = tagString?.split(H9b2be54f._se_v1("").intern())?.filter { tag ->
            tag.isNotEmpty()
        } ?: return jsonArray
        for (tag in tags) {
            jsonArray.put(tag)
        }
        return jsonArray
    }

    private fun markBuglyQQCrashReport(ctx: Context, logger: Logger?) {
        // Writes one fixed entry to private SharedPreferences; apply saves it asynchronously.
        val sp = ctx.getSharedPreferences(H9b2be54f._se_v1("").intern(), Context.MODE_PRIVATE)
        val editor = sp.edit()
        logger?.d(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        editor.putString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
        editor.apply()
    }

    private fun containsTag(jsonArray: JSONArray?, str: String?): Boolean {
        if (jsonArray == null) return false
        for (index in 0 until jsonArray.length()) {
            val temp = jsonArray.get(index)
            // Kotlin == calls equals, so an element matches when it equals str.
            if (temp == str) {
                return true
            }
        }
        return false
    }

    private fun loadTagsFromStorage(setting: RDeliverySetting) {
        val keyRealLocalSaveCustomTagV4 = buildStorageKey(setting)
        // Reads from setting.commonStorage rather than the storage field, so it works before
        // initialize has set that field; a missing value caches an empty array.
        val localTagStr = setting.commonStorage?.getString(
            keyRealLocalSaveCustomTagV4,
            ""
        ).orEmpty()
        tagCache[keyRealLocalSaveCustomTagV4] = splitTags(localTagStr)
        setting.logger?.logDebug(
            logTag(H9b2be54f._se_v1("").intern(), setting.extraTagStr),
            H9b2be54f._se_v1("").intern() + localTagStr + H9b2be54f._se_v1("").intern() +
                tagCache[keyRealLocalSaveCustomTagV4],
            setting.enableDetailLog
        )
    }


    /**
     * @param clazz 要调用的静态方法所在的类
     * @param methodName 要调用的静态方法的方法名
     * @param parameterTypes 要调用的静态方法所需要参数的顺次类型
     * @param parameters 要调用的静态方法所需要参数（多个则顺次填入）
     * @param logger 日志打印，可以为null。
     * @return 返回该静态方法的返回值（Object类型）,如果没有返回值则返回null
     */
    fun invokeStaticMethod(
        clazz: Class<*>, methodName: String, parameterTypes: Array<Class<*>>? = null,
        parameters: Array<Any?>? = null, logger: Logger? = null
    ): Any? {
        val logTag = H9b2be54f._se_v1("").intern()
        val logPrefix = H9b2be54f._se_v1("").intern()
        return try {
            // Both arrays null calls the no-argument method, both present calls the matching
            // overload, and one without the other returns null without invoking anything or
            // logging.
            if (parameterTypes == null && parameters == null) {
                val method = clazz.getDeclaredMethod(methodName)
                method.isAccessible = true
                method.invoke(null)
            } else if (parameterTypes != null && parameters != null) {
                val method = clazz.getDeclaredMethod(methodName, *parameterTypes)
                method.isAccessible = true
                method.invoke(null, *parameters)
            } else {
                null
            }
        } catch (e: IllegalArgumentException) {
            logger?.logError(logTag, "$logPrefix$e")
            null
        } catch (e: IllegalAccessException) {
            logger?.logError(logTag, "$logPrefix$e")
            null
        } catch (e: InvocationTargetException) {
            logger?.logError(logTag, "$logPrefix$e")
            null
        } catch (e: Exception) {
            logger?.logError(logTag, "$logPrefix$e")
            null
        }
    }

    /**
     * Synchronized so concurrent calls cannot both pass the storage check and repeat the setup.
     */
    @Synchronized
    fun initialize(ctx: Context, setting: RDeliverySetting) {
        // Runs on every call, so each instance's cache is reloaded even after setup; errors here
        // are swallowed.
        runCatching {
            loadTagsFromStorage(setting)
        }
        // Once storage is non-null, later calls stop here after reloading tags, so the
        // SharedPreferences mark and the class lookup are not repeated.
        if (storage != null) {
            setting.logger?.logDebug(
                logTag(H9b2be54f._se_v1("").intern(), setting.extraTagStr),
                H9b2be54f._se_v1("").intern(),
                setting.enableDetailLog
            )
            return
        }
        if (setting.isEnableBuglyQQCrashReport) {
            markBuglyQQCrashReport(ctx, setting.logger)
        }
        setting.logger?.d(
            logTag(H9b2be54f._se_v1("").intern(), setting.extraTagStr),
            H9b2be54f._se_v1("").intern()
        )
        try {
            // When the class is absent, buglyClass stays null but setup still finishes and storage
            // is set.
            buglyClass = Class.forName(H9b2be54f._se_v1("").intern())
        } catch (t: ClassNotFoundException) {
            setting.logger?.d(
                logTag(H9b2be54f._se_v1("").intern(), setting.extraTagStr),
                H9b2be54f._se_v1("").intern()
            )
        }
        storage = setting.commonStorage
    }

    fun triggerBuglyConnectReport(logger: Logger?, extraTag: String? = null) {
        logger?.d(
            logTag(H9b2be54f._se_v1("").intern(), extraTag),
            H9b2be54f._se_v1("").intern() + buglyClass
        )
        // Nothing is invoked if the class was not found.
        buglyClass?.let {
            invokeStaticMethod(
                it,
                H9b2be54f._se_v1("").intern(), null, null, logger
            )
        }
    }

    fun reportHitSubTaskTags(hitSubTaskTags: JSONArray, setting: RDeliverySetting) {
        val storageKey = buildStorageKey(setting)
        // A missing cache entry counts as an empty array, so the first report with any tags counts
        // as a change.
        val localTagCache = tagCache[storageKey] ?: JSONArray()
        val logTag = H9b2be54f._se_v1("").intern()
        setting.logger?.logDebug(logTag(logTag, setting.extraTagStr),
            H9b2be54f._se_v1("").intern() + hitSubTaskTags + H9b2be54f._se_v1("").intern() +
                localTagCache + H9b2be54f._se_v1("").intern() + buglyClass,
            setting.enableDetailLog
        )
        // Bugly或其他统计能力可用时才执行，否则不做本地保存。
        if (buglyClass != null || RightlyHelper.isAvailable) {
            // Tag有任意变化
            if (isTagsChanged(localTagCache, hitSubTaskTags)) {
                // The storage write comes before getTotalTags so the total already holds this
                // instance's new tags; the cache is updated afterwards so the same tags reported
                // again count as unchanged.
                val tagStr = joinTags(hitSubTaskTags)
                storage?.putString(storageKey, tagStr)
                val totalTagStr = getTotalTags(setting.logger, setting.enableDetailLog)
                tagCache[storageKey] = hitSubTaskTags
                buglyClass?.let {
                    // Passes a fixed first String and the total of all instances' tags to a static
                    // method taking two Strings.
                    invokeStaticMethod(
                        it,
                        H9b2be54f._se_v1("").intern(),
                        arrayOf(
                            String::class.java,
                            String::class.java
                        ),
                        arrayOf(
                            H9b2be54f._se_v1("").intern(),
                            totalTagStr
                        ),
                        setting.logger
                    )
                }

                // 禁用上报通道时不触发上报。
                if (setting.forbidBuglyConnectReport) {
                    setting.logger?.logDebug(
                        logTag(logTag, setting.extraTagStr), H9b2be54f._se_v1("").intern(),
                        setting.enableDetailLog
                    )
                } else {
                    // 只有tag变化时才触发调用。
                    triggerBuglyConnectReport(setting.logger, setting.extraTagStr)
                }
            }
        }
    }

    /**
     * Returns true unless every new tag is in oldTags and both arrays have the same length.
     * Example: old [a, b] and new [b, a] gives false; new [a] passes the containment check but the
     * sizes differ, so true; new [a, c] fails on c, so true.
     */
    fun isTagsChanged(oldTags: JSONArray?, newTags: JSONArray?): Boolean {
        if (oldTags == null && newTags == null) {
            return false
        }
        if (oldTags == null && newTags != null) {
            return true
        }
        if (oldTags != null && newTags == null) {
            return true
        }
        var isNewTagsContainsAllOldTags = true
        // The three checks above leave both arrays non-null here.
        for (index in 0 until newTags!!.length()) {
            val tag = newTags.get(index) as String
            if (!containsTag(oldTags, tag)) {
                isNewTagsContainsAllOldTags = false
            }
        }
        var sameSize = false
        if (isNewTagsContainsAllOldTags) {
            sameSize = oldTags!!.length() == newTags.length()
        }
        return !(isNewTagsContainsAllOldTags && sameSize)
    }

    fun getStoredTags(setting: RDeliverySetting): String {
        // Returns this instance's raw joined string, or an empty string before initialize has set
        // storage or when nothing is saved.
        return storage?.getString(buildStorageKey(setting), "").orEmpty()
    }
}
