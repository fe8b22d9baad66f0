package com.obnevio.task.calendar.callback

/** Told the day picked on a calendar page. [month] is 0-based. */
interface DateSelectedListener {
    fun onDateSelected(year: Int, month: Int, day: Int)
}
