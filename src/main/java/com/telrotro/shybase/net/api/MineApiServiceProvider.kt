package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object MineApiServiceProvider {
    val api: MineApiService
        get() = ImHttp.createService(MineApiService::class.java)
}
