package com.tencent.rmonitor.sla

/**
 * One SLA event row: filled by the reporters, stored by the DB table, sent by AttaEventReportTask.
 */
class AttaEvent(var eventCode: String) {
    var appVersion: String? = null
    var appName: String? = null
    var appBundleId: String? = null
    var appKey: String? = null
    var clientType: String? = null
    var userId: String? = null
    var sdkVersion: String? = null
    var eventResult: Int = 0
    var eventTime: Long = System.currentTimeMillis()
    var eventCost: Int = 0
    var errorCode: Int = 0
    var uploadTime: Long = System.currentTimeMillis()
    var deviceId: String? = null
    var osVersion: String? = null
    var manufacturer: String? = null
    var model: String? = null
    var debug: Int = 0
    var productId: String? = null
    var fullOSVersion: String? = null
    var param0: String? = null
    var param1: String? = null
    var param2: String? = null
    var param3: String? = null
    var param4: String? = null
    var param5: String? = null
    var param6: String? = null
    var param7: String? = null
    var param8: String? = null
    var param9: String? = null
    var param10: String? = null
    var param11: String? = null
    var param12: String? = null
    var param13: String? = null
}
