/*
 * Reports the sub-task that a queried RDeliveryData hit to a class loaded by reflection, and
 * caches a full-report flag with a one-day limit in commonStorage. init must run first: it loads
 * the class and keeps commonStorage, and while either is null the other methods return early or
 * read false. onQueryLocalData passes a Runnable to a static method of that class, and the
 * Runnable calls reportHitSubTask. That method finds the matching tag among BuglyHelper's stored
 * tags and calls another static method with the tag, the flag from readFullReportFlag and the
 * elapsed time. saveRightlyFullReport writes the flag and the time it became true.
 */
package com.tencent.rdelivery.util

import apkmanager.stringen.v1.H9b2be54f
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.RDeliveryData

/**
 * bugly客户端埋点
 */
object RightlyHelper {

    /**
     * Stays null when the class lookup fails, which turns off isAvailable, saveRightlyFullReport
     * and onQueryLocalData.
     */
    private var buglyClass: Class<*>? = null
    private const val emptyStringA = ""
    private const val emptyStringB = ""
    private const val emptyStringC = ""
    private const val emptyStringD = ""
    private const val emptyStringE = ""

    /**
     * A non-null value marks init as done, so a later init only logs and returns.
     */
    private var commonStorage: IRStorage? = null

    // 一天的毫秒值
    private const val ONE_DAY_MILLIS = 86400000L

    /**
     * Synchronized so two threads cannot both pass the null check. The class lookup is tried only
     * once, because commonStorage is set even when the lookup fails.
     */
    @Synchronized
    fun init(setting: RDeliverySetting) {
        if (commonStorage != null) {
            setting.logger?.logDebug(H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern(), setting.enableDetailLog)
            return
        }

        setting.logger?.logDebug(H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern())

        // 反射加载上报所用的类，失败时仅记录日志
        try {
            // ClassNotFoundException is caught and logged, leaving buglyClass null.
            buglyClass = Class.forName(H9b2be54f._se_v1("").intern())
        } catch (cls: ClassNotFoundException) {
            setting.logger?.logDebug(H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern())
        }

        commonStorage = setting.commonStorage
    }

    val isAvailable: Boolean
        get() = buglyClass != null

    fun reportHitSubTask(
        key: String,
        data: RDeliveryData,
        elapsedRealtime: Long,
        setting: RDeliverySetting
    ) {
        val storedTags = BuglyHelper.getStoredTags(setting)

        // When no stored tag matches, tag is null and nothing is reported.
        val tag = findHitSubTaskTag(
            storedTags,
            data.hitSubTaskID
        )

        val rightlyFullReport = readFullReportFlag(setting)
        if (tag != null) {
            buglyClass?.let {
                // The parameter types (String, boolean, long) pick the static method, so the
                // argument array must keep the same order.
                BuglyHelper.invokeStaticMethod(
                    it,
                    H9b2be54f._se_v1("").intern(),
                    arrayOf<Class<*>>(String::class.java, Boolean::class.javaPrimitiveType!!, Long::class.javaPrimitiveType!!),
                    arrayOf(tag, rightlyFullReport, elapsedRealtime),
                    setting.logger
                )
            }
        }
    }

    /**
     * bugly的上报是是否需要全量日志的信息是缓存的，从上一次接口时获得。
     */
    private fun readFullReportFlag(setting: RDeliverySetting): Boolean {
        val key = H9b2be54f._se_v1("").intern() + setting.extraTagStr
        // toBoolean is true only for "true" in any letter case, so another stored text, a read
        // error or null storage all give false.
        val rightlyFullReport = try {
            commonStorage?.getString(
                key, false.toString()
            )?.toBoolean() ?: false
        } catch (e: Throwable) {
            setting.logger?.logErrorThrowable(
                H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern(), e
            )
            false
        }

        // 获取上一次上报日志信息的时间
        val timestampKey = H9b2be54f._se_v1("").intern() + setting.extraTagStr
        // 获取不到时为0
        val timestamp = commonStorage?.getLong(timestampKey, 0L) ?: 0L
        // Example: a flag stamped at 1,000,000 ms and read at 87,400,001 ms is 86,400,001 ms old,
        // more than 86,400,000, so false is returned. The stored flag is not changed, and a
        // missing timestamp (0) never expires.
        val nowMillis = System.currentTimeMillis()
        // 如果超过了一天则不再上报
        if (rightlyFullReport && timestamp > 0 && nowMillis - timestamp > ONE_DAY_MILLIS) {
            setting.logger?.logDebug(H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern(), setting.enableDetailLog)
            return false
        }
        return rightlyFullReport
    }

