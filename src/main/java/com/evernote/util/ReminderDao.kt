package com.evernote.util

import android.content.Context
import android.content.Intent
import com.evernote.client.ReminderService

/** The reminders of the account's notes. */
object ReminderDao {
    /** Reminders changed: the reminder service schedules their alarms again. */
    @JvmStatic
    @JvmOverloads
    fun notifyRemindersChanged(context: Context? = null) {
        ReminderService.enqueue(Intent())
    }

    @JvmStatic
    fun refreshReminders() = notifyRemindersChanged()

    @JvmStatic
    fun refresh() = notifyRemindersChanged()
}
