/*
 * Lets the user pick a date and then a time of day, and returns that moment to the caller. A
 * single Calendar carries the value from the starting time, through the date dialog, into the time
 * dialog. Confirming the time sets the result and closes the activity.
 */
package com.evernote.ui.datetimepicker

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import java.util.Calendar

/**
 * Picks a date and then a time, starting from EXTRA_DATE (now when 0 or absent); the result is
 * EXTRA_RESULT_DATE in milliseconds. Backing out cancels.
 */
class DateTimePickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val calendar = Calendar.getInstance()
        // Zero or a negative value fails takeIf, so the calendar keeps the current time.
        intent.getLongExtra("EXTRA_DATE", 0).takeIf { it > 0 }?.let { calendar.timeInMillis = it }
        DatePickerDialog(this, { _, year, month, day ->
            calendar.set(year, month, day)
            // The time dialog opens only after a date is chosen, preset to the calendar's hour and
            // minute, which set(year, month, day) left as they were.
            TimePickerDialog(this, { _, hour, minute ->
                calendar.set(Calendar.HOUR_OF_DAY, hour)
                // Seconds and milliseconds are never reset, so they carry over from the starting
                // time into the result.
                calendar.set(Calendar.MINUTE, minute)
                setResult(RESULT_OK, Intent().putExtra("EXTRA_RESULT_DATE", calendar.timeInMillis))
                finish()
            }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(this)).apply {
                // Cancelling closes without calling setResult, so the caller receives
                // RESULT_CANCELED, the Activity default.
                setOnCancelListener { finish() }
            }.show()
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).apply {
            setOnCancelListener { finish() }
        }.show()
    }
}
