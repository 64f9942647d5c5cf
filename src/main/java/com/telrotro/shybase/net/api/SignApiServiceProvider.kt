package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object SignApiServiceProvider {
    val api: SignApiService
        get() = ImHttp.createService(SignApiService::class.java)
}
