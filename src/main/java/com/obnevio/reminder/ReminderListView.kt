package com.obnevio.reminder

/** The reminder list screen as its presenter drives it; [onDataLoaded] gets the loaded notes and the shown and total counts. */
interface ReminderListView {
    fun showNoReminders()

    fun showEmptyWithCount(count: Int)

    fun onDataLoaded(data: Any?, shownCount: Int, totalCount: Int)

    fun updateToolbarTitle()
}
