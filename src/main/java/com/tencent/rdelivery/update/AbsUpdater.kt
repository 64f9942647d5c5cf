package com.tencent.rdelivery.update

import com.tencent.raft.standard.task.IRTask
import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

/**
 * 配置更新策略：收到事件后决定是否发起全量拉取
 */
abstract class AbsUpdater(
    protected val requestManager: RequestManager,
    protected val taskInterface: IRTask? = null
) {

    enum class Event { START, PAUSE, RESUME, NETWORK_RECONNECT }

    abstract fun onEvent(event: Event)

    abstract fun requestSource(): RDeliveryRequest.RequestSource

    fun requestUpdate() {
        requestManager.requestFullRemoteData(requestSource(), null)
    }
}
