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

    /** How the list groups the reminders, from the sort order. */
    fun getGroupBy(): NoteHelper.GroupBy = when (reorderBy) {
        NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK -> NoteHelper.GroupBy.BY_REMINDER_NOTEBOOK
        NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS -> NoteHelper.GroupBy.BY_REMINDER_DATE
        else -> NoteHelper.GroupBy.NONE
    }

    fun includeCompleted(): Boolean = showCompleted
}
