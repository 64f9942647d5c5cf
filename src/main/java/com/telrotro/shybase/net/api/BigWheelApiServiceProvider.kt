/*
 * Builds the big wheel service through ImHttp on each read of api.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object BigWheelApiServiceProvider {
    val api: BigWheelApiService
        get() = ImHttp.createService(BigWheelApiService::class.java)
}
