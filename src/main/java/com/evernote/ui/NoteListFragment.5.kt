package com.evernote.ui

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import androidx.annotation.MainThread
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.asynctask.CreateHomeShortcutsAsyncTask
import com.evernote.asynctask.MoveNotesAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.Account
import com.evernote.client.tracker.EventTracker2
import com.evernote.android.room.entity.ShortcutType
import com.evernote.note.composer.draft.DraftManager
import com.evernote.publicinterface.NotesContract
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchCallback
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.evernote.util.AppGlobals
import com.evernote.util.DragTouchListener
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.common.views.NoteListFooterView
import com.obnevio.discoveryinxiang.model.PayType
import java.io.IOException
import java.util.concurrent.ConcurrentHashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Callback, com.evernote.util.NoteListEvents.Listener,
        MessageManager.Listener, TutorialStep.HelpCallback, SearchCallback, PullToRefreshSupport,
        ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Callback {

    private val appContext: Context = Evernote.getAppContext()
    /**
     * Concurrent map, since the cache is handed to the list view binder together with the handler.
     */
    protected var avatarCache: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()
    protected var actionIndex: Int = 0
    protected var actionModeEnabled: Boolean = false
    protected var remindersActionMode: Boolean = false
    protected var addShortcutMenuItem: MenuItem? = null
    protected var dragHelper: ReminderDisplayOptions? = null
    protected var optionsMenuItem: MenuItem? = null
    private var footerView: NoteListFooterView? = null
    protected var currentQuery: String? = null
    protected var filterHelper: ReminderFilter? = null
    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false
    protected var noteListHelper: NoteHelper? = null
    protected var pendingIntent: Intent? = null
    protected var notebookGuid2: String? = null
    protected var linkedBusinessGuid: String? = null
    protected var isReady: Boolean = false
    private var awaitingSelection: Boolean = false
    protected lateinit var listView: ListView
    protected var emptyImage: ImageView? = null
    protected var isActionMode: Boolean = false
    protected var currentHeaderType: Int = -1
    protected var firstLoad: Boolean = true
    protected var adapter: NoteListAdapter? = null
    protected var dragTouchListener: DragTouchListener? = null
    protected var noteCountProvider: PositionResolver? = null
    protected var isLinked: Boolean = false
    protected var accountChanged: Boolean = false
    protected var isEmptyState: Boolean = false
    protected var selectedPosition: Int = 0
    protected var scrollPosition: Int = 0
    protected var sortOrder: NoteHelper.ReminderSortOrder = NoteHelper.ReminderSortOrder.load("NoteListFragment", NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
    protected var isEmptyResult: Boolean = false
    /**
     * Keyed by helper row position, mapped to the note guid.
     */
    protected var selectedNotes = HashMap<Int, String>()
    protected var pendingNotebookNames = HashMap<Int, String>()
    /**
     * Bound to the main looper, so its messages and posted runnables run on the UI thread.
     */
    var uiHandler: Handler = MainHandler(this, Looper.getMainLooper())

    interface PositionResolver {
        fun findPosition(noteHelper: NoteHelper, position: Int, guid: String?): Int
    }

    protected open fun changeSortOrder(order: NoteHelper.ReminderSortOrder) {
        // Selecting the current order again does nothing: no tracking, save or refresh.
        if (this.sortOrder != order) {
            EventTracker2.trackEvent("note_list", "note_list_sort", order.analyaticsLabel, 0L)
            // The new order is applied before it is stored and persisted under this class's key.
            applySortOrder(order)
            this.sortOrder = order
            NoteHelper.ReminderSortOrder.save("NoteListFragment", order)
            this.uiHandler.sendEmptyMessage(2)
        }
    }

    protected open fun onAdapterItemClick(view: View?, position: Int, id: Long) {
        logger.debug("onAdapterItemClick - position = $position; id = $id", null as Throwable?)
        // The click position counts list rows and is converted to the helper's row position before
        // use.
        handleItemClick(this.adapter!!.toHelperPosition(position), view, false)
    }

    protected open fun getEntityHelper(requery: Boolean): NoteHelper? {
        return getEntityHelper(requery, false)
    }

    protected open fun onGuidUpdated2(oldGuid: String?, newGuid: String?) {
        val intent = this.launchIntent
        if (intent != null && this.filterHelper != null && oldGuid != null && newGuid != null && 2 == intent.getIntExtra("FILTER_BY", -1)) {
            val originalGuid = intent.getStringExtra("KEY")
            val linkedNotebook = intent.getStringExtra("LINKED_NB")
            logger.info(String.format("onGuidUpdated(): Original(from intent):%s  Old= %s New=%s \nFiltered=%s mNotebookGuid=%s", originalGuid, oldGuid, newGuid, this.filterHelper!!.getFilterGuid(), "${this.notebookGuid2}"), null as Throwable?)
            // Refilters only when the intent's notebook is the one whose guid changed and the
            // filter has not yet been moved to the new guid, so repeated updates do nothing.
            if (originalGuid != null && originalGuid == oldGuid && newGuid != this.filterHelper!!.getFilterGuid()) {
                // When the intent's key equals its linked notebook guid, the linked guid is
                // replaced by the new guid as well.
                this.filterHelper!!.setFilter(2, newGuid, if (originalGuid == linkedNotebook) newGuid else linkedNotebook)
                if (this.adapter != null) {
                    (this.mActivity as EvernoteFragmentActivity?)?.runOnUiThread(object : Runnable {
                        override fun run() {
                            // Runs later on the UI thread, so the fragment may have detached by
                            // then.
                            if (isAttachedToActivity()) {
                                adapter!!.swapHelper(null)
                                updateListState()
                                setHeaderVisibility(8)
                            }
                        }
                    })
                }
                // Marks the next load as a first load before reloading under the new guid.
                this.firstLoad = true
                reloadList()
            }
        }
    }

    protected open fun bulkMoveReminders(notebookGuid: String?, linkedNotebookGuid: String?, startDate: Long, moveDown: Boolean, increment: Int) {
        var time = startDate
        val selection: String
        val sortDirection: String
        if (moveDown) {
            selection = "task_date <= ?"
            sortDirection = " DESC"
        } else {
            selection = "task_date >= ?"
            sortDirection = " ASC"
        }
        var query: Cursor? = null
        try {
            if (DEBUG_LOGGING) {
                logger.debug("bulk moving reminders given ${if (moveDown) "down" else "up"} with $time, and increment is: $increment", null as Throwable?)
            }

            val uri: Uri
            val where: String
            val whereArgs: Array<String?>
            // An empty or null linked guid selects the personal notes table filtered by
            // notebook_guid; otherwise the linked notes table filtered by linked_notebook_guid.
            if (TextUtils.isEmpty(linkedNotebookGuid)) {
                uri = NotesContract.Notes.CONTENT_URI
                where = "$selection AND notebook_guid= ?"
                whereArgs = arrayOf(time.toString(), notebookGuid)
            } else {
                uri = NotesContract.LinkedNotes.CONTENT_URI
                where = "$selection AND linked_notebook_guid= ?"
                whereArgs = arrayOf(time.toString(), linkedNotebookGuid)
            }

            query = this.account.queryHelper().query(uri, arrayOf("guid", "task_date"), where, whereArgs, "task_date$sortDirection")
            // One ContentValues is reused for every row; both keys are overwritten on each pass,
            // so no value from an earlier row carries over.
            val contentValues = ContentValues()
            if (query != null && query.moveToFirst()) {
                var index = 0
                // shift following reminders until the gap to the next one is wide enough
                while (true) {
                    val guid = query.getString(0)
                    val taskDate = query.getLong(1)
                    // Stops at the first reminder whose gap from the running time already reaches
                    // the increment; every reminder after it is left as it is. Moving up with
                    // startDate 1000, increment 100 and reminders at 1000, 1050 and 1300 gives
                    // 1200, 1300 and 1400.
                    if (if (moveDown) taskDate - time <= increment else taskDate - time >= increment) {
                        break
                    }
                    time += increment.toLong()
                    val nextIndex = index + 1
                    // The first shifted reminder moves by two increments, so it ends one full
                    // increment beyond the start time and leaves room before it.
                    if (index == 0) {
                        time += increment.toLong()
                    }
                    contentValues.put("task_date", time)
                    contentValues.put("dirty", 1)
                    val guidSelection = "guid = ?"
                    try {
                        // The note stays locked while its reminder is marked changed and its row
                        // updated. On failure it is unlocked and the error rethrown to the outer
                        // catch, which only logs it, so rows already shifted are not rolled back.
                        DraftManager.getInstance().lockNote(guid)
                        com.evernote.sdk.engine.reminder.sync.ReminderUpdater.markChanged(this.account, guid, linkedNotebookGuid != null)
                        this.account.updateHelper().update(uri, contentValues, guidSelection, arrayOf(guid))
                    } catch (th: Throwable) {
                        try {
                            DraftManager.getInstance().unlockNote(guid)
                        } catch (e: IOException) {
                            logger.debug("failed to unlock note we expected to be locked in bulkMoveReminders " + guid, e)
                        }
                        throw th
                    }
                    // An unlock failure is only logged and the walk goes on with the next
                    // reminder.
                    try {
                        DraftManager.getInstance().unlockNote(guid)
                    } catch (e: IOException) {
                        logger.debug("failed to unlock note we expected to be locked in bulkMoveReminders " + guid, e)
                    }

                    if (!query.moveToNext()) {
                        break
                    }
                    index = nextIndex
                }
            }
        } catch (e: Exception) {
            logger.error("error bulk moving note reminder orders", e)
        } finally {
            try {
                // Close failures are ignored so they cannot hide the result of the move.
                query?.close()
            } catch (e: Exception) {
                // closing failures are ignored
            }
        }

    }

    protected open fun moveNotes(account: Account, targetAccount: Account, map: HashMap<Int, String>, sourceLinked: Boolean, notebookGuid: String?, notebookName: String?, targetLinked: Boolean, businessId: String?) {
        // Only the guids are passed on; the position keys of the map are dropped.
        MoveNotesAsyncTask(this, account, targetAccount, ArrayList(map.values), sourceLinked, notebookGuid, notebookName, targetLinked, businessId).executeMultiNoteTask()
    }

    protected open fun onNoteListUpdated(helper: NoteHelper?, position: Int, guid: String?) {
        val inActionMode = isInActionMode()
        var start = 0
        val multiSelect = inActionMode && !this.remindersActionMode

        val h1 = this.noteCountProvider
        h1?.let {
            CursorLoadThread(this, it, helper, position, guid, multiSelect).start()
        }

        if ((this.isEmptyResult || this.selectedNotes.size > 0) && guid != null) {
            // An empty list leaves nothing to select, so selection and query are cleared on the
            // handler thread and the rest of this update is skipped.
            if (this.noteListHelper!!.getCount() < 1) {
                this.uiHandler.post(object : Runnable {
                    override fun run() {
                        logger.debug("noteListUpdated - mEntityHelper.getCount() is 0; calling finishActivity()", null as Throwable?)
                        this@NoteListFragment.selectedPosition = -1
                        this@NoteListFragment.currentQuery = null
                        this@NoteListFragment.selectedNotes.clear()
                    }
                })
                return
            }

            val count = this.noteListHelper!!.getCount()
            var found = -1
            if (count >= 1) {
                if (position >= 0) {
                    // A stale position past the end is clamped to the last row; a negative
                    // position keeps the search starting at 0.
                    start = if (position >= count) count - 1 else position
                }
                // search outward from the old position for the note's new position
                var offset = 0
                // Searches outward from the old position, checking the row before (and at offset 0
                // the start itself) and then the row after. With start 3 and count 5 it visits 3,
                // 2, 4, 1, 0 and stops at offset 4, once both sides are past the ends.
                while (true) {
                    val before = start - offset
                    if (before < 0 && start + offset > count) {
                        break
                    }
                    if (before >= 0 && guid == this.noteListHelper!!.getGuid(before)) {
                        found = before
                        break
                    }
                    // At offset 0 the row after would be the start row again, so only one side is
                    // checked.
                    if (offset > 0) {
                        val after = start + offset
                        if (after < count && guid == this.noteListHelper!!.getGuid(after)) {
                            found = after
                            break
                        }
                    }
                    offset++
                }
            }
            // The note is gone from the list. In multi-select its old position is dropped;
            // otherwise the row now at the old index is clicked, clamped to the last row.
            if (found < 0) {
                if (multiSelect) {
                    this.selectedNotes.remove(position)
                    refreshMultiSelect()
                } else {
                    val target = if (this.selectedPosition >= this.noteListHelper!!.getCount()) {
                        this.noteListHelper!!.getCount() - 1
                    } else {
                        this.selectedPosition
                    }
                    this.selectedPosition = -1
                    this.currentQuery = null
                    val clickPosition = target
                    this.uiHandler.post(object : Runnable {
                        override fun run() {
                            onRowClick(clickPosition, null)
                            refreshSelectionUi()
                        }
                    })
                }
            } else if (found != position) {
                // The note moved: multi-select entries are keyed by helper position, so the entry
                // is re-keyed to the new index.
                if (multiSelect) {
                    this.selectedNotes.remove(position)
                    this.selectedNotes.put(found, guid)
                    refreshMultiSelect()
                } else {
                    setSelectedPosition(found, guid)
                    refreshSelectionUi()
                }
            }
        }

        val notebookGuid = getCurrentNotebookGuid()
        // The offline notebook dialog is shown at most once, and only for the notebook recorded as
        // the prompt target; the flag is set right after showing it.
        if (notebookGuid != null && AppGlobals.features().isEnabled(com.evernote.util.FeatureSet.Feature.OFFLINE_NOTEBOOK, account) && !AppSettings.OFFLINE_NOTEBOOK_DIALOG_SHOWN.value() && notebookGuid == (AppSettings.OFFLINE_PROMPT_NOTEBOOK_GUID.value()) && !this.isActionMode && !DisplayUtils.shouldSkipPrompt((this.mActivity))) {
            betterShowDialog(2132)
            AppSettings.OFFLINE_NOTEBOOK_DIALOG_SHOWN.set(true)
        }
    }

    override fun setMultiSelect(enabled: Boolean) {
        this.isEmptyResult = enabled
        if (this.adapter != null && this.noteListHelper != null) {
            if (enabled) {
                // Enabling highlights the row at the current selected position; disabling clears
                // the selection to -1.
                this.adapter!!.setSelectedGuid(this.noteListHelper!!.getGuid(this.selectedPosition))
                this.updateListState()
            } else {
                this.selectedPosition = -1
                this.adapter!!.setSelectedGuid(null)
                this.updateListState()
            }
        }
    }

    protected open fun createHomeShortcuts() {
        CreateHomeShortcutsAsyncTask(this, this.account, this.getSelectedNoteGuids(), this.appContext, this.isLinked).executeMultiNoteTask()
    }

    @MainThread
    protected open fun createAdapter2(helper: NoteHelper?, justSet: Boolean) {
        logger.debug("createAdapter()::justSet=$justSet", null as Throwable?)
        this.setLoadingShown(false)
        if (helper == null) {
            logger.info("createAdapter()::mediaCursor == null", null as Throwable?)
            return
        }

        val created: Int = if (this.adapter == null) 1 else 0
        // A new adapter is built on the first call or after an account switch; otherwise the
        // existing one gets the new helper.
        if (created != 0 || this.account != this.adapter!!.getAccount()) {
            this.adapter = NoteListAdapter(helper, com.evernote.ui.helper.NoteListViewBinder(this.mActivity, this.account, this, this.avatarCache, this.uiHandler, helper, this.isLinked))
            this.listView.adapter = this.adapter
            logger.debug("createAdapter()::setAdapter called first time or account switch case", null as Throwable?)
            if (this.mActivity.intent.hasExtra("SCROLL_POSITION")) {
                scrollToIntentPosition(this.mActivity.intent)
            } else {
                val selected = this.selectedPosition
                if (selected > 0) {
                    val listPosition = this.adapter!!.toListPosition(selected)
                    if (listPosition >= 0) {
                        this.listView.setSelectionFromTop(listPosition, 0)
                    }
                }
            }
        } else {
            if (this.listView.adapter == null) {
                logger.debug("createAdapter()::setAdapter called since no adapter was set before", null as Throwable?)
                this.listView.adapter = this.adapter
            }
            // A helper that was just set is swapped in again only when the action index changed
            // since.
            if (!justSet || this.adapter!!.getActionIndex() != this.actionIndex) {
                logger.debug("createAdapter()::notifyDataSetChanged called", null as Throwable?)
                val currentAdapter = this.adapter
                currentAdapter!!.swapHelper(helper)
                this.updateListState()
            }
        }
        if (this.shouldHideListView()) {
            this.listView.visibility = View.GONE
            this.updateEmptyView()
            return
        }
        this.listView.visibility = View.VISIBLE
        if (this.footerView == null) {
            this.footerView = NoteListFooterView(this.context)
            if (this.listView.footerViewsCount > 0) {
                try {
                    this.listView.removeFooterView(this.footerView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            this.listView.addFooterView(this.footerView)
        }
        val list = this.listView
        if (list is DragSortListView) {
            this.dragTouchListener = DragTouchListener(this@NoteListFragment, list, this.adapter)
            val dragList = (this.listView as DragSortListView)
            dragList.setFloatViewManager(this.dragTouchListener!!)
            dragList.setOnTouchListener(this.dragTouchListener)
            dragList.setDropListener(this.dropListener)
            // Drag reordering is off while reminders are sorted into date sections.
            val dragEnabled = this.dragHelper!!.getSortOrder() != NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS
            if (DEBUG_LOGGING) {
                logger.debug("should enable drag drop: " + (if (dragEnabled) "t" else "f"), null as Throwable?)
            }
            dragList.setDragEnabled(dragEnabled)
            this.currentHeaderType = -1
            // Toggling fast scroll off and on again rebuilds the scroller for the reused adapter's
            // new rows.
            if (created == 0) {
                this.listView.setFastScrollEnabled(false)
                this.listView.setFastScrollEnabled(true)
            }
        } else {
            logger.error("mListView needs to be an instanceof DragSortListView for use with reminders", null as Throwable?)
        }
        val count = helper.getRowCount()
        logger.info("createAdapter()::count=$count mPosition=${this.scrollPosition}", null as Throwable?)

        var hasNotes = false
        if (helper.getNoteCount() > 0) {
            hasNotes = true
        }
        if (this.selectedPosition >= 0) {
            setSelectedPosition(this.selectedPosition, this.currentQuery)
        }
        if (!hasNotes) {
            showEmptyState(true)
        } else {
            showEmptyState(false)
            this.isReady = true
            if (this.scrollPosition > 0) {
                logger.info("createAdapter()::set mPosition=${this.scrollPosition}", null as Throwable?)
                restoreScrollPosition()
            }
        }
        this.updateEmptyView()
        this.onAdapterReady()
        this.setContentShown(true)
        if (this.selectedNotes.isEmpty() && this.pendingNotebookNames.size <= 0) {
            return
        }
        // restore the multi-select state after the adapter was rebuilt
        try {
            if (this.selectedNotes.isNotEmpty()) {
                this.startMultiSelect(this.shouldUseActionMode(), false)
            } else {
                // clearMultiSelect would also wipe the pending notebook names, so they are copied
                // first and put back.
                val hashMap = HashMap(this.pendingNotebookNames)
                this.clearMultiSelect()
                this.pendingNotebookNames = hashMap
            }
            this.refreshMultiSelect()
            this.adapter!!.notifyDataSetChanged()
            this.updateListState()
        } catch (e: Exception) {
            logger.error("createAdapter - exception thrown restoring multiselect state: ", e)
            // If the selection cannot be restored, multi-select is ended rather than left
            // half-restored.
            this.endMultiSelect(true)
        }

    }

    protected open fun refreshShortcutMenuItems(collection: Collection<String>) {
        val set: Set<String>? = this.getAccount().shortcuts().getCurrentShortcutsSet()
        if (set == null) {
            logger.warn("refreshAddOrRemoveNoteShortcutsMenuItems - getCurrentShortcutsSet returned null; aborting", null as Throwable?)
            this.hideShortcutMenuItems()
            return
        }

        // Shortcut items are hidden unless every selected note already exists on the server.
        if (!allMultiSelectedNotesExistOnServer()) {
            logger.warn("refreshAddOrRemoveNoteShortcutsMenuItems - allMultiSelectedNotesExistOnServer returned false; aborting", null as Throwable?)
            this.hideShortcutMenuItems()
            return
        }

        // Shortcuts are keyed as the note shortcut type, an underscore and the guid. If any
        // selected note is not a shortcut, the add item is shown; an empty collection shows the
        // options item.
        if (collection.any { guid -> !set.contains("${ShortcutType.NOTE.value}_${guid}") }) {
            this.addShortcutMenuItem?.isVisible = true
            this.optionsMenuItem?.isVisible = false
        } else {
            this.addShortcutMenuItem?.isVisible = false
            this.optionsMenuItem?.isVisible = true
        }
    }

    companion object {
        protected val logger = Logger2.forClass(NoteListFragment::class.java)!!
        val DEBUG_LOGGING = AppGlobals.features().isDebugLoggingEnabled()
    }
}
