/*
 * Resolves the day and week pages' colors from resources on every call, without caching; several
 * roles share one resource, such as green for selection, entries and the rest badge, and red for
 * holidays, festivals and the now line.
 */
package com.obnevio.task.calendar.day.processor

import android.content.Context
import androidx.core.content.ContextCompat
import com.obnevio.verse.R

/** The colors of the day and week pages. */
class DayThemeColors(private val context: Context) {
    /**
     * Resolved with the constructor's context, so its theme applies.
     */
    private fun color(res: Int) = ContextCompat.getColor(context, res)

    fun weekendTextColor() = color(R.color.yxcommon_day_ffa8a8a8)
    fun weekdayTextColor() = color(R.color.yxcommon_day_616161)
    fun dateTextColor() = color(R.color.yxcommon_day_363636)
    fun selectedBackgroundColor() = color(R.color.task_green)
    fun holidayTextColor() = color(R.color.task_red)
    fun workdayBadgeColor() = color(R.color.yxcommon_day_737373)
    fun restBadgeColor() = color(R.color.task_green)
    fun festivalTextColor() = color(R.color.task_red)
    fun dividerColor() = color(R.color.yxcommon_day_e6e6e6)
    fun eventDotColor() = color(R.color.yxcommon_day_00abff)
    fun eventColor() = color(R.color.task_green)
    fun nowLineColor() = color(R.color.task_red)
}
