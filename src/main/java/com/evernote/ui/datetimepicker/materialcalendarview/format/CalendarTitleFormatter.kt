package com.evernote.ui.datetimepicker.materialcalendarview.format

import android.content.Context
import com.evernote.ui.datetimepicker.materialcalendarview.CalendarDay
import java.text.DateFormat
import java.text.SimpleDateFormat

/** The calendar's title: the month and year of a day, in the user's locale. */
class CalendarTitleFormatter(context: Context) {
    private val format: DateFormat = SimpleDateFormat("yyyy-MM", context.resources.configuration.locales[0])

    fun format(day: CalendarDay): CharSequence = format.format(day.date)
}