    /**
     * Splits the joined tag list on a separator from H9b2be54f._se_v1 and returns the first piece
     * that starts with a prefix built from hitSubTaskID, or null when no piece does.
     */
    fun findHitSubTaskTag(hitSubTaskTags: String, hitSubTaskID: String): String? {
        val tagArray = hitSubTaskTags.split(H9b2be54f._se_v1("").intern())
        for (tag: String in tagArray) {
            if (tag.startsWith(hitSubTaskID + "")) {
                return tag
            }
        }
        return null
    }

    fun saveRightlyFullReport(
        setting: RDeliverySetting,
        rightlyFullReport: Boolean
    ) {
        // The flag is kept only when the class lookup succeeded.
        if (buglyClass == null) return

        val logger = setting.logger
        logger?.logDebug(H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern() + rightlyFullReport, setting.enableDetailLog)

        // 读取已保存的值（不做过期判断）
        val key = H9b2be54f._se_v1("").intern() + setting.extraTagStr
        // No age check is made here. When the new value equals the stored one the method returns,
        // so repeating true keeps the earlier timestamp.
        val savedFullReport = try {
            commonStorage?.getString(
                key, false.toString()
            )?.toBoolean() ?: false
        } catch (e: Throwable) {
            setting.logger?.logErrorThrowable(
                H9b2be54f._se_v1("").intern().appendExtraTag(setting.extraTagStr), H9b2be54f._se_v1("").intern(), e
            )
            false
        }
        // 如果新值和旧值相同则无须更新
        if (rightlyFullReport == savedFullReport) {
            return
        }

        val timestampKey = H9b2be54f._se_v1("").intern() + setting.extraTagStr

        // 如果需要全量日志，则记录当前时间，否则清除时间
        if (rightlyFullReport) {
            // The timestamp is written only when the flag changes from false to true, and it is
            // removed when the flag changes to false.
            commonStorage?.putLong(timestampKey, System.currentTimeMillis())
        } else {
            commonStorage?.remove(timestampKey)
        }

        // 记录值
        val reportLogKey = H9b2be54f._se_v1("").intern() + setting.extraTagStr
        // Written as the text "true" or "false", which toBoolean reads back.
        commonStorage?.putString(reportLogKey, rightlyFullReport.toString())
    }

    /**
     * 查询本地数据时，通过bugly类异步上报命中的子任务
     */
    fun onQueryLocalData(
        key: String,
        data: RDeliveryData?,
        elapsedRealtime: Long,
        setting: RDeliverySetting,
        taskInterface: IRTask
    ) {
        // Returns before creating the Runnable when reporting is off or there is nothing to
        // report.
        if (buglyClass == null) {
            return
        }
        if (data == null) {
            return
        }

        // Any error inside the report is caught and dropped, so the Runnable never throws on the
        // thread that runs it.
        val runnable = Runnable {
            try {
                reportHitSubTask(key, data, elapsedRealtime, setting)
            } catch (t: Throwable) {
            }
        }
        buglyClass?.let {
            // This call only hands the Runnable to the reflected method. Nothing is reported until
            // that method runs it.
            BuglyHelper.invokeStaticMethod(
                it,
                "",
                arrayOf(Runnable::class.java),
                arrayOf(runnable),
                setting.logger
            )
        }
    }

}
