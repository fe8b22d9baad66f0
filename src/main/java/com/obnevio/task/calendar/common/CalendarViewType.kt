package com.obnevio.task.calendar.common

/**
 * The calendar tabs; [value] is what preferences and fragment arguments store.
 */
enum class CalendarViewType(val value: Int) {
    LIST(0),
    MONTH(1),
    WEEK(2),
    DAY(3)
}
