/*
 * Batches full-pull requests from several RDelivery instances into one network call.
 * mergeRequestFullRemoteData registers a merge id with the expected number of sub-requests and
 * asks each instance to request by merge. addSubRequest collects sub-requests per id and sends one
 * merged request once the expected count is reached. decreaseSubReqCount lowers the expected count
 * when a sub-request drops out. Both maps are shared state guarded by the object's monitor, and
 * entries are removed once a merge is sent or emptied.
 */
package com.tencent.rdelivery.net

import android.os.SystemClock
import android.util.Pair
import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.rdelivery.RDelivery
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.util.buildTag

/**
 * 合并多个RDelivery实例的请求，按合并Id记录合并总数和已收到的子请求
 */
object RequestMerger {
    private const val TAG = ""

    /**
     * 存储合并总数目，Map<合并Id, 合并总数>
     */
    private val mergeSizes = mutableMapOf<Long, Int>()

    /**
     * 存储合并的所有请求，Map<合并Id, 所有请求列表>
     */
    private val mergedRequests = mutableMapOf<Long, MutableList<RDeliveryRequest>>()

    /**
     * 注册需要合并的请求
     * @param size 合并请求数目，多个RDelivery实例调用同一款合并接口的数量
     * @return 当前合并请求唯一ID
     */
    private fun registerMerge(size: Int): Long {
        // The id is the current uptime in milliseconds, so two registrations in the same
        // millisecond share one entry.
        val uniqueId = SystemClock.elapsedRealtime()
        mergeSizes[uniqueId] = size
        return uniqueId
    }

    private fun clearMerge(mergeReqId: Long) {
        mergeSizes.remove(mergeReqId)
        mergedRequests.remove(mergeReqId)
    }

    /**
     * 构造合并请求并直接发送
     */
    private fun sendMergedRequest(
        reqList: MutableList<RDeliveryRequest>,
        netInterface: IRNetwork,
        setting: RDeliverySetting
    ) {
        val mergedRequestImpl = MergePullRequest.create(reqList)
        MergePullRequest.doRequest(mergedRequestImpl, netInterface, setting)
    }

    /**
     * RDelivery添加合并请求，子请求数目达到合并总数时发送合并请求
     * @param netInterface 网络请求接口
     * @param request 子请求
     */
    internal fun addSubRequest(
        request: RDeliveryRequest,
        netInterface: IRNetwork,
        setting: RDeliverySetting
    ) {
        synchronized(this@RequestMerger) {
            // Requests without a merge id, or with an id that was never registered or is already
            // cleared, are ignored silently.
            val mergeReqId = request.getMergeId() ?: return
            val mergeTotalNum = mergeSizes[mergeReqId] ?: return
            val currentReqs = mergedRequests.getOrPut(mergeReqId) {
                mutableListOf()
            }
            currentReqs.add(request)
            setting.logger?.logDebug(
                buildTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                StringDecoder._se_v1("").intern() + mergeTotalNum +
                        StringDecoder._se_v1("").intern() + currentReqs.size,
                setting.enableDetailLog
            )

            // Equality, not at-least, triggers the send, and clearMerge then drops the id, so
            // later sub-requests for it are ignored.
            if (currentReqs.size == mergeTotalNum) {
                // 子请求已齐，发送合并请求
                sendMergedRequest(currentReqs, netInterface, setting)
                clearMerge(mergeReqId)
            }
        }
    }

    /**
     * 减少子请求计数，剩余子请求已齐时发送合并请求
     * @param mergeReqId 合并请求Id
     * @param netInterface 网络请求接口
     */
    fun decreaseSubReqCount(mergeReqId: Long, netInterface: IRNetwork, setting: RDeliverySetting) {
        synchronized(this@RequestMerger) {
            val currReqCount = mergeSizes[mergeReqId]
            setting.logger?.d(
                buildTag(StringDecoder._se_v1("").intern(), setting.extraTagStr),
                StringDecoder._se_v1("").intern() + currReqCount
            )
            // Returns without changes when the id is unknown.
            mergeSizes[mergeReqId] = currReqCount?.minus(1) ?: return
            val currentReqs = mergedRequests[mergeReqId] ?: mutableListOf()
            // Example: size 3, two sub-requests collected, then one decrease gives 2 == 2, so the
            // merged request is sent. With size 1 and nothing collected, a decrease gives 0 == 0,
            // and the id is cleared without sending.
            if (currentReqs.size == mergeSizes[mergeReqId]) {
                // 其余子请求已齐，发送合并请求
                if (currentReqs.isNotEmpty()) sendMergedRequest(currentReqs, netInterface, setting)
                clearMerge(mergeReqId)
            }
        }
    }

    /**
     * 多个实例合并拉取
     * @param instancePairList 待合并的请求
     */
    @Synchronized
    fun mergeRequestFullRemoteData(
        instancePairList: List<Pair<RDelivery, FullReqResultListener>>
    ) {
        // 注册多个请求合并标识
        val mergeId = registerMerge(instancePairList.size)
        // @Synchronized locks the same monitor as the synchronized blocks, so a sub-request added
        // synchronously from these calls re-enters the lock instead of blocking.
        instancePairList.forEach {
            it.first.requestFullRemoteDataByMerge(it.second, mergeId)
        }
    }
}
