/*
 * Clears the fragment's reminder dates and redraws them whether or not the call failed. It then
 * reports the failure, or shows successMessage and tells ReminderDao listeners.
 */
package com.evernote.ui.note

import androidx.annotation.StringRes
import com.evernote.Evernote
import com.evernote.util.ReminderDao
import com.evernote.util.ToastUtils
import com.obnevio.verse.R

internal class RemoveReminderCallback(
    private val fragment: SingleNoteFragment,
    private val keepTaskOrder: Boolean,
    @param:StringRes
    private val successMessage: Int
) : SingleNoteFragment.ReminderCallback() {

    override fun onResult(e: Exception?) {
        val reminderAttribute = fragment.mReminder
        // With keepTaskOrder true, taskOrder survives, leaving the same date-less reminder that
        // AddTaskOrderCallback creates.
        if (!keepTaskOrder) {
            reminderAttribute.taskOrder = null
        }
        reminderAttribute.dueDate = null
        reminderAttribute.completionDate = null
        fragment.onReminderChanged()

        if (e != null) {
            ToastUtils.show(R.string.operation_failed, 1, 0)
            SingleNoteFragment.LOGGER.error("reminder: could not be removed", e)
        } else {
            SingleNoteFragment.LOGGER.info("reminder removed", null)
            ToastUtils.show(successMessage, 1, 0)
            Evernote.getAppContext()
            ReminderDao.notifyRemindersChanged()
        }
    }
}
