package com.obnevio.task.calendar.callback

/** The title of a weekday column; [dayOfWeek] as in [java.util.Calendar] (1 is Sunday). */
interface WeekdayTitleFormatter {
    fun getTitle(dayOfWeek: Int): String
}
