/*
 * Applies the result of adding a reminder that has a task order but no due date. On failure only a
 * toast and a log entry appear, and the fragment's reminder is left untouched.
 */
package com.evernote.ui.note

import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import java.util.Date

internal class AddTaskOrderCallback(
    private val fragment: SingleNoteFragment,
    private val date: Date?
) : SingleNoteFragment.ReminderCallback() {

    override fun onResult(e: Exception?) {
        if (e != null) {
            ToastUtils.show(R.string.operation_failed, 1, 0)
            SingleNoteFragment.LOGGER.error("reminder: could not be added", e)
        } else {
            val reminderAttribute = fragment.mReminder
            if (date != null) {
                reminderAttribute.taskOrder = date
                // Clearing dueDate is what sets this reminder apart from one made by
                // AddDueDateCallback, which sets both dates.
                reminderAttribute.dueDate = null
                reminderAttribute.completionDate = null
                fragment.onReminderChanged()
                fragment.onReminderAdded()
                ToastUtils.show(R.string.reminder_added, 1, 0)
                SingleNoteFragment.LOGGER.info("reminder: added ", null)
            } else {
                throw IllegalArgumentException("Use remove(false) to remove a reminder")
            }
        }
    }
}
