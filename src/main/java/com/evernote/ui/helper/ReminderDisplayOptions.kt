package com.evernote.ui.helper

/**
 * How the reminder list is sorted and which reminders it shows: the upcoming ones (every future
 * date, not only up to today) and the completed ones.
 */
data class ReminderDisplayOptions(
    val reorderBy: NoteHelper.ReminderSortOrder,
    val showUpcoming: Boolean,
    val showCompleted: Boolean
) {
    fun getSortOrder(): NoteHelper.ReminderSortOrder = reorderBy

    fun isAllDates(): Boolean = showUpcoming

    fun includeCompleted(): Boolean = showCompleted
}
