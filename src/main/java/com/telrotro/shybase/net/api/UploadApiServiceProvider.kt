package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object UploadApiServiceProvider {
    val api: UploadApiService
        get() = ImHttp.createService(UploadApiService::class.java)
}
