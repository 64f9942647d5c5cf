package com.tencent.rdelivery.listener

import com.tencent.rdelivery.data.RDeliveryData

interface ReqResultListener {
    fun onSuccess(
        remainedDatas: List<RDeliveryData>, updatedDatas: List<RDeliveryData>, deletedDatas: List<RDeliveryData>
    )

    fun onFail(reason: String)
}
