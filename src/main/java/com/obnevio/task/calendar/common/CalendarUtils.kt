package com.obnevio.task.calendar.common

import com.evernote.taskservice.data.TaskManager
import com.obnevio.task.utils.holiday.HolidayUtils

/** What the calendar pages share: the task store they read and the festival names of days. */
object CalendarUtils {

    /** The task store of the calendar shown now. */
    private var manager = TaskManager()

    val taskManager: TaskManager
        get() = manager

    @JvmStatic
    fun setTaskManager(manager: TaskManager) {
        this.manager = manager
    }

    /** The festival starting on the day, for the header; null when there is none. [month] is 0-based. */
    @JvmStatic
    fun getFestivalText(year: Int, month: Int, dayOfMonth: Int, weekOfMonth: Int, dayOfWeek: Int): String? =
        HolidayUtils.festivalOf(year, month, dayOfMonth)
}
