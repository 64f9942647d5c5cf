package io.openim.android.ouicore.entity

/** 通话记录消息内容（时长秒）。 */
class CallRecordPayload {
    var duration: Long = 0
    var state: String = ""
    var type: String = ""
    var msg: String = ""
    var roomID: String = ""
}
