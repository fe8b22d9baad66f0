package com.obnevio.task.date

import com.evernote.task.model.TaskRule
import com.obnevio.task.utils.holiday.HolidayUtils
import common.task.ui.util.TaskTextFormatter
import java.util.Calendar

/** Due dates of repeating tasks. */
object TaskDateUtils {

    /** The start of [time]'s day; of today when no time is set (0 or less). */
    @JvmStatic
    fun dayStart(time: Long): Long = Calendar.getInstance().apply {
        if (time > 0) timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis

    /** No time (0 or less) becomes the start of today; a day before today moves to today at its time of day. */
    @JvmStatic
    fun normalizeTime(time: Long): Long {
        if (time <= 0) return dayStart(time)
        if (!HolidayUtils.isBeforeDay(time, System.currentTimeMillis())) return time
        val old = Calendar.getInstance().apply { timeInMillis = time }
        return Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, old.get(Calendar.HOUR_OF_DAY))
            set(Calendar.MINUTE, old.get(Calendar.MINUTE))
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
    }

    /**
     * The first day from [time] on that [rule] repeats on, at the same time of day: a workday for
     * the workday style (2), one of the picked days for a custom style (6) that names days of the
     * week (unit 2) or of the month (unit 3), skipping weekends and holidays when it says so.
     */
    @JvmStatic
    fun applyRule(time: Long, rule: TaskRule): Long {
        val custom = if (rule.repeatStyle == 6) TaskTextFormatter.parseCustomRepeatValue(rule.repeatValue) else null
        if (rule.repeatStyle != 2 && custom == null) return time
        val calendar = Calendar.getInstance().apply { timeInMillis = if (time > 0) time else System.currentTimeMillis() }
        for (i in 0 until 366) {
            val year = calendar.get(Calendar.YEAR)
            val month = calendar.get(Calendar.MONTH)
            val day = calendar.get(Calendar.DAY_OF_MONTH)
            val weekend = calendar.get(Calendar.DAY_OF_WEEK).let { it == Calendar.SATURDAY || it == Calendar.SUNDAY }
            val fits = if (custom == null) {
                (!weekend || HolidayUtils.isWorkDay(year, month, day)) && !HolidayUtils.isRestDay(year, month, day)
            } else {
                val picked = custom.days.isEmpty() || when (custom.dateUnit) {
                    2 -> calendar.get(Calendar.DAY_OF_WEEK) in custom.days
                    3 -> day in custom.days
                    else -> true
                }
                picked && !(custom.skipWeekends && weekend) && !(custom.skipHolidays && HolidayUtils.isRestDay(year, month, day))
            }
            if (fits) break
            calendar.add(Calendar.DAY_OF_MONTH, 1)
        }
        return calendar.timeInMillis
    }
}
