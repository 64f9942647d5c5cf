package com.tencent.rdelivery.net

import android.content.Context
import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.RDeliverySetting
import com.tencent.rdelivery.data.DataManager
import com.tencent.rdelivery.util.buildTag

/**
 * 请求分发：按频率限制放行，再交给任务线程发送
 */
internal class RequestDispatcher(
    context: Context,
    private val setting: RDeliverySetting,
    private val dataManager: DataManager,
    private val netInterface: IRNetwork,
    private val taskInterface: IRTask
) {

    interface TaskResultListener {
        fun onTaskResult(success: Boolean, request: RDeliveryRequest, result: String?)
    }

    private val freqLimiter = ReqFreqLimiter(context, setting, taskInterface)

    private val taskResultListener = object : TaskResultListener {
        override fun onTaskResult(success: Boolean, request: RDeliveryRequest, result: String?) {
            setting.logger?.logDebug(
                buildTag(TAG, setting.extraTagStr), "onTaskResult $success ${request.getRequestInfo()}",
                setting.enableDetailLog
            )
        }
    }

    fun enqueueRequest(request: RDeliveryRequest) {
        if (freqLimiter.isRequestLimited(request.getPullType())) {
            request.getListener()?.onFail(REQUEST_LIMITED)
            return
        }
        freqLimiter.recordPull(request.getPullType())
        taskInterface.startTask(
            IRTask.TaskType.NETWORK_TASK,
            SendNetRequestTask(request, dataManager, setting, netInterface, taskResultListener, TAG)
        )
    }

    companion object {
        const val TAG = "RDelivery_RequestDispatcher"
        const val REQUEST_LIMITED = "request limited"
    }
}
