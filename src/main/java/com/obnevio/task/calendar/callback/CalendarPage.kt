package com.obnevio.task.calendar.callback

/** A calendar page the header can move to another month. [month] is 0-based. */
interface CalendarPage {
    fun scrollTo(year: Int, month: Int)
}
