package com.obnevio.task.calendar.view

import com.obnevio.task.calendar.callback.WeekdayTitleFormatter
import com.obnevio.task.calendar.common.CalendarCommon
import java.text.DateFormatSymbols

/** The short weekday names of the user's locale. */
class DefaultWeekdayTitleFormatter : WeekdayTitleFormatter {
    private val names = DateFormatSymbols.getInstance().shortWeekdays

    override fun getTitle(dayOfWeek: Int): String = names[dayOfWeek]
}

/** A pager picked a day: the calendar's listeners are told the day now selected. */
private fun notifyPicked(view: CalendarView) {
    val day = CalendarCommon.selectedDay() ?: return
    view.onCellClickListener?.onCellClick(view, -1, day)
    view.onDateSelectedListener?.onDateSelected(day.year, day.month, day.day)
}

internal class WeekPageCallback(private val view: CalendarView) : () -> Unit {
    override fun invoke() = notifyPicked(view)
}

internal class MonthPageCallback(private val view: CalendarView) : () -> Unit {
    override fun invoke() = notifyPicked(view)
}
