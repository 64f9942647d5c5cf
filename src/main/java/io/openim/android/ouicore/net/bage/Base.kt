/*
 * Generic envelope holding errCode, errMsg, errDlt and a typed data payload.
 */
package io.openim.android.ouicore.net.bage

class Base<T>{
    var errDlt: String? = null
    var errCode = 0
    var errMsg: String? = null
    var data: T? = null

}
