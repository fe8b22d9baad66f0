package com.obnevio.task.calendar.month

import com.obnevio.task.calendar.common.DayItem

/**
 * A date header row in the task list; DateItemBinder draws it from its day.
 */
class DateItem(val dayItem: DayItem)
