package com.tencent.rdelivery.listener

import org.json.JSONObject

interface GetSDKSpecificConfigResultListener {
    fun onSuccess(config: JSONObject?)

    fun onFail(reason: String)
}
