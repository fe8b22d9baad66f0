package com.obnevio.task.calendar.systemcalendar

import android.Manifest
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.CalendarContract
import androidx.core.content.ContextCompat
import com.evernote.AppSettings

/** Whether the device calendar's events are shown with the tasks, and opening those events. */
object SystemCalendarManager {
    private val subscribed = AppSettings.IntPref("SYSTEM_CALENDAR_SUBSCRIBED", 0)

    @JvmStatic
    fun hasCalendarPermission(context: Context): Boolean =
        ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun setSubscribed(subscribe: Boolean) = subscribed.set(if (subscribe) 1 else 0)

    /** Subscribed and still allowed to read the calendar. */
    @JvmStatic
    fun isSubscribed(context: Context): Boolean = subscribed.get() == 1 && hasCalendarPermission(context)

    /** Opens the device calendar's event [eventId]; [begin] and [end] (0 for unknown) place it. */
    @JvmStatic
    fun openEventDetail(context: Context, eventId: Long, begin: Long, end: Long) {
        val intent = Intent(Intent.ACTION_VIEW, ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, eventId))
        if (begin > 0) intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
        if (end > 0) intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
        context.startActivity(intent)
    }

    @JvmStatic
    fun openTask(context: Context, eventId: Long, begin: Long, end: Long) = openEventDetail(context, eventId, begin, end)
}
