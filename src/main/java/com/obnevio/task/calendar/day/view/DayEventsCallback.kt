/*
 * Turns a query result into the header's per-day entry counts and redraws it.
 */
package com.obnevio.task.calendar.day.view

import com.obnevio.task.calendar.common.CalendarCommon
import com.obnevio.task.calendar.day.processor.DayEvent
import com.obnevio.task.calendar.day.processor.EventQuery

/** Marks the header's days that have entries, then redraws it. */
internal class DayEventsCallback(private val view: DayHeaderView) : EventQuery.Callback {
    override fun onEvents(events: List<DayEvent>) {
        val map = DayHeaderView.getEventDayMap(view)
        map.clear()
        // Keyed by the local day of each start alone; two entries that day give 2.
        events.forEach { map.merge(CalendarCommon.getDayIndex(it.start), 1, Int::plus) }
        view.invalidate()
    }
}
