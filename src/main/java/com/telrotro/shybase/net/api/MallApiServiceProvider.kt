package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object MallApiServiceProvider {
    val api: MallApiService
        get() = ImHttp.createService(MallApiService::class.java)
}
