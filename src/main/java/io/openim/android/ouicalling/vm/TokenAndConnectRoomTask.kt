/*
 * Fetches an RTC token for a room through UserRepository, copies two values from the response map
 * into a SignalingCertificate and passes it to the callback. Success and failure both log the room
 * id to CallSessionLog and CallDiagnosticLogger. Any exception in the try block, including a
 * failed cast of the response, is logged and reported through onError.
 */
package io.openim.android.ouicalling.vm

import apkmanager.stringen.v1.StringDecoder
import com.telrotro.shybase.repository.UserRepository
import io.openim.android.ouicore.im.CallDiagnosticLogger
import io.openim.android.ouicore.logs.CallSessionLog
import io.openim.android.ouicore.net.rx_retrofit.Parameter
import io.openim.android.ouicore.utils.XLog
import io.openim.android.sdk.listener.OnBase
import io.openim.android.sdk.models.SignalingCertificate

import java.util.HashMap

class TokenAndConnectRoomTask(
    private val parameter: Parameter,
    private val roomId: String,
    private val callBack: OnBase<SignalingCertificate>,
) {
    suspend fun run() {
        // Decoded once before the try so the success and failure log lines share the same
        // separators and prefix.
        val sep1 = StringDecoder._se_v1("")
        val roomPrefix = StringDecoder._se_v1("")
        val sep2 = StringDecoder._se_v1("")
        val diagPrefix = StringDecoder._se_v1("")
        try {
            // A response that is not a HashMap throws ClassCastException, which the catch block
            // handles.
            val tokenInfo = UserRepository.getTokenForRTC(parameter) as HashMap<Any, Any>
            // The as? cast gives null for a missing key or a non-String value, so the certificate
            // can carry null fields instead of failing.
            val serverUrl = tokenInfo[StringDecoder._se_v1("")] as? String
            val tokenValue = tokenInfo[StringDecoder._se_v1("")] as? String
            val certificate = SignalingCertificate().apply {
                liveURL = serverUrl
                token = tokenValue
            }
            XLog.e(StringDecoder._se_v1(""), StringDecoder._se_v1(""))
            // The URL and token go through CallSessionLog's redaction helpers before they are
            // logged.
            CallSessionLog.w("$roomPrefix$roomId${sep1}${CallSessionLog.redactServiceUrlForLog(certificate.liveURL)}${sep2}${CallSessionLog.redactTokenLen(certificate.token)}")
            CallDiagnosticLogger.d(StringDecoder._se_v1(""), "$diagPrefix${roomId}${sep1}${CallSessionLog.redactServiceUrlForLog(certificate.liveURL)}")
            // If onSuccess throws, the catch block runs too, so onError is also called.
            callBack.onSuccess(certificate)
        } catch (e: Exception) {
            // Uses the class name when the exception has no message.
            val msg = e.message ?: e.javaClass.name
            val errPrefix = StringDecoder._se_v1("")
            CallSessionLog.e("$errPrefix$roomId${sep2}$msg", e)
            val errInfix = StringDecoder._se_v1("")
            CallDiagnosticLogger.e(StringDecoder._se_v1(""), "$diagPrefix${roomId}${errInfix}$msg")
            // Reports code -1; the message falls back to a decoded default instead of the class
            // name used in the logs.
            callBack.onError(-1, e.message ?: StringDecoder._se_v1(""))
        }
    }
}
