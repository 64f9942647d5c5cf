package com.tencent.rdelivery.listener

interface FullReqResultListener {
    fun onSuccess()

    fun onFail(reason: String)
}
