/*
 * Sends a batch of SDK events in one HTTP request: each event is flattened into a single key/value
 * string, and the strings are gathered into a JSON array inside a JSON object. report() does all
 * the work, and both request() and run() call it, so the task can run through the upload base
 * class or on a thread. report checks a gate in m7, an empty list and live network status before
 * it opens a connection through the inherited connectionBuilder. It then writes the body built by
 * buildAttaBody and reads the response. Once a connection exists, it is disconnected on every path
 * out of report.
 */
package com.tencent.rmonitor.sla

import android.text.TextUtils

import apkmanager.stringen.v1.StringDecoder

import com.tencent.bugly.common.network.NetworkWatcher
import com.tencent.bugly.common.reporter.upload.QAPMUpload
import com.tencent.bugly.common.utils.StringUtil
import com.tencent.bugly.proguard.m7
import com.tencent.rmonitor.common.logger.Logger
import com.tencent.rmonitor.common.util.FileUtil

import java.io.BufferedInputStream
import java.io.DataOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.nio.charset.Charset
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * eventList is fixed at construction and never cleared, so every call to report rebuilds and
 * resends the same events.
 */
class AttaEventReportTask(url: URL, private val eventList: List<AttaEvent>) : QAPMUpload(url), Runnable {

    companion object {
        const val TAG = ""
        /**
         * One shared formatter in the companion serves every getFormatTime call, for both
         * eventTime and uploadTime.
         */
        private val TIME_FORMAT = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US)
        private const val ATTA_ID = ""
        private const val ATTA_TOKEN = ""
    }

    /**
     * Returns null for an empty list or when JSON assembly throws, and report then sends nothing;
     * two events, for example, yield an array of two strings.
     */
    private fun buildAttaBody(eventList: List<AttaEvent>): String? {
        if (eventList.isEmpty()) {
            return null
        }
        val entryBuilder = StringBuilder(300)
        val array = JSONArray()
        eventList.forEach {
            // One builder is reused across events, so it must be reset here; otherwise each entry
            // would repeat the earlier events' pairs, and buildAttaBodyInternal would prefix the
            // first pair with a separator because the builder is not empty.
            entryBuilder.setLength(0)
            // Text fields go through dealValue, so a null becomes an empty string and is then
            // dropped; clientType, sdkVersion and eventCode are passed unchanged, and numbers and
            // booleans are converted with toString; pairs appear in the order of these calls.
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.appVersion))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.appName))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.appBundleId))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.appKey))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.clientType)
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.userId))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.sdkVersion)
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.eventCode)
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.eventResult.toString())
            // Times are formatted by getFormatTime, which falls back to the raw millisecond
            // digits.
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), getFormatTime(it.eventTime))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.eventCost.toString())
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.errorCode.toString())
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), getFormatTime(it.uploadTime))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.deviceId))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.osVersion))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.manufacturer))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.model))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), it.debug.toString())
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.productId))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.fullOSVersion))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param0))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param1))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param2))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param3))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param4))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param5))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param6))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param7))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param8))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param9))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param10))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param11))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param12))
            buildAttaBodyInternal(entryBuilder, StringDecoder._se_v1("").intern(), dealValue(it.param13))
            // Each event is one string element of the array, not a nested JSON object.
            array.put(entryBuilder.toString())
        }
        try {
            val body = JSONObject()
            // The object holds four constant string pairs and, under a fifth key, the event array.
            body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            body.put(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())
            body.put(StringDecoder._se_v1("").intern(), array)
            return body.toString()
        } catch (e: JSONException) {
            Logger.exception(StringDecoder._se_v1("").intern(), e)
        }
        return null
    }

    // Appends one key/value pair; pairs after the first are preceded by a separator.
    private fun buildAttaBodyInternal(builder: StringBuilder, key: String, value: String?) {
        // A null or empty value adds nothing, not even a separator, so if userId is null the pair
        // is skipped and the next present field still gets exactly one separator before it.
        if (TextUtils.isEmpty(value)) {
            return
        }
        val keyValueSeparator = StringDecoder._se_v1("").intern()
        if (builder.isEmpty()) {
            builder.append(key).append(keyValueSeparator).append(value)
        } else {
            builder.append(StringDecoder._se_v1("").intern()).append(key).append(keyValueSeparator).append(value)
        }
    }

    /**
     * Replaces one substring before encoding with StringUtil.encode; a null value maps to an empty
     * string so that buildAttaBodyInternal omits the field.
     */
    private fun dealValue(value: String?) = if (value != null) StringUtil.encode(value.replace(
        StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern())) else ""

    /**
     * If formatting throws, the error is logged and the milliseconds are returned as decimal
     * digits, so 1500 becomes "1500".
     */
    private fun getFormatTime(timeInMillis: Long) : String {
        return try {
            val date = Date(timeInMillis)
            TIME_FORMAT.format(date)
        } catch (e: Throwable) {
            val timeStr = timeInMillis.toString()
            Logger.e(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern(), e.message!!)
            timeStr
        }
    }

    /**
     * Returns true only when the server answers HTTP 200; every early exit and every caught
     * exception returns false.
     */
    fun report(): Boolean {
        val tag = StringDecoder._se_v1("").intern()
        // This gate is checked first; when m7.g() returns true, no connection is opened.
        if (m7.g()) {
            Logger.w(tag, StringDecoder._se_v1("").intern())
            return false
        }
        if (eventList.isEmpty()) {
            Logger.i(tag, StringDecoder._se_v1("").intern())
            return false
        }
        if (!NetworkWatcher.isNetworkConnectedRealtime()) {
            Logger.i(tag, StringDecoder._se_v1("").intern())
            return false
        }
        Logger.d(tag, StringDecoder._se_v1("").intern() + url)

        val headers = HashMap<String, String>()
        val requestType = StringDecoder._se_v1("").intern()
        val contentTypeKey = StringDecoder._se_v1("").intern()
        headers[contentTypeKey] = requestType
        headers[StringDecoder._se_v1("").intern()] = StringDecoder._se_v1("").intern()
        var success = false
        // A null connection ends the report with false before any body is built.
        val connection = connectionBuilder(headers)
        if (connection == null) {
            return success
        }
        try {
            val body = buildAttaBody(eventList)
            Logger.d(tag, StringDecoder._se_v1("").intern() + body)
            if (body == null) {
                return success
            }
            // The body must be written and the stream closed before inputStream is read, because
            // reading the input completes the request and the output can no longer be used.
            DataOutputStream(connection.outputStream).use { outputStream ->
                // a blank (hidden) charset name is the default charset
                val charsetName = StringDecoder._se_v1("").intern()
                val bytes = if (charsetName.isEmpty()) body.toByteArray() else body.toByteArray(Charset.forName(charsetName))
                outputStream.write(bytes)
                outputStream.flush()
            }
            // The response text is only logged; for error statuses HttpURLConnection throws here,
            // which the catch below turns into false.
            val response = BufferedInputStream(connection.inputStream).use { inputStream ->
                FileUtil.readStream(inputStream, 8192)
            }
            val responseCode = connection.responseCode
            val traceId = connection.getHeaderField(contentTypeKey)
            // success is set only after the body has been sent and the response read without an
            // exception.
            success = responseCode == HttpURLConnection.HTTP_OK
            Logger.d(tag, StringDecoder._se_v1("").intern() + responseCode +
                StringDecoder._se_v1("").intern() + body.length +
                StringDecoder._se_v1("").intern() + traceId +
                StringDecoder._se_v1("").intern() + response)
        } catch (e: Throwable) {
            // Failures while building, writing or reading are logged and reported as false, and
            // the finally block still disconnects.
            Logger.exception(tag, e)
            return false
        } finally {
            connection.disconnect()
        }
        return success
    }

    /**
     * The upload framework's entry point delegates to report and discards its result.
     */
    override fun request() {
        report()
    }

    /**
     * Thread entry point that behaves the same as request().
     */
    override fun run() {
        report()
    }

}
