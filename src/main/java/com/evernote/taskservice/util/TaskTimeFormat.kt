package com.evernote.taskservice.util

import android.text.format.DateUtils
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/** Texts of task due and reminder times, from date patterns the caller gives. */
object TaskTimeFormat {

    @JvmStatic
    fun currentTime(): Long = System.currentTimeMillis()

    /**
     * Today's times use [todayPattern], other years [withYearPattern], this year's
     * [withoutYearPattern]; without [includeTime] the " HH:mm" part is left out.
     */
    @JvmStatic
    fun formatTime(time: Long, includeTime: Boolean, todayPattern: String, withYearPattern: String, withoutYearPattern: String): String {
        val calendar = Calendar.getInstance().apply { timeInMillis = time }
        val pattern = when {
            DateUtils.isToday(time) -> todayPattern
            calendar.get(Calendar.YEAR) != Calendar.getInstance().get(Calendar.YEAR) -> withYearPattern
            else -> withoutYearPattern
        }.let { if (includeTime) it else it.replace(" HH:mm", "") }
        return SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))
    }

    @JvmStatic
    fun formatDueTime(time: Long, includeTime: Boolean, todayPattern: String, withYearPattern: String, withoutYearPattern: String): String =
        formatTime(time, includeTime, todayPattern, withYearPattern, withoutYearPattern)

    @JvmStatic
    fun formatReminderTime(time: Long, todayPattern: String, withYearPattern: String, withoutYearPattern: String): String =
        formatTime(time, true, todayPattern, withYearPattern, withoutYearPattern)
}
