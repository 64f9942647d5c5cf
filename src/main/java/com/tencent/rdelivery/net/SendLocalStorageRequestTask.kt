/*
 * Answers an RDeliveryRequest from the local DataManager, held by a weak reference, instead of the
 * network. run checks the user id and then the logic env, and stops with onFail on the first
 * invalid one. Otherwise GET_BY_KEYS looks up each key and REFRESH_DATA refreshes the cache, then
 * the request's listener gets onSuccess. An exception is reported as onFail.
 */
package com.tencent.rdelivery.net

import apkmanager.stringen.v1.StringDecoder
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.util.Logger

/**
 * 本地数据
 */
internal class SendLocalStorageRequestTask constructor(
    val request: RDeliveryRequest,
    dataManager: DataManager,
    private val resultListener: RequestDispatcher.TaskResultListener,
    name: String,
    private val logger: Logger?
) : IRTask.WeakReferenceTask<DataManager>(dataManager, name, IRTask.Priority.NORMAL_PRIORITY) {

    override fun run() {
        // If the DataManager has already been collected, the task ends without notifying either
        // listener.
        val dataManager = ref ?: return
        val appId = request.appId
        val tag = StringDecoder._se_v1("").intern()
        if (dataManager.isInvalidParam(request.getUserId(), tag)) {
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
            return
        }

        if (dataManager.isInvalidEnvParam(request.getLogicEnv(), tag)) {
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
            return
        }
        logger?.d(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())

        try {
            val allDatas = ArrayList<RDeliveryData>()
            val specialKeyDatas = ArrayList<RDeliveryData>()
            val inKeyDatas = ArrayList<RDeliveryData>()
            when (request.requestType) {
                RequestType.GET_BY_KEYS -> {
                    // A key with no stored data is skipped, so the listener receives only the
                    // entries found, in key order.
                    request.keys?.forEach {
                        dataManager.getData(it)?.takeIf { data ->
                            specialKeyDatas.add(data)
                        }
                    }
                }
                RequestType.REFRESH_DATA -> {
                    dataManager.refreshCache()
                }
                else -> {
                }
            }
            // For REFRESH_DATA and other request types, all three lists reach the listener empty.
            request.getListener()?.onSuccess(allDatas, specialKeyDatas, inKeyDatas)
        } catch (thr: Exception) {
            logger?.logErrorThrowable(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), thr)
            request.getListener()?.onFail(StringDecoder._se_v1("").intern())
        }
        // Reached after both success and a caught exception, and reports true to the dispatcher in
        // either case; the early validation returns skip it.
        resultListener.onTaskResult(true, request, null)
    }
}
