package com.tencent.rdelivery.listener

interface MergePullRequestResultListener {
    fun onSuccess(v2Response: String?, cancelMergeRequest: Boolean)

    fun onFail(errorMsg: String)
}
