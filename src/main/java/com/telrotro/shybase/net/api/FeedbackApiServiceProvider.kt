/*
 * Each read of api calls ImHttp.createService again; nothing is cached here.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object FeedbackApiServiceProvider {
    val api: FeedbackApiService
        get() = ImHttp.createService(FeedbackApiService::class.java)
}
