package com.tencent.rdelivery.net

import android.content.Context
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.data.RDeliveryData
import com.tencent.rdelivery.listener.FullReqResultListener
import com.tencent.rdelivery.listener.ReqResultListener
import com.tencent.rdelivery.util.Logger
import com.tencent.rdelivery.util.buildTag
import org.json.JSONObject

/**
 * 创建拉取请求并交给分发器
 */
class RequestManager internal constructor(
    context: Context,
    private val setting: RDeliverySetting,
    dataManager: DataManager,
    netInterface: IRNetwork,
    taskInterface: IRTask
) {

    private val dispatcher = RequestDispatcher(context, setting, dataManager, netInterface, taskInterface)

    fun requestFullRemoteData(
        source: RDeliveryRequest.RequestSource, listener: FullReqResultListener?, mergeId: Long? = null
    ) {
        val request = RDeliveryRequest.create(setting, source, object : ReqResultListener {
            override fun onSuccess(
                remainedDatas: List<RDeliveryData>, updatedDatas: List<RDeliveryData>,
                deletedDatas: List<RDeliveryData>
            ) {
                listener?.onSuccess()
            }

            override fun onFail(reason: String) {
                listener?.onFail(reason)
            }
        })
        request.setMergeId(mergeId)
        dispatcher.enqueueRequest(request)
    }

    companion object {
        private const val TAG = "RDelivery_RequestManager"

        /** 解析服务端下发的一条配置 */
        fun buildData(item: JSONObject, extraTag: String?, logger: Logger?, enableDetailLog: Boolean): RDeliveryData {
            val data = RDeliveryData(item.optString("key"))
            data.configValue = item.optString("value", null)
            data.debugInfo = item.optString("debugInfo", null)
            data.hitSubTaskID = item.optString("hitSubTaskID", "")
            logger?.logDebug(buildTag(TAG, extraTag), "buildData $data", enableDetailLog)
            return data
        }
    }
}
