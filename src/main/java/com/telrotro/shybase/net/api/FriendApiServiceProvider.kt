package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object FriendApiServiceProvider {
    val api: FriendApiService
        get() = ImHttp.createService(FriendApiService::class.java)
}
