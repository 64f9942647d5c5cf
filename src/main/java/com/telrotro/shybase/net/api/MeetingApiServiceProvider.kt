/*
 * Hands out MeetingApiService instances created by ImHttp.
 */
package com.telrotro.shybase.net.api

import com.telrotro.shybase.net.classic.ImHttp

object MeetingApiServiceProvider {
    /**
     * The getter calls createService on every access instead of caching one instance.
     */
    val api: MeetingApiService
        get() = ImHttp.createService(MeetingApiService::class.java)
}
