/*
 * Implements IRNetwork on top of HttpsURLConnection. getNetworkStatus sorts the current connection
 * into no network, Wi-Fi or a mobile generation: it checks the active network first, then the
 * Wi-Fi network, then falls back to the telephony network type mapped by getMobileNetType.
 * requestWithMethod makes one HTTPS request on the caller's thread and reports the outcome to an
 * INetworkResult. A 200 response returns the whole body as text, any other status becomes
 * HTTP_ERROR, and a thrown exception goes through handleException as OTHER_ERROR. The timeouts set
 * in the constructor apply to every request.
 */
package com.tencent.rdelivery.dependencyimpl

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.telephony.TelephonyManager
import android.util.Log

import apkmanager.stringen.v1.StringDecoder

import com.tencent.raft.standard.net.IRNetwork
import com.tencent.raft.standard.net.IRNetwork.HttpMethod
import com.tencent.raft.standard.net.IRNetwork.INetworkResult
import com.tencent.raft.standard.net.IRNetwork.NetworkStatus
import com.tencent.raft.standard.net.IRNetwork.ResultInfo

import java.io.BufferedReader
import java.io.DataOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.nio.charset.Charset

import javax.net.ssl.HttpsURLConnection

import kotlin.io.use

class HttpsURLConnectionNetwork @JvmOverloads constructor(
    val context: Context,
    private val connectTimeout: Int = DEFAULT_TIMEOUT,
    private val readTimeout: Int = DEFAULT_TIMEOUT
) : IRNetwork {

    companion object {
        /**
         * 20 seconds in milliseconds, used for whichever timeout the constructor is not given.
         */
        const val DEFAULT_TIMEOUT = 20 * 1000

        const val TAG = ""
    }

    /**
     * Exceptions from the connectivity queries and the network-type lookup are logged and treated
     * as missing data rather than thrown.
     */
    @SuppressLint("MissingPermission")
    override fun getNetworkStatus(): NetworkStatus {
        var networkInfo: NetworkInfo? = null
        var connectivityManager: ConnectivityManager? = null
        try {
            connectivityManager =
                context.getSystemService((StringDecoder._se_v1("") as java.lang.String).intern()) as? ConnectivityManager
            if (connectivityManager == null) {
                return NetworkStatus.NO_NETWORK
            }
            networkInfo = connectivityManager.activeNetworkInfo
        } catch (e: Exception) {
            Log.e(
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                e
            )
        }

        // A null active network, which includes the case where the lookup threw, or an unavailable
        // one means NO_NETWORK before any Wi-Fi or mobile check.
        if (networkInfo == null || !networkInfo.isAvailable) {
            return NetworkStatus.NO_NETWORK
        }

        var wifiNetworkInfo: NetworkInfo? = null
        try {
            wifiNetworkInfo = connectivityManager?.getNetworkInfo(ConnectivityManager.TYPE_WIFI)
        } catch (e: Exception) {
            Log.e(
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                e
            )
        }

        // Wi-Fi is returned only when its state is CONNECTED or CONNECTING; any other state falls
        // through, so an available non-Wi-Fi network is classified as mobile.
        if (wifiNetworkInfo != null) {
            when (wifiNetworkInfo.state) {
                NetworkInfo.State.CONNECTED, NetworkInfo.State.CONNECTING -> {
                    return NetworkStatus.WIFI
                }
                else -> {}
            }
        }

        // An active network was already found, so a missing TelephonyManager yields MOBILE_UNKNOWN
        // rather than NO_NETWORK.
        val telephonyManager =
            context.getSystemService((StringDecoder._se_v1("") as java.lang.String).intern()) as? TelephonyManager
                ?: return NetworkStatus.MOBILE_UNKNOWN

        // -1 matches no branch in getMobileNetType, so a failed lookup becomes MOBILE_UNKNOWN.
        val networkType = try {
            telephonyManager.networkType
        } catch (e: Exception) {
            Log.e(
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                (StringDecoder._se_v1("") as java.lang.String).intern(),
                e
            )
            -1
        }
        return getMobileNetType(networkType)
    }

    /**
     * Maps a TelephonyManager type to a generation: LTE is 4G and NR is 5G, the listed legacy
     * types are 2G or 3G (e.g. HSPAP gives MOBILE_3G), and anything else is MOBILE_UNKNOWN.
     */
    private fun getMobileNetType(networkType: Int) = when (networkType) {
        TelephonyManager.NETWORK_TYPE_LTE -> {
            NetworkStatus.MOBILE_4G
        }
        TelephonyManager.NETWORK_TYPE_NR -> {
            NetworkStatus.MOBILE_5G
        }
        TelephonyManager.NETWORK_TYPE_EDGE,
        TelephonyManager.NETWORK_TYPE_GPRS,
        TelephonyManager.NETWORK_TYPE_CDMA,
        TelephonyManager.NETWORK_TYPE_IDEN,
        TelephonyManager.NETWORK_TYPE_1xRTT -> {
            NetworkStatus.MOBILE_2G
        }
        TelephonyManager.NETWORK_TYPE_HSDPA,
        TelephonyManager.NETWORK_TYPE_EHRPD,
        TelephonyManager.NETWORK_TYPE_HSPA,
        TelephonyManager.NETWORK_TYPE_UMTS,
        TelephonyManager.NETWORK_TYPE_EVDO_0,
        TelephonyManager.NETWORK_TYPE_EVDO_A,
        TelephonyManager.NETWORK_TYPE_HSUPA,
        TelephonyManager.NETWORK_TYPE_EVDO_B,
        TelephonyManager.NETWORK_TYPE_HSPAP -> {
            NetworkStatus.MOBILE_3G
        }
        else -> {
            NetworkStatus.MOBILE_UNKNOWN
        }
    }


    override fun requestWithMethod(
        method: HttpMethod,
        urlString: String,
        headers: Map<String, String>,
        parameters: Map<String, String>,
        payload: Any?,
        resultListener: INetworkResult?
    ) {
        Log.d(
            (StringDecoder._se_v1("") as java.lang.String).intern(),
            (StringDecoder._se_v1("") as java.lang.String).intern() + Thread.currentThread().id
        )
        var urlConnection: HttpsURLConnection? = null
        try {
            val url = URL(urlString)
            // The cast needs an https URL; an http URL throws ClassCastException, which is
            // reported as OTHER_ERROR with that class name.
            urlConnection = url.openConnection() as HttpsURLConnection

            urlConnection.requestMethod = method.name
            urlConnection.connectTimeout = connectTimeout
            urlConnection.readTimeout = readTimeout
            urlConnection.doInput = true
            urlConnection.doOutput = true

            // Headers must be set before the output stream is opened, because request properties
            // cannot change once the connection is established.
            for ((key, value) in headers.entries) {
                urlConnection.setRequestProperty(key, value)
            }

            // A null payload sends no body; otherwise the payload's toString() text is written and
            // the stream is closed before the response is read.
            payload?.let {
                DataOutputStream(urlConnection.outputStream).use {
                    it.write(payload.toString().toByteArray(Charset.forName("")))
                    it.flush()
                }
            }

            // Reading responseCode sends the request and waits for the status line, so both
            // timeouts can fire here.
            val responseCode = urlConnection.responseCode
            Log.d((StringDecoder._se_v1("") as java.lang.String).intern(), responseCode.toString())
            // Only 200 counts as success; e.g. a 204 is reported as HTTP_ERROR with errorCode 204,
            // and its body is never read.
            if (responseCode != HttpURLConnection.HTTP_OK) {
                val resultInfo = ResultInfo()
                resultInfo.errorType = ResultInfo.ErrorType.HTTP_ERROR
                resultInfo.errorCode = responseCode
                resultListener?.onFail(resultInfo)
                return
            }

            // The whole body is read into one string before onSuccess; InputStreamReader decodes
            // it with the platform default charset.
            BufferedReader(InputStreamReader(urlConnection.inputStream)).use {
                val responseText = it.readText()
                resultListener?.onSuccess(responseText)
            }
        } catch (e: SocketTimeoutException) {
            handleException(e, resultListener)
        } catch (e: IOException) {
            handleException(e, resultListener)
        } catch (e: Exception) {
            handleException(e, resultListener)
        } finally {
            // Runs after success, after the HTTP-error return and after exceptions; it does
            // nothing only when openConnection never returned.
            urlConnection?.disconnect()
        }
    }

    /**
     * errorMessage gets only the exception's simple class name, e.g. SocketTimeoutException; the
     * exception's message goes only to the log, and errorCode stays unset.
     */
    private fun handleException(e: Exception, resultListener: INetworkResult?) {
        val resultInfo = ResultInfo()
        resultInfo.errorType = ResultInfo.ErrorType.OTHER_ERROR
        resultInfo.errorMessage = e.javaClass.simpleName
        Log.e(
            (StringDecoder._se_v1("") as java.lang.String).intern(),
            (StringDecoder._se_v1("") as java.lang.String).intern() + "${resultInfo.errorMessage} ${e.message}"
        )
        resultListener?.onFail(resultInfo)
    }
}
