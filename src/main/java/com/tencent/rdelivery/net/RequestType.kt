package com.tencent.rdelivery.net

enum class RequestType(val value: Int) {
    FULL(0), GET_BY_KEYS(1), REFRESH_DATA(2)
}
