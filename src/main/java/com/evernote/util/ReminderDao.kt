package com.evernote.util

import android.content.Context
import android.content.Intent
import com.evernote.client.Account
import com.evernote.client.ReminderService
import com.evernote.publicinterface.NotesContract
import com.evernote.taskservice.data.TaskManager
import java.util.ArrayList
import java.util.Date
import java.util.TreeMap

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

    /** A reminder: of a note (in a linked notebook when [linkedGuid] is set) or of a task. */
    class Reminder2(val accountId: Int, val guid: String, val linkedGuid: String?, val dueDate: Long, @JvmField val task: Boolean)

    private fun notesUri(personal: Boolean) =
        if (personal) NotesContract.Notes.CONTENT_URI else NotesContract.LinkedNotes.CONTENT_URI

    /** The note's reminder, or null when it has none ([openOnly]: or it is done). */
    @JvmStatic
    fun getReminder(account: Account, guid: String?, linkedGuid: String?, openOnly: Boolean): Reminder2? {
        if (guid == null) return null
        val selection = "guid=? AND task_date>0" + if (openOnly) " AND task_complete_date=0" else ""
        account.getProvider().query(notesUri(linkedGuid == null), arrayOf("task_date"), selection, arrayOf(guid), null)?.use {
            return if (it.moveToFirst()) Reminder2(account.userId, guid, linkedGuid, it.getLong(0), false) else null
        }
        return null
    }

    /** The task's reminder, or null when the task has none. */
    @JvmStatic
    fun getReminderByGuid(account: Account, guid: String?): Reminder2? {
        val task = runCatching { TaskManager(account).findTask(guid).blockingFirst() }.getOrNull() ?: return null
        return if (task.reminderTime > 0) Reminder2(account.userId, task.guid, null, task.reminderTime, true) else null
    }

    /** How many notes (own when [personal], else in linked notebooks) have a reminder ([includeDone]: done ones too). */
    @JvmStatic
    fun countReminders(account: Account, personal: Boolean, includeDone: Boolean): Int {
        val selection = "task_date>0" + if (includeDone) "" else " AND task_complete_date=0"
        return account.getProvider().query(notesUri(personal), arrayOf("guid"), selection, null, null)?.use { it.count } ?: 0
    }

    /** Adds the open note reminders due from [from] until before [to] to [into], keyed by due time. */
    @JvmStatic
    fun collectReminders(account: Account, personal: Boolean, into: TreeMap<Long, ArrayList<Reminder2>>, from: Date, to: Date) {
        account.getProvider().query(
            notesUri(personal), arrayOf("guid", "linked_notebook_guid", "task_date"),
            "task_date>=? AND task_date<? AND task_complete_date=0", arrayOf(from.time.toString(), to.time.toString()), null
        )?.use {
            while (it.moveToNext()) {
                val due = it.getLong(2)
                into.getOrPut(due) { ArrayList() }.add(Reminder2(account.userId, it.getString(0), if (personal) null else it.getString(1), due, false))
            }
        }
    }

    /** Adds the open task reminders due from [from] until before [to] to [into], keyed by due time. */
    @JvmStatic
    fun collectTaskReminders(account: Account, into: TreeMap<Long, ArrayList<Reminder2>>, from: Date, to: Date) {
        val tasks = TaskManager(account).observeReminders(account.userId).blockingFirst()
        for (task in tasks) {
            if (task.reminderTime >= from.time && task.reminderTime < to.time) {
                into.getOrPut(task.reminderTime) { ArrayList() }.add(Reminder2(account.userId, task.guid, null, task.reminderTime, true))
            }
        }
    }

    /**
     * Fills [flags] for the note [guid] (of a linked notebook when [linked]): [0] it has a reminder,
     * [1] the reminder has a due date, [2] the reminder is done. All stay false when there is no row.
     */
    @JvmStatic
    fun fillFlags(account: Account, flags: BooleanArray, guid: String?, linked: Boolean) {
        if (guid == null) return
        account.getProvider().query(notesUri(!linked), arrayOf("task_date", "task_due_date", "task_complete_date"),
            "guid=?", arrayOf(guid), null)?.use {
            if (it.moveToFirst()) {
                flags[0] = it.getLong(0) > 0
                flags[1] = it.getLong(1) > 0
                flags[2] = it.getLong(2) > 0
            }
        }
    }
}
