package com.obnevio.task.calendar.day.processor

/** Told what happened on a day or week page: a picked day (32), a refresh (128) or an opened entry (2). */
interface DayEventListener {
    fun onEventMessage(eventMessage: EventMessage)
}
