/*
 * Carries a numeric business code and a message, plus an optional ApiCallLog. business() attaches
 * ApiCallLogStore.latestFailedLog() when the exception is created. toString joins the code and
 * message with fixed text, adding a marker when a log is present.
 */
package com.telrotro.shybase.net.classic

import apkmanager.stringen.v1.H9b2be54f

class ServiceException(val code: Int, override val message: String, val apiCallLog: ApiCallLog? = null) :
    Exception(message) {
    companion object {
        fun business(code: Int, message: String) =
            ServiceException(code, message, ApiCallLogStore.latestFailedLog())
    }

    override fun toString(): String =
        H9b2be54f._se_v1("").intern() + code + H9b2be54f._se_v1("").intern() + message +
            (if (apiCallLog != null) H9b2be54f._se_v1("").intern() else "") + ")"
}
