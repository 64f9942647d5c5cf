/*
 * Turns dates, epoch timestamps and formatted date strings into display text: signed day counts or
 * localized expiry phrases from app string resources. Day counts come from
 * ChronoUnit.DAYS.between(today, target), so past targets give negative numbers, and timestamps
 * are read in the system default zone. Date and parse errors are caught and turned into fallback
 * strings instead of being thrown. The string overloads parse with a formatter and then pass the
 * result on to the LocalDateTime or timestamp versions.
 */
package com.telrotro.app.utils

import android.util.Log
import apkmanager.stringen.v1.H9b2be54f
import com.telrotro.app.R
import io.openim.android.ouicore.base.BaseApp
import java.time.DateTimeException
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit

object TimeUtils {
    private const val TAG = ""

    /**
     * Depends on BaseApp.inst() already being available when the text is built.
     */
    private fun getStringRes(resId: Int): String = BaseApp.inst().getString(resId)

    private fun getFormattedString(resId: Int, vararg formatArgs: Any): String =
        BaseApp.inst().getString(resId, *formatArgs)

    /**
     * 计算两个日期之间相差的天数（Java版 ChronoUnit）
     *
     * @param targetYear  目标年
     * @param targetMonth 目标月
     * @param targetDay   目标日
     * @return 相差天数（目标日期 - 当前日期）
     */
    fun calculateDaysRemaining(targetYear: Int, targetMonth: Int, targetDay: Int): String {
        return try {
            val today: LocalDate = LocalDate.now()
            // An invalid day, such as month 13 or February 30, throws DateTimeException, which is
            // handled below.
            val targetDate: LocalDate = LocalDate.of(targetYear, targetMonth, targetDay)
            ChronoUnit.DAYS.between(today, targetDate).toString()
        } catch (e: DateTimeException) {
            Log.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
            H9b2be54f._se_v1("").intern()
        }
    }

    fun calculateDaysRemaining(timestamp: Long): String {
        return try {
            val today = LocalDate.now()
            // Reduced to a local date, so the time of day is dropped: a timestamp later today
            // gives "0", and one in the early hours of tomorrow gives "1".
            val targetDate = Instant.ofEpochMilli(timestamp)
                .atZone(ZoneId.systemDefault())
                .toLocalDate()
            ChronoUnit.DAYS.between(today, targetDate).toString()
        } catch (e: DateTimeException) {
            Log.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
            H9b2be54f._se_v1("").intern()
        } catch (e: ArithmeticException) {
            Log.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
            H9b2be54f._se_v1("").intern()
        }
    }
    /**
     * 计算两个日期之间相差的天数（yyyy-MM-dd 字符串版）
     *
     * @param targetDateStr 目标日期字符串（"yyyy-MM-dd"）
     * @return 相差天数（目标日期 - 当前日期）
     */
    fun calculateDaysRemaining(targetDateStr: String): String {
        return try {
            val today = LocalDate.now()
            // Reads ISO yyyy-MM-dd; a parse failure is a DateTimeException, so it is caught here
            // and gives a blank result.
            val targetDate = LocalDate.parse(targetDateStr)
            ChronoUnit.DAYS.between(today, targetDate).toString()
        } catch (e: DateTimeException) {
            Log.w(H9b2be54f._se_v1("").intern(), H9b2be54f._se_v1("").intern() + e.message)
            ""
        }
    }


    fun calculateExpiryTime(time: LocalDateTime): String {
        val now = LocalDateTime.now()
        // A time equal to or before now shows the expired text.
        return if (time.isBefore(now) || time.isEqual(now)) {
            getStringRes(R.string.time_expired)
        } else {
            // DAYS.between counts whole days only; the hours are measured from now plus those
            // days, so they stay in 0..23. For example, 2 days 5 h 30 min ahead gives days=2 and
            // hours=5, which selects the days-and-hours text, while 40 min ahead gives 0 and 0,
            // which selects the expiring-soon text.
            val days = ChronoUnit.DAYS.between(now, time)
            val hours = ChronoUnit.HOURS.between(now.plusDays(days), time)
            when {
                days > 0 && hours > 0 -> getFormattedString(R.string.time_expires_days_hours, days.toInt(), hours.toInt())
                days > 0 -> getFormattedString(R.string.time_expires_days_only, days.toInt())
                hours > 0 -> getFormattedString(R.string.time_expires_hours_only, hours.toInt())
                else -> getStringRes(R.string.time_expiring_soon)
            }
        }
    }

    /**
     * Any parse failure, including input that does not match the pattern, shows the expired text.
     */
    fun calculateExpiryTime(expiry: String): String {
        return try {
            val formatter = DateTimeFormatter.ofPattern(H9b2be54f._se_v1("").intern())
            val localDateTime = LocalDateTime.parse(expiry, formatter)
            calculateExpiryTime(localDateTime)
        } catch (e: Exception) {
            getStringRes(R.string.time_expired)
        }
    }
    /**
     * Turns the parsed local time back into epoch millis in the system zone and reuses the
     * timestamp day count, so the result is a signed whole-day difference; failures give a blank
     * result.
     */
    fun calculateExpiryTime2(expiry: String): String {
        return try {
            val formatter = DateTimeFormatter.ofPattern(H9b2be54f._se_v1("").intern())
            val localDateTime = LocalDateTime.parse(expiry, formatter)
            calculateDaysRemaining(
                localDateTime.atZone(
                    ZoneId.systemDefault()
                ).toInstant().toEpochMilli()
            )
        } catch (e: Exception) {
            ""
        }
    }



    /**
     * 计算目标时间距离现在的剩余天数
     * @param timestampMillis 目标时间戳（毫秒）
     * @return 剩余天数（向上取整），若目标时间不晚于现在则返回默认值
     */
    fun formatRemainingTime(timestampMillis: Long): String {
        val now = Instant.now()
        val targetTime = Instant.ofEpochMilli(timestampMillis)

        // 目标时间早于或等于当前时间时直接返回默认值
        if (!targetTime.isAfter(now)) {
            return H9b2be54f._se_v1("").intern()
        }

        // 计算剩余毫秒数
        val remainingMillis = Duration.between(now, targetTime).toMillis()
        // Reached when the target is less than one millisecond ahead, because toMillis truncates
        // to 0.
        if (remainingMillis <= 0) {
            return H9b2be54f._se_v1("").intern()
        }

        // 转换为总秒数
        val totalSeconds = remainingMillis / 1000
        val daysInSeconds = 24 * 3600
        // 计算天数（向上取整）
        val remainingDays = totalSeconds / daysInSeconds
        // Rounds days up: 86401 s gives 1 day with a remainder, so the result is "2"; exactly
        // 86400 s gives "1"; under one second truncates to 0 and falls to the fallback.
        if (totalSeconds % daysInSeconds > 0) {
            return (remainingDays + 1).toString()
        } else if (remainingDays > 0) {
            return remainingDays.toString()
        } else
            return H9b2be54f._se_v1("").intern()

    }
}
