/*
 * Loads what a day or week page draws: tasks due in a time range from the shared task store, plus
 * the device calendar's event instances in that range when subscribed. The read runs on an io
 * thread and the list reaches the callback on the main thread; an error is swallowed, and the
 * callback then does not run.
 */
package com.obnevio.task.calendar.day.processor

import android.content.ContentUris
import android.provider.CalendarContract
import com.evernote.Evernote
import com.obnevio.task.calendar.common.CalendarUtils
import com.obnevio.task.calendar.systemcalendar.SystemCalendarManager
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/** An entry of the day and week pages: a task with a due time, or an event of the device calendar. */
class DayEvent(
    val guid: String,
    val id: Long,
    val title: String,
    val start: Long,
    val end: Long,
    val isSysCal: Boolean,
    val isFinished: Boolean
)

/** Reads the entries between two times: the tasks due then and, when subscribed, the device calendar's events. */
object EventQuery {

    fun interface Callback {
        fun onEvents(events: List<DayEvent>)
    }

    /**
     * Disposing the returned handle before delivery keeps the callback from running, which lets a
     * view drop a superseded page's query.
     */
    @JvmStatic
    fun queryEvents(startMillis: Long, endMillis: Long, callback: Callback): Disposable =
        Observable.fromCallable { load(startMillis, endMillis) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ callback.onEvents(it) }, {})

    private fun load(startMillis: Long, endMillis: Long): List<DayEvent> {
        val events = CalendarUtils.taskManager.tasksDueBetween(startMillis, endMillis).map {
            // Tasks carry only a due time, so each gets a one-hour span from it and the id -1,
            // with the task's guid.
            DayEvent(it.guid, -1, it.title.orEmpty(), it.dueTime, it.dueTime + 3600_000L, false, it.isTaskFinished)
        }.toMutableList()
        val context = Evernote.getAppContext()
        if (SystemCalendarManager.isSubscribed(context)) {
            // The Instances URI takes the range as two path segments, begin then end, and yields
            // each occurrence of recurring events in that range.
            val uri = CalendarContract.Instances.CONTENT_URI.buildUpon().also {
                ContentUris.appendId(it, startMillis)
                ContentUris.appendId(it, endMillis)
            }.build()
            val projection = arrayOf(CalendarContract.Instances.EVENT_ID, CalendarContract.Instances.TITLE,
                CalendarContract.Instances.BEGIN, CalendarContract.Instances.END)
            context.contentResolver.query(uri, projection, null, null, null)?.use { c ->
                while (c.moveToNext()) {
                    // The event id also serves as the guid, in text; device events are never
                    // marked finished.
                    events.add(DayEvent(c.getLong(0).toString(), c.getLong(0), c.getString(1).orEmpty(), c.getLong(2), c.getLong(3), true, false))
                }
            }
        }
        return events
    }
}
