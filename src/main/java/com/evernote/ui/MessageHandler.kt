/*
 * Drives the note list fragment's refreshes through Android messages. handleMessage runs on the
 * handler's looper and, for the heavier cases, starts a plain Thread. That thread's Task runnable
 * builds or queries a NoteHelper and then posts a matching Post runnable back through the
 * fragment's uiHandler. The Post step swaps the new helper into the fragment, releases the one it
 * replaces and rebuilds the adapter, but it releases the new helper instead when the fragment was
 * destroyed or detached in the meantime. Refreshes are postponed and re-sent while a drag runs or
 * writes are pending.
 */
package com.evernote.ui

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.client.tracker.EventTracker2
import com.evernote.client.UserSettings
import com.evernote.ui.helper.NoteHelper
import com.obnevio.login.AppGlobals
import com.evernote.util.NoteGuidResolver

/**
 * The looper must be non-null, or the constructor throws. While the fragment is destroyed or
 * detached, only message 5 changes any state; every other message is dropped.
 */
internal class MessageHandler(private val fragment: NoteListFragment, looper: Looper?) :
    Handler(looper!!) {
    /**
     * Runs on the UI thread and re-checks destroyed and attached state, because either may have
     * changed after ViewOptionsTask posted it.
     */
    internal inner class ViewOptionsPost : Runnable {
        override fun run() {
            if (!fragment.destroyed && fragment.isAttachedToActivity) {
                fragment.mActivity.closeContextMenu()
                var noteListCopy = fragment.adapter
                if (noteListCopy != null) {
                    noteListCopy.swapHelper(fragment.noteListHelper)
                    fragment.itemCount
                }
            }
        }
    }

    /**
     * Started on its own thread by message 3. It holds fragment.lock so that the destroyed check
     * and the post happen as one step for any other code synchronizing on that lock.
     */
    internal inner class ViewOptionsTask : Runnable {
        override fun run() {
            synchronized(fragment.lock) {
                if (fragment.destroyed) {
                    return
                }
                fragment.uiHandler.post(ViewOptionsPost())
            }
        }
    }

    /**
     * Owns m_helper: each path either installs it in the fragment through setAdapter or releases
     * it.
     */
    internal inner class SortOrderPost(private val m_helper: NoteHelper?) : Runnable {
        override fun run() {
            // check mbExited & isAttachedToActivity first
            // before getting fragment.mNoteListHelper
            if (fragment.destroyed || !fragment.isAttachedToActivity || m_helper == null) {
                m_helper?.release()
                return
            }
            fragment.setOptionsVisible(false)
            fragment.mActivity.closeContextMenu()

            // let go of existing helper on UI thread
            var mNoteListHelperCopy = fragment.noteListHelper
            mNoteListHelperCopy?.release()
            fragment.setAdapter(m_helper)

            // reset the list position
            fragment.currentHeaderType = -1
            fragment.scrollPosition = -1
            // Rebuilds the adapter on the new helper and jumps to the top, since the old scroll
            // position belongs to the previous order.
            fragment.createAdapter2(m_helper, false)
            fragment.listView!!.setSelection(0)
        }

    }

    /**
     * Started on its own thread by message 2. It sets currentHeaderType to 0 before building the
     * helper, and SortOrderPost later sets it to -1.
     */
    internal inner class SortOrderTask : Runnable {
        override fun run() {
            synchronized(fragment.lock) {
                if (fragment.destroyed) {
                    return
                }
                fragment.currentHeaderType = 0

                // helper WILL become fragment.mNoteListHelper on UI thread
                val helper = fragment.getEntityHelper(true)
                fragment.uiHandler.post(SortOrderPost(helper))
            }
        }
    }

    /**
     * Started by message 101 with the helper taken from msg.obj. A closed or null helper is
     * ignored. Otherwise the list is marked not ready and the next page is fetched, with uiHandler
     * handed to fetchNext; when nothing is left to fetch, the sync engine's dirty flag is cleared.
     */
    internal inner class FetchNextThread(private val m_helper: NoteHelper?) : Thread() {
        override fun run() {
            if (fragment.destroyed) {
                return
            }
            if (m_helper != null && !m_helper!!.isClosed) {
                fragment.isReady = false
                if (m_helper!!.canFetch()) {
                    m_helper!!.fetchNext(fragment.uiHandler)
                } else {
                    // nothing more to fetch
                    if (fragment.mActivity != null) {
                        fragment.account.syncEngine.isDirty = false
                    }
                }
            }
        }
    }

    /**
     * Merges the new helper into the fragment's current one instead of replacing it, then notifies
     * the adapter. Reminders are reloaded when message 9 carried arg1 == 2.
     */
    internal inner class ReminderRefreshPost(
        private val reloadRequested: Boolean,
        private val helper: NoteHelper?
    ) : Runnable {
        override fun run() {
            if (!fragment.destroyed && fragment.isAttachedToActivity) {
                val mNoteListHelperCopy = fragment.noteListHelper
                if (mNoteListHelperCopy != null) {
                    mNoteListHelperCopy.mergeFrom(helper)
                    fragment.adapter!!.notifyDataSetChanged()
                    fragment.itemCount
                    if (reloadRequested) {
                        fragment.reloadReminders()
                    }
                    return
                }
            }

            // only reached when exited, detached or there is no current helper
            if (helper != null) {
                helper.release()
            }
        }

    }

    /**
     * Started by message 9. It builds a helper only when the fragment still has one to merge into,
     * so ReminderRefreshPost never merges into null from this path.
     */
    internal inner class ReminderRefreshTask(private val reloadRequested: Boolean) : Runnable {
        override fun run() {
            if (!fragment.destroyed && fragment.noteListHelper != null) {
                val helper = fragment.createEntityHelper2(false, true)
                fragment.uiHandler.post(ReminderRefreshPost(reloadRequested, helper))
            }
        }
    }

    /**
     * UI half of a NEW_CURSOR refresh. It owns helper: the missing-note and detached paths release
     * it, and otherwise it becomes the fragment's helper.
     */
    internal inner class CursorRefreshPost(
        private val showMissingNoteDialog: Boolean,
        private val helper: NoteHelper,
        private val keepSelection: Boolean
    ) : Runnable {
        override fun run() {
            // When the task set the flag, dialog 2135 is shown instead of the new list, and the
            // helper is dropped.
            if (showMissingNoteDialog) {
                helper.release()
                fragment.betterShowDialog(2135)
                return
            }

            val notebook = fragment.notebookName
            // For a named notebook, the header is shown in single or multi-select mode. After a
            // fresh join, DelayedRefreshTask refreshes again one second later, and the extra is
            // removed so that this happens only once per intent.
            if (notebook != null) {
                if (fragment.isSingleSelectMode() || fragment.isMultiSelectActive()) {
                    fragment.showNotebookHeader(notebook, fragment.businessAccount)
                }
                val intent = fragment.intent
                if (intent != null
                    && intent.getBooleanExtra("EXTRA_JUST_JOINED", false)
                    && fragment.isSingleSelectMode()
                ) {
                    fragment.uiHandler.postDelayed(DelayedRefreshTask(fragment, notebook), 1000)
                    intent.removeExtra("EXTRA_JUST_JOINED")
                }
            }

            // check mbExited & isAttachedToActivity
            if (fragment.destroyed || !fragment.isAttachedToActivity) {
                NoteListFragment.logger.debug(
                    "MSG_REFRESH_CURSOR -- after getting helper, mbExited was true or fragment wasn't attached, so cleaning helper and returning",
                    null
                )
                helper.release()
                return
            }
            fragment.mActivity.closeContextMenu()
            // The adapter moves to the new helper before the old one is released, so the list
            // never reads a released helper.
            fragment.createAdapter2(helper, false)
            var mNoteListHelperCopy = fragment.noteListHelper
            if (mNoteListHelperCopy != null) {
                NoteListFragment.logger.debug("MSG_REFRESH_CURSOR cleaning existing entity helper", null)
                mNoteListHelperCopy.release()
            }

            // keep reference of the new helper in the fragment
            fragment.setAdapter(helper)
            fragment.refreshCounts()
            fragment.updateFooter()
            // In single-select mode the multi-select hint is shown; otherwise the empty view is
            // hidden.
            if (fragment.isSingleSelectMode()) {
                fragment.showMultiSelectHint()
            } else if (fragment.emptyContainer != null) {
                fragment.emptyContainer!!.visibility = View.GONE
            }
            // keepSelection comes from arg2 == 1 of the refresh message.
            NoteListFragment.applySelection(fragment, keepSelection)

            // Message 7 turns on action mode through setActionMode(true).
            fragment.uiHandler.sendEmptyMessage(7)
        }

    } // class CursorRefreshPost

    /**
     * Background half of NEW_CURSOR. It builds a helper, asking for a fresh one when the fragment
     * has none, and sets deleteNotebookEnabled when there is more than one notebook. It then
     * treats the title text as a note GUID to decide whether the missing-note dialog is shown.
     */
    internal inner class CursorRefreshTask(private val keepSelection: Boolean) : Runnable {
        override fun run() {
            if (fragment.destroyed) {
                NoteListFragment.logger.debug("MSG_REFRESH_CURSOR: NEW_CURSOR -- mbExited so exit out", null)
                return
            }

            // helper WILL become fragment.mNoteListHelper on UI thread
            val helper = fragment.getEntityHelper(fragment.noteListHelper == null)
            var notebookCount = fragment.account.info().notebookCount
            fragment.deleteNotebookEnabled = notebookCount > 1
            val noteGuid = fragment.getTitleText()
            // beginResolve and endResolve bracket the lookup. endResolve runs in finally, and its
            // exceptions are swallowed, because a throw from finally would replace the result or
            // an earlier exception.
            val mbNoteIsMissing = try {
                NoteGuidResolver.getInstance().beginResolve(noteGuid)
                val guidResolved = NoteGuidResolver.getInstance()
                    .resolve(fragment.account, noteGuid)
                // An unresolved GUID yields true. A resolved one yields the linked-note or
                // personal-note lookup, chosen by isLinked.
                if (guidResolved != null) {
                    if (fragment.isLinked) {
                        fragment.account.info().findLinkedNote(guidResolved)
                    } else {
                        fragment.account.info().findNote(guidResolved, false)
                    }
                } else {
                    true
                }
            } finally {
                try {
                    NoteGuidResolver.getInstance().endResolve(noteGuid)
                } catch (e: Exception) {
                }
            }
            // The dialog flag is the negation of that result, so an unresolved GUID gives true
            // here and therefore false for the dialog.
            val showMissingNoteDialog = !mbNoteIsMissing
            // helper!! throws here if getEntityHelper returned null.
            fragment.uiHandler.post(CursorRefreshPost(showMissingNoteDialog, helper!!, keepSelection))
        }
    }

    override fun handleMessage(msg: Message) {
        if (fragment.destroyed || !fragment.isAttachedToActivity) {
            if (msg.what == 5) {
                val guidResolved = fragment.dropTarget
                var num = msg.arg1 // get the row num

                // keep the smallest row, -1 means no row
                if (guidResolved != -1) {
                    if (num != -1) {
                        num = Math.min(guidResolved, num)
                    } else {
                        num = guidResolved
                    }
                }
                fragment.dropTarget = num
                // arg2 == 1 of the same message sets hasSearchFilter.
                fragment.hasSearchFilter = msg.arg2 == 1
            }
            return
        }
        when (msg.what) {
            // Sort change: the options are shown, the list is marked not ready, and SortOrderTask
            // rebuilds the helper on a new thread.
            2 -> {
                NoteListFragment.logger.info(
                    "MSG_CHANGE_SORT_CRITERIA::mCurrentSortCriteria="
                            + fragment.sortOrder,
                    null
                )
                fragment.setOptionsVisible(true)
                fragment.isReady = false
                val task: Thread = Thread(SortOrderTask())
                task.start()
                EventTracker2.trackEvent(
                    "internal_android_view_opts",
                    "NoteListFragment",
                    "changeListSort" + fragment.sortOrder,
                    0
                )
            }
            // View options change: ViewOptionsTask and then ViewOptionsPost only swap the
            // fragment's current helper into the adapter; no new helper is built.
            3 -> {
                NoteListFragment.logger.info(
                    "MSG_CHANGE_VIEW_OPTIONS::mCurrentViewOptions="
                            + fragment.actionIndex,
                    null
                )
                fragment.isReady = false
                val task: Thread = Thread(ViewOptionsTask())
                task.start()
                EventTracker2.trackEvent(
                    "internal_android_view_opts",
                    "NoteListFragment",
                    "changeListSort" + fragment.sortOrder,
                    0
                )
            }
            // Messages 5 and 8 share the cursor refresh. Message 8 first clears queued 5, 100, 101
            // and 8 messages and may handle a pending reminder toggle.
            5, 8 -> {
                if (msg.what == 8) {
                    fragment.uiHandler.removeMessages(5)
                    fragment.uiHandler.removeMessages(100)
                    fragment.uiHandler.removeMessages(101)
                    fragment.uiHandler.removeMessages(8)
                    fragment.isReady = false
                    // A requested toggle flips hideReminders. If the current helper can collapse
                    // or expand in place, the adapter is rebuilt on it and the full refresh below
                    // is skipped.
                    val toggleRequested = fragment.toggleRemindersRequested
                    if (toggleRequested) {
                        val collapse = !fragment.hideReminders
                        val toggled: Boolean
                        val noteListHelper = fragment.noteListHelper
                        if (noteListHelper != null && toggleRequested) {
                            NoteListFragment.logger.debug(
                                "only toggling reminders, not re-making entity helpers",
                                null
                            )
                            if (collapse) {
                                // A false result means the helper could not collapse in place, so
                                // the handler falls through to the full refresh.
                                if (!noteListHelper.collapseReminders()) {
                                    toggled = false
                                } else {
                                    EventTracker2.trackEvent(
                                        "reminder",
                                        "reminder_organization",
                                        "collapse_header",
                                        0
                                    )
                                    toggled = true
                                }
                            } else {
                                toggled = noteListHelper.expandReminders()
                            }
                            if (toggled) {
                                noteListHelper.applyReminderToggle()
                                val reminderCount =
                                    fragment.activeReminderCount + fragment.doneReminderCount
                                // Counts are refreshed only when some reminders exist; for
                                // example, 2 active plus 0 done gives 2.
                                if (reminderCount > 0) {
                                    noteListHelper.refreshReminderCounts()
                                }
                                if (!collapse) {
                                    EventTracker2.trackEvent(
                                        "reminder",
                                        "reminder_organization",
                                        "expand_header",
                                        reminderCount.toLong()
                                    )
                                }
                            } else {
                                NoteListFragment.logger.debug(
                                    "unable to toggle reminders, re-making entity helper...",
                                    null
                                )
                            }
                        } else {
                            toggled = false
                        }
                        // The new setting is stored even when toggling in place failed. It goes
                        // per user into UserSettings when accountUserId > -1, and otherwise into
                        // shared preferences.
                        fragment.hideReminders = collapse
                        if (fragment.accountUserId > -1) {
                            UserSettings.getInstance()
                                .setHideReminders(fragment.accountUserId, fragment.hideReminders)
                        } else {
                            PreferenceUtil.getPreferences(fragment.mActivity).edit()
                                .putBoolean("NoteListFragmentHIDE_REMINDERS", fragment.hideReminders)
                                .apply()
                        }
                        if (toggled) {
                            fragment.toggleRemindersRequested = false
                            fragment.createAdapter2(fragment.noteListHelper, false)
                            return
                        }
                    }
                    // The request is also cleared when no toggle was requested or toggling in
                    // place failed, before the full refresh runs.
                    fragment.toggleRemindersRequested = false
                }

                NoteListFragment.logger.info(
                    "MSG_REFRESH_CURSOR::mbExited=${fragment.destroyed} arg1${msg.arg1}",
                    null
                )

                if (!AppGlobals.accountManager().isLoggedIn()) {
                    // user logged out, don't refresh data
                    NoteListFragment.logger.debug("MSG_REFRESH_CURSOR: user not logged in", null)
                    return
                }

                // isNotesChanged postpones this refresh by one second and clears the flag, so the
                // next attempt gets past this check.
                if (fragment.isNotesChanged) {
                    NoteListFragment.logger.debug("MSG_REFRESH_CURSOR: isDelayInit delaying refresh", null)
                    NoteListFragment.scheduleRefreshFor(fragment, 0, 1000L)
                    fragment.isNotesChanged = false
                    return
                }
                // Queued MSG_REFRESH and FETCH_NEXT messages are dropped, because this refresh
                // takes their place.
                fragment.uiHandler.removeMessages(100)
                fragment.uiHandler.removeMessages(101)

                // reset the drop target
                fragment.dropTarget = -1
                // arg1 selects the kind of refresh. 0 builds a new helper on a background thread,
                // 1 rebuilds the adapter on the current helper, and 2 rebuilds it with
                // createAdapter2's second argument true and reapplies the selection. Any other
                // value does nothing.
                val index = msg.arg1
                // While a drag or pending writes exist, the refresh is retried after 500 ms. For
                // example, activeTaskCount 2 with no drag logs " - writes pending: 2".
                if (fragment.isDragging || fragment.activeTaskCount > 0) {
                    // busy dragging or writing, try again later
                    NoteListFragment.logger.debug(
                        "MSG_REFRESH_CURSOR: delaying refresh because "
                                + (if (!fragment.isDragging) "" else "drag in progress")
                                + " - writes pending: " + fragment.activeTaskCount,
                        null
                    )
                    NoteListFragment.scheduleRefreshFor(fragment, 0, 500L)
                    return
                }
                fragment.isReady = false
                val keepSelection = msg.arg2 == 1
                if (index == 0) {
                    NoteListFragment.logger.debug("MSG_REFRESH_CURSOR: NEW_CURSOR", null)
                    val task: Thread = Thread(CursorRefreshTask(keepSelection))
                    task.start()
                    return
                }
                if (index == 1) {
                    fragment.createAdapter2(fragment.noteListHelper, false)
                    fragment.updateFooter()
                    return
                }
                if (index == 2) {
                    fragment.createAdapter2(fragment.noteListHelper, true)
                    NoteListFragment.applySelection(fragment, keepSelection)
                    fragment.updateFooter()
                    return
                }
                return
            }
            // Reminder refresh: queued duplicates are removed first. Then the rebuild runs on a
            // thread, or, while busy, the message is re-sent after 500 ms with the same arg1.
            9 -> run {
                fragment.uiHandler.removeMessages(9)
                // arg1 == 2 asks ReminderRefreshPost to reload reminders after merging.
                val reloadRequested = msg.arg1 == 2
                if (!fragment.isDragging && fragment.activeTaskCount <= 0) {
                    val task: Thread = Thread(ReminderRefreshTask(reloadRequested))
                    task.start()
                    return
                }
                if (NoteListFragment.DEBUG_LOGGING) {
                    NoteListFragment.logger.debug(
                        "delaying reminders refresh because "
                                + (if (!fragment.isDragging) "" else "drag in progress")
                                + " - writes pending: " + fragment.activeTaskCount,
                        null
                    )
                }
                fragment.uiHandler.sendMessageDelayed(fragment.uiHandler.obtainMessage(9, msg.arg1, 0), 500)
            }
            // FETCH_NEXT: msg.obj must be a NoteHelper or null, since the cast throws on any other
            // object.
            101 -> run {
                NoteListFragment.logger.debug(
                    "FETCH_NEXT::mbExited=${fragment.destroyed} arg1${msg.arg1}",
                    null
                )
                val helper = msg.obj as NoteHelper?
                val task: Thread = FetchNextThread(helper)
                task.start()
            }
            // MSG_REFRESH does nothing without an adapter. While paused, it only sets
            // isLoadingFooter.
            100 -> {
                NoteListFragment.logger.info(
                    "MSG_REFRESH::mbExited=${fragment.destroyed}"
                            + " mbPaused="
                            + fragment.isPaused,
                    null
                )
                val adapterCopy = fragment.adapter
                if (adapterCopy != null) {
                    if (fragment.isPaused) {
                        fragment.isLoadingFooter = true
                    } else {
                        fragment.isLoadingFooter = false
                        fragment.uiHandler.removeMessages(100)
                        // arg1 == 1 rebuilds the adapter; any other value only notifies the
                        // existing one.
                        if (msg.arg1 == 1) {
                            fragment.createAdapter2(fragment.noteListHelper, false)
                        } else {
                            adapterCopy?.notifyDataSetChanged()
                            fragment.itemCount
                        }
                        fragment.refreshCounts()

                        // see if we need to adjust position
                        if (fragment.selectedNotes.size > 0) {
                            for ((key, value) in fragment.selectedNotes) {
                                fragment.onNoteListUpdated(
                                    fragment.noteListHelper, key, value
                                )
                            }
                        } else if (fragment.pendingNotebookNames.size > 0) {
                            for ((key, value) in fragment.pendingNotebookNames) {
                                fragment.onNoteListUpdated(
                                    fragment.noteListHelper, key, value
                                )
                            }
                        } else {
                            fragment.onNoteListUpdated(
                                fragment.noteListHelper,
                                fragment.selectedPosition,
                                fragment.currentQuery
                            )
                        }

                        if (fragment.isSingleSelectMode()) {
                            fragment.showMultiSelectHint()
                        }
                    }
                }
            }
            // MSG_CLEAR_CURSOR detaches the adapter from its helper and hides the header. A
            // NullPointerException thrown here is logged instead of propagated.
            6 -> {
                var adapterCopy = fragment.adapter
                if (!fragment.destroyed && adapterCopy != null) {
                    try {
                        adapterCopy.swapHelper(null)
                        fragment.itemCount
                        fragment.setHeaderVisibility(View.GONE)
                    } catch (e: NullPointerException) {
                        NoteListFragment.logger.error("MSG_CLEAR_CURSOR::", e)
                    }
                }
            }

            // Sent by CursorRefreshPost and DeleteNotebookCheckTask.
            7 -> run { fragment.setActionMode(true) }
            // Repeated 10 messages are coalesced and retried after one second while busy; when
            // idle, the handler logs.
            10 -> run {
                removeMessages(10)
                if (fragment.isDragging || fragment.activeTaskCount > 0) {
                    sendEmptyMessageDelayed(10, 1000L)
                    return
                }
                Evernote.getAppContext()
                NoteListFragment.logger.debug("Sync reminders," + MessageHandler::class.java.name, null)
            }
        }
    }
}

/** Reads the list again a while after the user joined the shared notebook [notebook], so its notes show. */
internal class DelayedRefreshTask(private val fragment: NoteListFragment, private val notebook: String) : Runnable {
    override fun run() {
        // Skipped if the fragment has exited or now shows a different notebook; otherwise a
        // refresh is scheduled with no delay.
        if (!fragment.destroyed && fragment.notebookName == notebook) {
            NoteListFragment.scheduleRefreshFor(fragment, 0, 0L)
        }
    }
}
