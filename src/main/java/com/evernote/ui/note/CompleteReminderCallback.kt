/*
 * Stamps the fragment's reminder as completed at the current time whatever the outcome. It then
 * reports the failure, or confirms the completion and tells ReminderDao listeners.
 */
package com.evernote.ui.note

import com.evernote.Evernote
import com.evernote.util.ReminderDao
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import java.util.Date

internal class CompleteReminderCallback(
    private val fragment: SingleNoteFragment
) : SingleNoteFragment.ReminderCallback() {

    override fun onResult(e: Exception?) {
        try {
            val reminderAttribute = fragment.mReminder
            reminderAttribute.completionDate = Date()
            fragment.onReminderChanged()

            if (e != null) {
                ToastUtils.show(R.string.operation_failed, 1, 0)
                SingleNoteFragment.LOGGER.error("reminder: could not be marked complete", e)
            } else {
                SingleNoteFragment.LOGGER.info("reminder complete", null)
                ToastUtils.show(R.string.reminder_done, 1, 0)
                Evernote.getAppContext()
                ReminderDao.notifyRemindersChanged()
            }
        } catch (e2: Exception) {
            SingleNoteFragment.LOGGER.info("reminder complete error", e2)
            fragment.refreshReminderState(false)
            ToastUtils.show(R.string.operation_failed, 1, 0)
        }
    }
}
