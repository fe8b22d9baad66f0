/*
 * Applies the result of setting a due date on the fragment's reminder. The reminder fields are
 * updated and onReminderChanged runs before e is checked, so the shown state takes the new date
 * even when the call failed.
 */
package com.evernote.ui.note

import com.evernote.Evernote
import com.evernote.util.NotificationHelper
import com.evernote.util.ReminderDao
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import java.util.Date

internal class AddDueDateCallback(
    private val fragment: SingleNoteFragment,
    private val date: Date?,
    private val skipSync: Boolean
    ) : SingleNoteFragment.ReminderCallback() {

    override fun onResult(e: Exception?) {
        val reminderAttribute = fragment.mReminder
        if (date != null) {
            // Task order and due date both take the same date, and completionDate is cleared so
            // the reminder counts as open again.
            reminderAttribute.taskOrder = date
            reminderAttribute.dueDate = date
            reminderAttribute.completionDate = null
            fragment.onReminderChanged()
            Evernote.getAppContext()
            if (e != null) {
                ToastUtils.show(R.string.operation_failed, 1, 0)
                SingleNoteFragment.LOGGER.error("reminder: could not be added", e)
            } else {
                SingleNoteFragment.LOGGER.info("reminder: added = $skipSync $date", null)
                // With skipSync set, no notification is scheduled, but ReminderDao listeners are
                // still told of the change.
                if (!skipSync) {
                    NotificationHelper.scheduleReminder(fragment.account,
                        fragment.noteGuid, fragment.mLinkedNotebookGuid, date)
                }
                ReminderDao.notifyRemindersChanged()
            }
        } else {
            throw IllegalArgumentException("Use remove(false) to remove a reminder")
        }
    }
}
