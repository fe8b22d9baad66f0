/*
 * Runs two queries on an IO thread, one counting every reminder and one loading the list the
 * options allow, and delivers both to the view on the main thread. A newer load or detach disposes
 * the older one.
 */
package com.obnevio.reminder

import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.ReminderFilter
import com.obnevio.login.AppGlobals
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.Calendar
import java.util.Date

/**
 * Loads the reminder notes the list shows, off the main thread: all reminders are counted, the
 * ones the options leave out are hidden.
 */
class ReminderPresenter(private var view: ReminderListView?) {
    private var loading: Disposable? = null

    fun load(options: ReminderDisplayOptions, filter: ReminderFilter, isLinked: Boolean) {
        // Drops a load that is still running, so an older result never overtakes this one.
        loading?.dispose()
        val account = AppGlobals.accountManager().account
        loading = Single.fromCallable {
            val now = Date()
            val all = filter.clone().apply { setDueRange(0, Long.MAX_VALUE, now, true) }
            val total = NoteHelper(account, 0, options.reorderBy, all).run { load(); count().also { close() } }
            // Local end of today: a call at 10:15 gives 23:59:59 the same day, the due cutoff used
            // when upcoming reminders are hidden.
            val endOfToday = Calendar.getInstance().apply {
                set(Calendar.HOUR_OF_DAY, 23); set(Calendar.MINUTE, 59); set(Calendar.SECOND, 59)
            }.timeInMillis
            val shown = filter.clone().apply {
                setDueRange(0, if (options.showUpcoming) Long.MAX_VALUE else endOfToday, now, options.showCompleted)
            }
            // This helper stays open and goes to the view; the count-only helper above is closed
            // at once.
            Pair(NoteHelper(account, 0, options.reorderBy, shown).apply { load() }, total)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (helper, total) ->
                val count = helper.count()
                // An empty result closes the helper here, since the view then receives only the
                // total.
                if (count == 0) { helper.close(); view?.showEmptyWithCount(total) } else view?.onDataLoaded(helper, count, total)
            }, { view?.showNoReminders() })
    }

    /**
     * After this, no pending or later callback reaches a view.
     */
    fun detach() {
        loading?.dispose()
        view = null
    }
}
