/*
 * Requests a config update, tagged as a start-up request, whenever START is dispatched; other
 * events are ignored.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

class StartUpUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    override fun onEvent(event: Event) {
        if (event == Event.START) {
            requestUpdate()
        }
    }

    override fun requestSource(): RDeliveryRequest.RequestSource {
        return RDeliveryRequest.RequestSource.START_UP
    }
}
