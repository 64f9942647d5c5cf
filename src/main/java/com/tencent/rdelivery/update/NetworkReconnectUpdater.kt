/*
 * Requests a config update, tagged as a network-reconnect request, each time NETWORK_RECONNECT is
 * dispatched; every other event is ignored.
 */
package com.tencent.rdelivery.update

import com.tencent.rdelivery.net.RDeliveryRequest
import com.tencent.rdelivery.net.RequestManager

class NetworkReconnectUpdater(requestManager: RequestManager) : AbsUpdater(requestManager) {

    override fun onEvent(event: Event) {
        if (event == Event.NETWORK_RECONNECT) {
            requestUpdate()
        }
    }

    override fun requestSource(): RDeliveryRequest.RequestSource {
        return RDeliveryRequest.RequestSource.NETWORK_RECONNECT
    }
}
