/*
 * Turns raw meeting start and end values into display labels, fills in meeting room fields, and
 * pulls a room number out of typed join input. A raw time value is first read as an epoch number,
 * then tried against an ordered list of date patterns. The resulting milliseconds feed the date,
 * time, label and range formatters. Join input is tried in turn as a scheme prefix, as a link with
 * a query parameter, and as a bare token. The three shared SimpleDateFormat fields are held by
 * this single object, so every caller uses the same formatter instances.
 */
package com.telrotro.app.ui.meeting

import android.net.Uri
import apkmanager.stringen.v1.StringDecoder
import com.telrotro.app.R
import com.telrotro.shybase.model.MeetingHistoryItem
import com.telrotro.shybase.model.MeetingRoom
import com.telrotro.shybase.utils.containsNamed
import com.telrotro.shybase.utils.startsWithNamed
import io.openim.android.ouicore.base.BaseApp
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MeetingFormat {
    private val displayFormat = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())
    private val dateFormat = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())
    private val timeFormat = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.getDefault())
    /**
     * The order matters: parseDateTimeMillis returns the result of the first pattern here that
     * parses the text.
     */
    private val DATE_TIME_PATTERNS = arrayOf(
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
        StringDecoder._se_v1("").intern(),
    )

    fun formatMillis(millis: Long): String = displayFormat.format(Date(millis))

    /**
     * Blank input gives an empty string and non-numeric input is returned unchanged. For example,
     * 1700000000 is below 10^10, so it becomes 1700000000000 ms before formatting.
     */
    fun formatStartAt(raw: String): String {
        if (raw.isBlank()) return ""
        val value = raw.toLongOrNull() ?: return raw
        val millis = if (value < 10_000_000_000L) value * 1000 else value
        return formatMillis(millis)
    }

    fun startAtMillis(raw: String): Long? {
        if (raw.isBlank()) return null
        val value = raw.toLongOrNull() ?: return null
        // Values below 10^10 are treated as epoch seconds.
        return if (value < 10_000_000_000L) value * 1000 else value
    }

    /**
     * Numeric text is handled by startAtMillis first, so digits never reach the pattern list.
     * Other text is trimmed and tried against each pattern with a non-lenient parser. A pattern
     * that throws is skipped, and null is returned when no pattern matches.
     */
    fun parseDateTimeMillis(raw: String?): Long? {
        if (raw.isNullOrBlank()) return null
        startAtMillis(raw)?.let { return it }
        val text = raw.trim()
        for (pattern in DATE_TIME_PATTERNS) {
            try {
                val sdf = SimpleDateFormat(pattern, Locale.US).apply {
                    isLenient = false
                    // A pattern containing either marker is parsed in one fixed named zone. Any
                    // other pattern uses the device's default zone.
                    timeZone = if (pattern.contains(StringDecoder._se_v1("").intern()) ||
                        pattern.contains(StringDecoder._se_v1("").intern())
                    ) {
                        TimeZone.getTimeZone(StringDecoder._se_v1("").intern())
                    } else {
                        TimeZone.getDefault()
                    }
                }
                val date = sdf.parse(text) ?: continue
                return date.time
            } catch (_: Exception) {
            }
        }
        return null
    }

    /**
     * A new formatter is built on every call, using the US locale and a fixed zone, so the payload
     * does not depend on device settings.
     */
    fun startTimePayload(calendar: Calendar): String {
        val format = SimpleDateFormat(StringDecoder._se_v1("").intern(), Locale.US)
        format.timeZone = TimeZone.getTimeZone(StringDecoder._se_v1("").intern())
        return format.format(calendar.time)
    }

    /**
     * Compares year and day-of-year in the default zone against the current moment.
     */
    private fun isSameDay(millis: Long): Boolean {
        val today = Calendar.getInstance()
        val target = Calendar.getInstance().apply { timeInMillis = millis }
        return today.get(Calendar.YEAR) == target.get(Calendar.YEAR) &&
            today.get(Calendar.DAY_OF_YEAR) == target.get(Calendar.DAY_OF_YEAR)
    }

    fun formatDateLabel(millis: Long): String {
        return if (isSameDay(millis)) {
            BaseApp.inst().getString(R.string.meeting_schedule_today)
        } else {
            dateFormat.format(Date(millis))
        }
    }

    fun formatTimeLabel(millis: Long): String = timeFormat.format(Date(millis))

    /**
     * The date label, which may be the localized "today" string, is joined to the time label with
     * a separator.
     */
    fun formatScheduleLabel(millis: Long): String =
        "${formatDateLabel(millis)}${StringDecoder._se_v1("").intern()}${formatTimeLabel(millis)}"

    /**
     * Only the end time is appended, without a date, so an end on a later day shows just its time.
     */
    fun formatScheduleRange(startMillis: Long, endMillis: Long): String {
        return formatScheduleLabel(startMillis) + "" + timeFormat.format(Date(endMillis))
    }

    /**
     * Without an end, the range covers 90 * 60 * 1000 = 5,400,000 ms, which is 90 minutes. If the
     * start does not parse, the text must be blank or non-numeric, so formatStartAt returns either
     * an empty string or the raw text.
     */
    fun displaySchedule(rawStartAt: String, endMillis: Long? = null): String {
        val startMillis = parseDateTimeMillis(rawStartAt)
        if (startMillis != null) {
            return formatScheduleRange(startMillis, endMillis ?: (startMillis + 90 * 60 * 1000))
        }
        return formatStartAt(rawStartAt)
    }

    /**
     * The start comes from the first of startedAt, startTime and createdAt that parses. A range is
     * shown only when endedAt also parses. With no parsable start, the first non-blank raw field
     * is returned, which may be empty.
     */
    fun displayHistorySchedule(item: MeetingHistoryItem): String {
        val startMillis = parseDateTimeMillis(item.startedAt)
            ?: parseDateTimeMillis(item.startTime)
            ?: parseDateTimeMillis(item.createdAt)
        val endMillis = parseDateTimeMillis(item.endedAt)
        if (startMillis != null && endMillis != null) {
            return formatScheduleRange(startMillis, endMillis)
        }
        if (startMillis != null) {
            return formatScheduleLabel(startMillis)
        }
        val raw = item.startedAt.ifBlank { item.startTime }.ifBlank { item.createdAt }
        return raw
    }

    /**
     * Blank or whitespace-only numbers give an empty link, and mergeDisplay relies on that to keep
     * an existing link.
     */
    fun buildLink(roomNumber: String): String {
        val cleaned = roomNumber.trim()
        return if (cleaned.isEmpty()) "" else "${StringDecoder._se_v1("").intern()}$cleaned"
    }

    /**
     * The room's own non-blank title and startAt win over the arguments. The link is rebuilt from
     * roomNumber and falls back to room.link only when the number is blank.
     */
    fun mergeDisplay(room: MeetingRoom, title: String, startAt: String): MeetingRoom {
        return room.copy(
            title = room.title.ifBlank { title },
            startAt = room.startAt.ifBlank { startAt },
            link = buildLink(room.roomNumber).ifBlank { room.link },
        )
    }

    fun isEnded(status: String): Boolean = status.equals(StringDecoder._se_v1("").intern(), ignoreCase = true)

    fun isActive(status: String): Boolean =
        status.equals(StringDecoder._se_v1("").intern(), ignoreCase = true) ||
            status.equals(StringDecoder._se_v1("").intern(), ignoreCase = true)

    /**
     * The title falls back from item.title to item.name to the argument. startAt prefers startTime
     * over startedAt, which is the reverse of the order in displayHistorySchedule.
     */
    fun toRoom(item: MeetingHistoryItem, title: String = ""): MeetingRoom =
        MeetingRoom(
            id = item.id,
            roomNumber = item.roomNumber,
            hostUid = item.hostUid,
            status = item.status,
            title = item.title.ifBlank { item.name }.ifBlank { title },
            startAt = item.startTime.ifBlank { item.startedAt }.ifBlank { item.createdAt },
            link = buildLink(item.roomNumber),
        )

    /**
     * Every non-digit is dropped before grouping. For example, "12345678" splits into "123", "456"
     * and "78", which are joined with the separator. Input with no digits is returned unchanged.
     */
    fun formatRoomNumberDisplay(roomNumber: String): String {
        val digits = roomNumber.filter(Char::isDigit)
        if (digits.isEmpty()) return roomNumber
        return digits.chunked(3).joinToString(StringDecoder._se_v1("").intern())
    }

    /**
     * All whitespace is removed, including inner spaces. Once the input counts as a link, the
     * query result is returned as is, even when it is null, with no fallback to the bare token.
     */
    fun resolveJoinRoomNumber(input: String): String? {
        val trimmed = input.filterNot(Char::isWhitespace)
        if (trimmed.isEmpty()) return null

        roomNumberFromMeetScheme(trimmed)?.let { return it }

        if (trimmed.containsNamed(StringDecoder._se_v1("").intern(), ignoreCase = true) || looksLikeMeetingLink(trimmed)) {
            return extractLinkRoomNumber(trimmed)
        }

        return cleanToken(trimmed).takeIf { it.isNotEmpty() }
    }

    private const val MEET_SCHEME = ""

    private fun roomNumberFromMeetScheme(text: String): String? {
        if (!text.startsWithNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)) return null
        // Drops the first seven characters, cuts at the first '?' or '#', then URI-decodes what
        // remains.
        val raw = text.substring(7)
            .substringBefore('?')
            .substringBefore('#')
        return cleanToken(Uri.decode(raw)).takeIf { it.isNotEmpty() }
    }

    /**
     * The first marker is matched case-sensitively and the second one case-insensitively. Any '?'
     * alone is enough for the text to count as a link.
     */
    private fun looksLikeMeetingLink(text: String): Boolean =
        text.containsNamed(StringDecoder._se_v1("").intern(), ignoreCase = false) ||
            text.contains('?') ||
            text.containsNamed(StringDecoder._se_v1("").intern(), ignoreCase = true)

    private fun extractLinkRoomNumber(text: String): String? {
        // Each branch prepends a prefix chosen by how the text begins, so that Uri.parse receives
        // a full URI. Text already containing the first marker is used unchanged.
        val uriText = when {
            text.contains(StringDecoder._se_v1("").intern()) -> text
            text.startsWith(StringDecoder._se_v1("").intern()) -> StringDecoder._se_v1("").intern() + text
            !text.startsWith(StringDecoder._se_v1("").intern(), true) &&
                !text.startsWith(StringDecoder._se_v1("").intern()) -> StringDecoder._se_v1("").intern() + text
            else -> StringDecoder._se_v1("").intern() + text.trimStart(*charArrayOf())
        }

        val uri = Uri.parse(uriText)
        // The parameter name is matched case-insensitively, and the first matching name is used.
        // Path segments are never consulted, so a link without that parameter yields null.
        val queryKey = uri.queryParameterNames.firstOrNull {
            it.equals(StringDecoder._se_v1("").intern(), ignoreCase = true)
        }
        val fromQuery = queryKey?.let { uri.getQueryParameter(it) }
        if (!fromQuery.isNullOrBlank()) return cleanToken(fromQuery)

        return null
    }

    private fun cleanToken(value: String): String = value.trim().trimEnd(*charArrayOf())
}
