package io.openim.android.ouicore.entity

/** 官方服务号列表接口的 data */
class OfficialServiceListData {
    var list: List<OfficialServiceItem?>? = null
}
