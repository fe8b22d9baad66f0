/*
 * Shows the reminder options as a popup menu and turns each tap into a new ReminderDisplayOptions
 * value emitted by an Observable; the menu exists only while the subscription lives.
 */
package com.evernote.ui.helper

import android.view.Menu
import android.view.View
import android.widget.PopupMenu
import com.obnevio.verse.R
import io.reactivex.Observable

/** The reminder list's options menu: sort by date or notebook, show upcoming, show completed. */
object ReminderOptionsDialog {
    /** Shows the menu at [anchor]; each pick is emitted as the options it gives. */
    @JvmStatic
    fun show(anchor: View, options: ReminderDisplayOptions): Observable<ReminderDisplayOptions> = Observable.create { emitter ->
        val popup = PopupMenu(anchor.context, anchor)
        val menu = popup.menu
        menu.add(Menu.NONE, 1, 1, R.string.reminder_sort_by_date).isChecked =
            options.reorderBy == NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS
        menu.add(Menu.NONE, 2, 2, R.string.reminder_sort_by_notebook).isChecked =
            options.reorderBy == NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK
        // Makes group NONE, the two sort rows, exclusively checkable so they act as radio choices;
        // the upcoming and completed rows sit in group FIRST and are checked on their own.
        menu.setGroupCheckable(Menu.NONE, true, true)
        menu.add(Menu.FIRST, 3, 3, R.string.reminder_show_upcoming).setCheckable(true).isChecked = options.showUpcoming
        menu.add(Menu.FIRST, 4, 4, R.string.reminder_show_completed).setCheckable(true).isChecked = options.showCompleted
        popup.setOnMenuItemClickListener { item ->
            emitter.onNext(when (item.itemId) {
                // Each pick copies the options passed to show, not an earlier emission: with
                // showUpcoming true, tapping row 3 emits a copy with showUpcoming false and the
                // sort and completed values unchanged.
                1 -> options.copy(reorderBy = NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS)
                2 -> options.copy(reorderBy = NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK)
                3 -> options.copy(showUpcoming = !options.showUpcoming)
                else -> options.copy(showCompleted = !options.showCompleted)
            })
            true
        }
        // Any dismissal of the popup completes the stream.
        popup.setOnDismissListener { emitter.onComplete() }
        // Disposing the subscription dismisses the popup.
        emitter.setCancellable { popup.dismiss() }
        popup.show()
    }
}
