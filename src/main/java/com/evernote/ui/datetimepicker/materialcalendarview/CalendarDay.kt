package com.evernote.ui.datetimepicker.materialcalendarview

import java.util.Calendar
import java.util.Date

/** One day of the calendar; [month] is 0-based as in [Calendar]. */
class CalendarDay(val year: Int, val month: Int, val day: Int) {

    /** The start of this day. */
    val date: Date
        get() = calendar.time

    val calendar: Calendar
        get() = Calendar.getInstance().apply {
            clear()
            set(year, month, day)
        }

    companion object {
        @JvmStatic
        fun from(calendar: Calendar): CalendarDay =
            CalendarDay(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
    }
}
