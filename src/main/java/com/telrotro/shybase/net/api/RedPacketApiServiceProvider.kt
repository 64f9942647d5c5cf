package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object RedPacketApiServiceProvider {
    fun getApi(): RedPacketApiService = ImHttp.createService(RedPacketApiService::class.java)
}
