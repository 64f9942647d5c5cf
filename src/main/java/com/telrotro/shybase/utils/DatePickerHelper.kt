/*
 * Shows Material date, date-range and time pickers on an activity's fragment manager and returns
 * picks through callbacks. Dates going in become day-start millis via toUtcMillis, and picked
 * millis come back through convertToLocalDate, so both ends see the same calendar day.
 * showDateTime chains a time picker after the date picker and merges both results into one
 * Calendar. Each context must be a FragmentActivity, as every method casts it.
 */
package com.telrotro.shybase.utils

import android.content.Context
import androidx.core.util.Pair
import androidx.fragment.app.FragmentActivity
import apkmanager.stringen.v1.H9b2be54f
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import com.telrotro.shybase.R
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object DatePickerHelper {

    // Maps the picker's UTC-midnight millis to local midnight of the same calendar day.
    private fun convertToLocalDate(utcMillis: Long): Date {
        // The offset is the default zone's offset at that instant; e.g. with +2h (7,200,000 ms), a
        // picked day's start millis minus 7,200,000 reads as 00:00 local on that same day.
        val offset = TimeZone.getDefault().getOffset(utcMillis)
        return Date(utcMillis - offset)
    }

    fun show(
        context: Context,
        minDate: Date? = null,
        maxDate: Date? = null,
        defaultSelection: Date = Date(),
        onDateSelected: (Date) -> Unit,
    ) {
        val minMillis = minDate?.toUtcMillis()
        val maxMillis = maxDate?.toUtcMillis()
        val selectionMillis = defaultSelection.toUtcMillis()

        val constraintsBuilder = CalendarConstraints.Builder()
        val validators = mutableListOf<CalendarConstraints.DateValidator>()

        // setStart and setEnd only limit which months can be scrolled to; the validators are what
        // disable individual days outside the bounds.
        minMillis?.let {
            constraintsBuilder.setStart(it)
            validators.add(DateValidatorPointForward.from(it))
        }
        maxMillis?.let {
            constraintsBuilder.setEnd(it)
            validators.add(DateValidatorPointBackward.before(it))
        }
        // With no bounds the picker keeps its default validator; allOf accepts a day only when
        // every added validator accepts it.
        if (validators.isNotEmpty()) {
            constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators))
        }
        constraintsBuilder.setOpenAt(selectionMillis)

        val picker = MaterialDatePicker.Builder.datePicker()
            .setTitleText(context.getString(R.string.date_picker_title))
            .setSelection(selectionMillis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        picker.addOnPositiveButtonClickListener { selectionInMillis ->
            onDateSelected(convertToLocalDate(selectionInMillis))
        }

        picker.show(
            (context as FragmentActivity).supportFragmentManager,
            H9b2be54f._se_v1("").intern(),
        )
    }

    fun showDateTime(
        context: Context,
        defaultSelection: Calendar = Calendar.getInstance(),
        onDateTimeSelected: (Calendar) -> Unit,
    ) {
        // Past days are disabled by passing now as minDate; the time chosen afterwards is not
        // bounded by it.
        show(
            context = context,
            minDate = Date(),
            maxDate = null,
            defaultSelection = defaultSelection.time,
            onDateSelected = { pickedDate ->
                // The time picker is shown after the date picker has been dismissed.
                (context as FragmentActivity).window.decorView.post {
                    // The post runs later, so the activity may have finished in between; then
                    // nothing is shown and the callback never fires.
                    if (context.isFinishing || context.isDestroyed) {
                        return@post
                    }

                    // Hour and minute start from defaultSelection, not from the picked date, which
                    // carries no time of day.
                    val timePicker = MaterialTimePicker.Builder()
                        .setTimeFormat(TimeFormat.CLOCK_24H)
                        .setHour(defaultSelection[Calendar.HOUR_OF_DAY])
                        .setMinute(defaultSelection[Calendar.MINUTE])
                        .setTitleText(context.getString(R.string.time_picker_title))
                        .build()

                    timePicker.addOnPositiveButtonClickListener {
                        // pickedDate is local midnight of the chosen day, so setting hour and
                        // minute in the default zone gives that day at the chosen time, e.g. 14
                        // and 30 give 14:30:00.000.
                        val calendar = Calendar.getInstance()
                        calendar.time = pickedDate
                        calendar.set(Calendar.HOUR_OF_DAY, timePicker.hour)
                        calendar.set(Calendar.MINUTE, timePicker.minute)
                        calendar.set(Calendar.SECOND, 0)
                        calendar.set(Calendar.MILLISECOND, 0)
                        onDateTimeSelected(calendar)
                    }

                    // Showing a dialog fragment after state has been saved throws
                    // IllegalStateException, so the time picker is skipped in that case.
                    if (!context.supportFragmentManager.isStateSaved) {
                        timePicker.show(
                            context.supportFragmentManager,
                            H9b2be54f._se_v1("").intern(),
                        )
                    }
                }
            },
        )
    }

    fun showRange(
        context: Context,
        minDate: Date? = null,
        maxDate: Date? = null,
        defaultStart: Date? = null,
        defaultEnd: Date? = null,
        onRangeSelected: (Date, Date) -> Unit,
    ) {
        val minMillis = minDate?.toUtcMillis()
        val maxMillis = maxDate?.toUtcMillis()

        val constraintsBuilder = CalendarConstraints.Builder()
        val validators = mutableListOf<CalendarConstraints.DateValidator>()

        minMillis?.let {
            constraintsBuilder.setStart(it)
            validators.add(DateValidatorPointForward.from(it))
        }
        maxMillis?.let {
            constraintsBuilder.setEnd(it)
            validators.add(DateValidatorPointBackward.before(it))
        }
        if (validators.isNotEmpty()) {
            constraintsBuilder.setValidator(CompositeDateValidator.allOf(validators))
        }

        // A preselected range is used only when both ends are given; one end alone leaves the
        // picker with no selection.
        val selection = if (defaultStart != null && defaultEnd != null) {
            Pair(defaultStart.toUtcMillis(), defaultEnd.toUtcMillis())
        } else {
            null
        }

        val picker = MaterialDatePicker.Builder.dateRangePicker()
            .setTitleText(context.getString(R.string.date_picker_title))
            .setSelection(selection)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        // Both ends come back as day-start millis and each is shifted to local midnight, so the
        // end date is the start of the last day, not its end.
        picker.addOnPositiveButtonClickListener { range ->
            val startDate = convertToLocalDate(range.first)
            val endDate = convertToLocalDate(range.second)
            onRangeSelected(startDate, endDate)
        }

        picker.show(
            (context as FragmentActivity).supportFragmentManager,
            H9b2be54f._se_v1("").intern(),
        )
    }

    fun showTime(
        context: Context,
        defaultSelection: Calendar = Calendar.getInstance(),
        onTimeSelected: (Int, Int) -> Unit,
    ) {
        // The hour comes back on the 24-hour clock, 0 to 23, and the minute 0 to 59.
        val picker = MaterialTimePicker.Builder()
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setHour(defaultSelection[Calendar.HOUR_OF_DAY])
            .setMinute(defaultSelection[Calendar.MINUTE])
            .setTitleText(context.getString(R.string.time_picker_title))
            .build()

        picker.addOnPositiveButtonClickListener {
            onTimeSelected(picker.hour, picker.minute)
        }

        picker.show(
            (context as FragmentActivity).supportFragmentManager,
            H9b2be54f._se_v1("").intern(),
        )
    }

    // Maps the local calendar day of this date to midnight in the picker's time zone.
    fun Date.toUtcMillis(): Long {
        // Year, month and day are read in the default zone so the day the user sees is kept, even
        // when the instant falls on another day in the zone used below.
        val localCal = Calendar.getInstance()
        localCal.time = this
        val utcCal = Calendar.getInstance(TimeZone.getTimeZone(H9b2be54f._se_v1("").intern()))
        utcCal.set(localCal.get(Calendar.YEAR), localCal.get(Calendar.MONTH), localCal.get(Calendar.DAY_OF_MONTH))
        // set(year, month, day) leaves the current time-of-day fields in place, so they are zeroed
        // here to get the start of the day.
        utcCal.set(Calendar.HOUR_OF_DAY, 0)
        utcCal.set(Calendar.MINUTE, 0)
        utcCal.set(Calendar.SECOND, 0)
        utcCal.set(Calendar.MILLISECOND, 0)
        return utcCal.timeInMillis
    }
}
