package com.obnevio.task.calendar.day.view

/** Told when the header picks another day, or when the hour labels' width changes. */
interface HeaderTimeChangedListener {
    fun onHeaderTimeChanged(timeInMillis: Long) {}

    fun onLeftMarginChanged(leftMargin: Int) {}
}
