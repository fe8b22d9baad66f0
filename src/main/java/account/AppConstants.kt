/*
 * Formats a timestamp as a relative label, using one shared Calendar that is set to today's start
 * and stepped back to choose between minutes or hours ago, now, yesterday, or a numeric date with
 * year. Because the Calendar is mutated on every call, calls must come from the main thread.
 */
package account

import android.content.Context
import android.os.Looper
import android.text.format.DateUtils
import com.evernote.android.plurals.PluralFormatter
import com.obnevio.login.AppGlobals
import com.obnevio.verse.R
import java.util.Calendar

const val DEFAULT_FLAGS = 0

/**
 * Shared and mutated on every call; the main-thread check keeps concurrent calls from interleaving
 * its updates.
 */
private val calendar: Calendar = Calendar.getInstance()

fun formatRelativeTime(timestamp: Long): String {
    val application: Context = AppGlobals.appContext

    if (Looper.getMainLooper().thread != Thread.currentThread()) {
        throw RuntimeException("Calls to TimeUtils must be from the UI thread only!")
    }

    // Resets the calendar to 00:00:00.000 today in the default time zone.
    calendar.setTimeInMillis(System.currentTimeMillis())
    calendar[Calendar.HOUR_OF_DAY] = calendar.getActualMinimum(Calendar.HOUR_OF_DAY)
    calendar[Calendar.MINUTE] = calendar.getActualMinimum(Calendar.MINUTE)
    calendar[Calendar.SECOND] = calendar.getActualMinimum(Calendar.SECOND)
    calendar[Calendar.MILLISECOND] = calendar.getActualMinimum(Calendar.MILLISECOND)

    // The cutoff becomes 23:00 yesterday, so the last hour of yesterday still shows as hours ago.
    // At 10:30, a timestamp of 08:00 today is 150 minutes old and yields 2 hours.
    calendar.add(Calendar.HOUR_OF_DAY, -1)
    if (calendar.timeInMillis < timestamp) {
        val minutesAgo = ((System.currentTimeMillis() - timestamp) / 1000 / 60).toInt()
        val plurals = PluralFormatter(application)
        // Zero or negative minutes, including future timestamps, show as now.
        return if (minutesAgo > 0) {
            if (minutesAgo >= 60) {
                plurals.formatTemplate(
                    R.string.plural_hours_ago,
                    ((System.currentTimeMillis() - timestamp) / 1000 / 60 / 60)
                        .toInt().toString()
                )
            } else {
                plurals.formatTemplate(R.string.plural_minutes_ago, minutesAgo.toString())
            }
        } else {
            application.getString(R.string.now)
        }
    }

    // The second cutoff is 23:00 two days ago; anything older falls through to a numeric date with
    // the year.
    calendar.add(Calendar.DAY_OF_YEAR, -1)
    if (calendar.timeInMillis < timestamp) {
        return application.getString(R.string.yesterday)
    }

    return DateUtils.formatDateTime(
        application,
        timestamp,
        DateUtils.FORMAT_NUMERIC_DATE or DateUtils.FORMAT_SHOW_YEAR
    )
}
