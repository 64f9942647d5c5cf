/*
 * Throttles remote-config pull requests with a hard interval that applies to every pull and a soft
 * interval that applies only to full pulls. The limiter keeps the last pull time and last full
 * pull time from SystemClock.elapsedRealtime in milliseconds. On construction it registers for
 * interval changes from the setting and loads cached times and intervals on a background task.
 * Callers check isRequestLimited before a request and call recordPull after it. Until loadCache
 * has run, storage is null, so writes are not persisted and both effective intervals stay zero,
 * which means no request is limited.
 */
package com.tencent.rdelivery.net

import android.content.Context
import android.os.SystemClock
import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.storage.IRStorage
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.util.buildTag

/**
 * Interval values are in seconds and are multiplied by 1000 when compared with the millisecond
 * timestamps.
 */
internal class ReqFreqLimiter(
    context: Context,
    val setting: RDeliverySetting,
    taskInterface: IRTask
) {

    companion object {
        const val TAG = ""
    }

    private val enableDetailLog = setting.enableDetailLog

    // 当前生效的软、硬间隔
    private var effectiveHardInterval = 0L
    private var effectiveSoftInterval = 0L

    // 缓存的软、硬间隔
    private var softInterval = 0L
    private var hardInterval = 0L

    /**
     * elapsedRealtime milliseconds; 0 means no pull recorded, so the first request passes unless
     * an interval exceeds the device uptime.
     */
    private var lastAllPullTime = 0L
    private var lastPullTime = 0L

    /**
     * Fallback soft interval used when no positive soft interval has been received.
     */
    private var nextFullReqIntervalLimit = 0L

    /**
     * Assigned only inside loadCache, so every storage write before the async load finishes is
     * skipped.
     */
    private var storage: IRStorage? = null

    private val listener =
        object : RDeliverySetting.ReqIntervalLimitChangeListener {
            override fun onIntervalLimitChanged(softInterval: Long, hardInterval: Long) {
                this@ReqFreqLimiter.onIntervalLimitChanged(softInterval, hardInterval)
            }
        }

    private var instanceIdentifier = setting.generateRDeliveryInstanceIdentifier()


    private fun getLastPullKey() = StringDecoder._se_v1("").intern() + instanceIdentifier

    private fun getLastAllPullKey() = StringDecoder._se_v1("").intern() + instanceIdentifier

    private fun getHardIntervalKey() = StringDecoder._se_v1("").intern() + instanceIdentifier

    private fun getSoftIntervalKey() = StringDecoder._se_v1("").intern() + instanceIdentifier

    init {
        nextFullReqIntervalLimit = setting.getNextFullReqIntervalLimit()
        setting.addUpdateIntervalChangeListener(listener)
        // The task holds the limiter weakly, so loading is skipped if the limiter has already been
        // collected.
        taskInterface.startTask(IRTask.TaskType.SIMPLE_TASK, InitCachedIntervalTask(this, context))
    }

    /**
     * Overwrites in-memory times and intervals with the stored ones (0 when absent), then
     * recomputes the effective intervals; an interval change delivered before this runs is
     * replaced by the cached value.
     */
    private fun loadCache(context: Context) {
        storage = setting.commonStorage
        lastAllPullTime = storage?.getLong(getLastAllPullKey(), 0L) ?: 0L
        lastPullTime = storage?.getLong(getLastPullKey(), 0L) ?: 0L
        softInterval = storage?.getLong(getSoftIntervalKey(), 0L) ?: 0L
        hardInterval = storage?.getLong(getHardIntervalKey(), 0L) ?: 0L
        setting.logger?.logDebug(
            buildTag(StringDecoder._se_v1("").intern(), instanceIdentifier),
            StringDecoder._se_v1("").intern() + lastAllPullTime
                    + StringDecoder._se_v1("").intern() + lastPullTime
                    + StringDecoder._se_v1("").intern() + softInterval
                    + StringDecoder._se_v1("").intern() + hardInterval,
            enableDetailLog
        )
        updateSoftInterval()
        updateHardInterval()
    }

    /**
     * The hard interval is used as-is, so zero or a negative value disables hard limiting.
     */
    private fun updateHardInterval() {
        effectiveHardInterval = hardInterval
        setting.logger?.logDebug(
            buildTag(StringDecoder._se_v1("").intern(), instanceIdentifier),
            StringDecoder._se_v1("").intern() + effectiveHardInterval,
            enableDetailLog
        )
    }

    private fun updateSoftInterval() {
        // Example: softInterval 0 with nextFullReqIntervalLimit 600 gives an effective 600 s
        // between full pulls.
        effectiveSoftInterval = if (softInterval > 0) {
            softInterval
        } else {
            nextFullReqIntervalLimit
        }
        setting.logger?.logDebug(
            buildTag(StringDecoder._se_v1("").intern(), instanceIdentifier),
            StringDecoder._se_v1("").intern() + effectiveSoftInterval
                    + StringDecoder._se_v1("").intern() + nextFullReqIntervalLimit
                    + StringDecoder._se_v1("").intern() + softInterval,
            enableDetailLog
        )
    }

    /**
     * 请求间隔限制变化时，更新软、硬间隔并缓存
     * @param softInterval 全量拉取请求的时间间隔
     * @param hardInterval 硬时间间隔，代表可以请求的最小硬时间间隔
     */
    fun onIntervalLimitChanged(softInterval: Long, hardInterval: Long) {
        // 这里避免更新重复时长
        if (softInterval != this.softInterval) {
            // Compared against the cached value rather than the effective one, so the fallback
            // never counts as the current soft value.
            this.softInterval = softInterval
            updateSoftInterval()
            storage?.putLong(getSoftIntervalKey(), this.softInterval)
        }

        // Hard changes are independent of soft changes; either one may be applied alone.
        if (hardInterval != this.hardInterval) {
            this.hardInterval = hardInterval
            updateHardInterval()
            storage?.putLong(getHardIntervalKey(), this.hardInterval)
        }
    }

    /**
     * 记录本次请求时间
     * @param pullType 请求类型
     */
    fun recordPull(pullType: BaseProto.PullType) {
        // Every pull type updates the hard-interval baseline.
        lastPullTime = SystemClock.elapsedRealtime()
        storage?.putLong(getLastPullKey(), lastPullTime)
        // Only full pulls move the soft-interval baseline.
        if (pullType == BaseProto.PullType.ALL) {
            // 全量请求时同时记录全量拉取时间
            lastAllPullTime = lastPullTime
            storage?.putLong(getLastAllPullKey(), lastAllPullTime)
        }
        setting.logger?.logDebug(
            buildTag(StringDecoder._se_v1("").intern(), instanceIdentifier),
            StringDecoder._se_v1("").intern() + pullType + "" + lastPullTime + "" +
                    lastAllPullTime,
            enableDetailLog
        )
    }

    /**
     * 请求之前检查当前请求是否需要限制
     * @param pullType 请求类型
     */
    fun isRequestLimited(pullType: BaseProto.PullType): Boolean {
        // Uses the same clock as recordPull so stored and current times are comparable within one
        // boot.
        val curTime = SystemClock.elapsedRealtime()
        setting.logger?.logDebug(
            buildTag(StringDecoder._se_v1("").intern(), instanceIdentifier),
            StringDecoder._se_v1("").intern() + pullType
                    + StringDecoder._se_v1("").intern() + curTime
                    + StringDecoder._se_v1("").intern() + lastAllPullTime
                    + StringDecoder._se_v1("").intern() + lastPullTime
                    + StringDecoder._se_v1("").intern() + effectiveHardInterval
                    + StringDecoder._se_v1("").intern() + effectiveSoftInterval,
            enableDetailLog
        )

        // elapsedRealtime restarts at boot, so a cached time later than now belongs to an earlier
        // boot and is not limited. Otherwise, for example, a hard interval of 10 with lastPullTime
        // 5000 and curTime 12000 gives 7000 < 10000, so the request is limited; the soft check
        // runs only when the hard interval is not positive.
        if (lastAllPullTime > curTime || lastPullTime > curTime) {
            // 记录时间晚于当前时间，不限制
            return false
        }

        // 硬间隔优先级更高
        if (effectiveHardInterval > 0L) {
            // 硬间隔不为0的情况下，一定触发
            return (curTime - lastPullTime) < effectiveHardInterval * 1000
        } else if (effectiveSoftInterval > 0L && pullType == BaseProto.PullType.ALL) {
            // 硬间隔为0的情况下，软间隔不为0的情况下，全量请求才触发
            return (curTime - lastAllPullTime) < effectiveSoftInterval * 1000
        }

        // 以上拦截都不满足，放行
        return false
    }

    /**
     * 异步读取缓存的拉取时间和间隔
     */
    class InitCachedIntervalTask(
        reqFreqLimiter: ReqFreqLimiter,
        val context: Context
    ) : IRTask.WeakReferenceTask<ReqFreqLimiter>(
        reqFreqLimiter, StringDecoder._se_v1("").intern(), IRTask.Priority.NORMAL_PRIORITY
    ) {

        companion object {
            const val TAG = ""
        }

        /**
         * Runs on the task thread, while isRequestLimited and recordPull may read and write the
         * same fields from other threads without locking.
         */
        override fun run() {
            // ref is null once the limiter has been garbage-collected, and the load is then
            // skipped.
            ref?.apply {
                setting.logger?.d(
                    StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern()
                )
                loadCache(context)
            }
        }
    }
}
