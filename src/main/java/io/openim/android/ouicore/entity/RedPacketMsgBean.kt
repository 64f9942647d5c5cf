/*
 * Holds the fields of a red packet custom message and builds one from a JSON string.
 * parseFromCustomData returns null for null or empty input. Otherwise it first maps the JSON with
 * Gson, and if that throws it falls back to reading each key through JSONObject. The fallback
 * accepts the custom type as a number or a string, and reads the packet type under either of two
 * keys. If the fallback also fails, the error is logged and the result is null.
 */
package io.openim.android.ouicore.entity

import apkmanager.stringen.v1.H9b2be54f
import com.google.gson.Gson
import io.openim.android.ouicore.utils.XLog
import org.json.JSONObject

data class RedPacketMsgBean(
    val allAmount: Float = 0f,
    val allCount: Int = 0,
    val customType: Int = 0,
    val fromName: String = "",
    val greet: String = "",
    val redPacketID: String = "",
    val type: Int = 0,
    val redPacketType: Int = 0,
    val red_packet_type: Int = 0,
    val bizType: String = H9b2be54f._se_v1("").intern()
) {
    /**
     * True when bizType equals the marker value ignoring case, or when either packet type field is
     * 2. For example, redPacketType 0 with red_packet_type 2 gives true.
     */
    fun isBondPacket(): Boolean {
        return bizType.equals(H9b2be54f._se_v1("").intern(), ignoreCase = true) || redPacketType == 2 || red_packet_type == 2
    }

    companion object {
        /**
         * One Gson instance shared by every parse call.
         */
        private val gson = Gson()

        // The custom type may arrive as a number, a numeric string or a special marker string
        private fun parseCustomType(json: JSONObject): Int {
            val key = H9b2be54f._se_v1("").intern()
            // When the key is absent, optInt returns its default, so the result is 0.
            if (!json.has(key)) return json.optInt(key, 0)
            val v = json.get(key)
            return when (v) {
                is Number -> v.toInt()
                is String -> when (v) {
                    // A string equal to the marker maps to 906. Other strings parse as integers,
                    // so "12" gives 12 and non-numeric text gives 0.
                    H9b2be54f._se_v1("").intern() -> 906
                    else -> v.toIntOrNull() ?: 0
                }
                else -> json.optInt(key, 0)
            }
        }

        private fun parseFromCustomDataFallback(data: String): RedPacketMsgBean? {
            val typeKey = H9b2be54f._se_v1("").intern()
            val altTypeKey = H9b2be54f._se_v1("").intern()
            return try {
                val j = JSONObject(data)
                // Each packet type field prefers its own key and falls back to the other, so a
                // payload with only one of the keys fills both fields with the same value.
                RedPacketMsgBean(
                    allAmount = j.optDouble(H9b2be54f._se_v1("").intern(), 0.0).toFloat(),
                    allCount = j.optInt(H9b2be54f._se_v1("").intern(), 0),
                    customType = parseCustomType(j),
                    fromName = j.optString(H9b2be54f._se_v1("").intern(), ""),
                    greet = j.optString(H9b2be54f._se_v1("").intern(), ""),
                    redPacketID = j.optString(H9b2be54f._se_v1("").intern(), ""),
                    type = j.optInt(H9b2be54f._se_v1("").intern(), 0),
                    redPacketType = j.optInt(altTypeKey, j.optInt(typeKey, 0)),
                    red_packet_type = j.optInt(typeKey, j.optInt(altTypeKey, 0)),
                    bizType = j.optString(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern())
                )
            } catch (e: Exception) {
                // Reached when the text is not a valid JSON object.
                XLog.e(e)
                null
            }
        }

        fun parseFromCustomData(data: String?): RedPacketMsgBean? {
            if (data.isNullOrEmpty()) return null
            return try {
                // Gson throws on malformed JSON or on a value it cannot convert, such as a
                // non-numeric string for an Int field, and the fallback then takes over.
                gson.fromJson(data, RedPacketMsgBean::class.java)
            } catch (e: Exception) {
                parseFromCustomDataFallback(data)
            }
        }
    }
}
