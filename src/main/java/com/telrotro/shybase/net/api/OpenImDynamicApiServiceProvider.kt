package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object OpenImDynamicApiServiceProvider {
    val api: OpenImDynamicApiService
        get() = ImHttp.createService(OpenImDynamicApiService::class.java)
}
