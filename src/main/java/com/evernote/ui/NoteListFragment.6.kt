package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import com.evernote.Evernote
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.room.entity.types.SubscriptionSettings
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.api.type.NotebookRestrictions
import com.evernote.asynctask.CreateShortcutsAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.EvernoteService
import com.evernote.client.gtm.tests.NoteListTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.evernote.provider.NoteDataProvider
import logging.Logger
import com.evernote.shared.permissions.NotebookPermissions
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.LinkedNoteHelper
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NoteHelper.ReminderSortOrder
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchListener
import com.evernote.util.AppGlobals
import com.evernote.util.NoteGuidResolver
import com.evernote.util.StateNotifier
import com.obnevio.discoveryinxiang.helper.DiscoveryHelper
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.verse.main.MainActivity
import com.obnevio.verse.R
import java.io.IOException
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, StateNotifier.Listener, MessageManager.MessageCallback, TutorialStep.HelpCallback, SearchListener, PullToRefreshSupport, ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface, DiscoveryHelper.Listener {

    internal var noteListTest: NoteListTest? = null

    protected var infoTextView: TextView? = null

    protected var currentTag: String? = null

    protected var debouncedWorker: DebouncedWorker<Void>? = null

    protected var editMenuItem: MenuItem? = null

    protected var moveMenuItem: MenuItem? = null

    protected var dragHelper: ReminderDisplayOptions? = null

    private var homeHeaderSelectBar: HomeHeaderSelectBarView? = null

    protected var isEmpty: Boolean = false

    protected var currentQuery: String? = null

    private var mCachedKey: String? = null

    protected var filterHelper: ReminderFilter? = null

    protected var notebookRestrictions: NotebookRestrictions? = null

    protected var currentNotebook: String? = null

    protected var originalNotebookGuid: String? = null

    protected var actionContainer: ViewGroup? = null

    protected var infoScreen: String? = null

    protected var isSearching: Boolean = false

    internal var businessAccount: Boolean = false

    protected var isBusiness: Boolean = false

    protected var hasSharedNotebooks: Boolean = false

    @Volatile
    protected var cacheKey: String? = null

    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    @Nullable
    protected var noteListHelper: NoteHelper? = null

    protected var isSkittleStart: Boolean = false

    protected var pendingIntent: Intent? = null

    protected var isBusinessNotebook: Boolean = false

    protected var hasSkittles: Boolean = false

    protected var notebookName: String? = null

    protected var currentGuid: String? = null

    protected var notebookGuid: String? = null

    protected var notebookGuid2: String? = null

    protected var linkedBusinessGuid: String? = null

    protected var emptyMessage: String? = null

    protected var isLoaded: Boolean = false

    protected var accountIndex: Int = 0

    var listContainer3: ViewGroup? = null

    protected var calendar: Calendar? = null

    private var broadcastReceiver: BroadcastReceiver? = null

    protected var contentHolder: ViewGroup? = null

    @Nullable
    private var mPendingRunnable: Runnable? = null

    internal lateinit var pluralFormatter: PluralFormatter

    protected var emptyStateView: View? = null

    private var appContext: Context = Evernote.getAppContext()

    protected var isFiltered: Boolean = false

    protected var currentPage: Int = 1

    protected var reminderCheckedStates: HashMap<String, Boolean> = HashMap()

    protected var isActionMode: Boolean = false

    protected var lastNoteId: Long = -1L

    @NonNull
    protected var reminderState: SubscriptionSettings = SubscriptionSettings.NONE

    protected var firstLoad: Boolean = true

    protected var adapter: NoteListAdapter? = null

    protected var isLinked: Boolean = false

    protected var inTrash: Boolean = false

    protected var accountChanged: Boolean = false

    protected var hasExtraKey: Boolean = false

    protected var scrollPosition: Int = 0

    /**
     * The sort order is stored under the key "NoteListFragment" and defaults to BY_DATE_UPDATED_91
     * when nothing is saved.
     */
    protected var sortOrder: ReminderSortOrder? = ReminderSortOrder.load("NoteListFragment", ReminderSortOrder.BY_DATE_UPDATED_91)

    protected var noteCount: Int = 0

    protected var pendingCount: Int = 0

    protected var isVisibleToUser = true

    protected var selectedNotes = HashMap<Int, String>()

    protected var pendingNotebookNames = HashMap<Int, String>()

    /**
     * Bound to the main looper, so anything posted here runs on the UI thread.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    private var isAutoScrollEnabled: Boolean = true

    /**
     * Builds the combined note helper: optional reminder sections first, then the main note list.
     * On the first load it also reads notebook details, sets restrictions and schedules the
     * message card.
     */
    protected fun createEntityHelper2(chunkEntityList: Boolean, remindersOnly: Boolean): NoteHelper {
        var leftNoteHelper: NoteHelper
        LOG.debug("createEntityHelper()::mIsLinked=" + this.isLinked + "::mPosition=" + this.scrollPosition + "::chunkMode=" + chunkEntityList, null as Throwable?)
        if (DEBUG_LOGGING) {
            val logger = LOG
            logger.debug("createEntityHelper(): " + (if (remindersOnly) "reminders only" else "both cursors"), null as Throwable?)
        }
        // The filter is created once and then reused by every later call, so query changes persist
        // between loads.
        if (this.filterHelper == null) {
            this.filterHelper = ReminderFilter(this.account)
        }
        val reminderFilter = this.filterHelper
        if (this.isSingleSelectMode()) {
            val taskString = this.getTitleText()
            try {
                // The resolver is locked on the title text while the notebook query is built. A
                // failed unlock is only logged, so the method continues.
                NoteGuidResolver.getInstance().lock(taskString)
                reminderFilter!!.setQuery(EvernoteService.getNotebookQuery(this.account, taskString, 0))
            } finally {
                try {
                    NoteGuidResolver.getInstance().unlock(taskString)
                } catch (e: IOException) {
                    LOG.warn("trying to unlock something not locked", null as Throwable?)
                }
            }
        }
        // Chunked loads ask for at least 1000 rows, or more when the scroll position is further
        // down. For example, data position 300 gives 1000 and data position 1500 gives 1500.
        // Unchunked loads pass 0.
        val maxLimit = if (chunkEntityList) {
            val limit = this.toDataPosition(this.scrollPosition)
            if (limit <= 1000) 1000 else limit
        } else {
            0
        }
        val upHelpers = ArrayList<NoteHelper>()
        val downHelpers = ArrayList<NoteHelper>()
        if (!this.shouldHideReminders()) {
            var todayRem1: ReminderFilter? = null
            var futureRem1: ReminderFilter? = null
            var todayRem2: ReminderFilter? = null
            var obsoleteRem1: ReminderFilter? = null
            var futureRem2: ReminderFilter? = null
            var obsoleteRem2: ReminderFilter? = null
            // Each reminder section gets its own clone, so the range set on one section is not
            // written into reminderFilter, which the main note list still uses at the end.
            try {
                todayRem1 = reminderFilter!!.clone()
                futureRem1 = reminderFilter.clone()
                todayRem2 = reminderFilter.clone()
                obsoleteRem1 = reminderFilter.clone()
                futureRem2 = reminderFilter.clone()
                obsoleteRem2 = reminderFilter.clone()
                val now = Date()
                val futureEnd = if (this.dragHelper!!.isAllDates()) {
                    0L
                } else {
                    val cal = Calendar.getInstance()
                    // Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND, so
                    // futureEnd is 23:59:59 today with the current milliseconds kept. When
                    // isAllDates is set, futureEnd is 0 instead.
                    cal[11] = 23
                    cal[12] = 59
                    cal[13] = 59
                    cal.timeInMillis
                }
                todayRem1!!.setDueRange(0, futureEnd, now, this.dragHelper!!.includeCompleted())
                futureRem1!!.setDateRange(now, this.dragHelper!!.includeCompleted())
                todayRem2!!.setNotebookRange(now, futureEnd, this.dragHelper!!.includeCompleted())
                // The second set of clones always includes completed reminders and passes 0 as the
                // end. These feed the down helpers, which are queried separately for pendingCount.
                obsoleteRem1!!.setDueRange(0, 0, now, true)
                futureRem2!!.setDateRange(now, true)
                obsoleteRem2!!.setNotebookRange(now, 0, true)
                // Filter type 7 limits all six section clones alike, so the sections stay
                // consistent with each other.
                if (reminderFilter!!.getFilterType() == 7) {
                    todayRem1.limitToFilter()
                    futureRem1.limitToFilter()
                    todayRem2.limitToFilter()
                    obsoleteRem1.limitToFilter()
                    futureRem2.limitToFilter()
                    obsoleteRem2.limitToFilter()
                }
            } catch (ex: CloneNotSupportedException) {
                LOG.error("createEntityHelper()", ex)
            }
            if (this.isLinked) {
                if (this.dragHelper!!.getSortOrder() == ReminderSortOrder.BY_REMINDER_DATE_SECTIONS) {
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, todayRem1))
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem1))
                    // The down sections are added unless completed reminders and all dates are
                    // both already included.
                    if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, obsoleteRem1))
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem2))
                    }
                } else {
                    upHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, todayRem2))
                    if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                        downHelpers.add(LinkedNoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, obsoleteRem2))
                    }
                }
            } else if (this.dragHelper!!.getSortOrder() == ReminderSortOrder.BY_REMINDER_DATE_SECTIONS) {
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, todayRem1))
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem1))
                if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DUE_DATE_19, obsoleteRem1))
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_TASK_DATE_19, futureRem2))
                }
            } else {
                upHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, todayRem2))
                if (!this.dragHelper!!.includeCompleted() || !this.dragHelper!!.isAllDates()) {
                    downHelpers.add(NoteHelper(this.account, 0, ReminderSortOrder.BY_REMINDER_NOTEBOOK, obsoleteRem2))
                }
            }
        }
        if (!remindersOnly) {
            if (this.isLinked) {
                // Only the main note list gets the chunk flag (1). Reminder sections are always
                // built with 0.
                upHelpers.add(LinkedNoteHelper(this.account, if (chunkEntityList) 1 else 0, this.sortOrder, reminderFilter))
            } else {
                upHelpers.add(NoteHelper(this.account, if (chunkEntityList) 1 else 0, this.sortOrder, reminderFilter))
            }
        }
        if (this.isLinked) {
            // The index points at the last helper, which is the main note list whenever
            // remindersOnly is false. If reminders are hidden and remindersOnly is true, upHelpers
            // is empty and the index is -1.
            leftNoteHelper = LinkedNoteHelper(this.account, upHelpers, upHelpers.size - 1)
        } else {
            leftNoteHelper = NoteHelper(this.account, upHelpers, upHelpers.size - 1)
        }
        // On a failed query, the helper is returned without prepare(), without a listener, and
        // without clearing firstLoad. The next call therefore repeats the first-load work.
        if (!leftNoteHelper.query(maxLimit)) {
            LOG.error("createEntityHelper()::Some problem in DB creation", null as Throwable?)
            return leftNoteHelper
        }
        // A reminders-only helper returns here, before notebook lookup, counting, listener setup
        // and paging.
        if (remindersOnly) {
            return leftNoteHelper
        }
        if (this.firstLoad) {
            if (this.isSingleSelectMode()) {
                val taskString = this.getTitleText()
                if (!TextUtils.isEmpty(taskString)) {
                    if (this.isLinked) {
                        val lnd = this.account.noteDataProvider().getLinkedNotebookInfo(taskString)
                        if (lnd != null) {
                            this.notebookRestrictions = lnd.restrictions
                            this.reminderState = lnd.subscriptionSettings
                            this.hasSkittles = lnd.hasSkittles
                            this.notebookName = lnd.name
                            this.accountIndex = lnd.accountIndex
                            this.notebookGuid = lnd.ownerId
                            this.currentNotebook = lnd.guid
                            this.originalNotebookGuid = lnd.originalGuid
                            this.emptyMessage = this.findNotebookGuid(this.account, this.currentNotebook)
                            this.refreshSkittles()
                        }
                    } else {
                        val nd = this.account.noteDataProvider().getNotebookInfo(taskString)
                        if (nd != null) {
                            this.hasSkittles = nd.hasSkittles
                            this.accountIndex = nd.accountIndex
                            this.notebookName = nd.name
                            this.notebookGuid2 = nd.guid
                            this.notebookGuid = this.account.info().getOwnerId()
                            this.emptyMessage = this.findNotebookGuid(this.account, this.notebookGuid2)
                        }
                    }
                    mActivity.invalidateOptionsMenu()
                }
            } else if (this.isMultiSelectActive()) {
                val biz = AppGlobals.accountManager().getDefaultAccount().isBusinessAccount()
                this.notebookName = mActivity.getString(if (biz) R.string.business_trash else R.string.trash)
            }
            // pendingNoteList keeps the linked notebook restrictions only while that notebook
            // exists, has a sync mode other than NEVER or NONE, and allows creating notes.
            // Otherwise the field is cleared and the default business notebook check is posted to
            // the main looper.
            if (this.cacheKey != null) {
                val lnd = this.account.noteDataProvider().getLinkedNotebookInfo(this.cacheKey)
                if (lnd != null) {
                    this.pendingNoteList = lnd.restrictions
                }
                val lastSync = lnd?.syncMode
                if (lnd == null || lastSync == SyncMode.NEVER || lastSync == SyncMode.NONE || !NotebookPermissions.canCreateNotes(this.pendingNoteList)) {
                    this.pendingNoteList = null
                    this.uiHandler.post { this.checkDefaultBusinessNotebook(false) }
                }
            }
            // When no fallback is set yet and the current notebook has no name, or is linked
            // without create permission, linkedBusinessGuid is filled with the account's default
            // notebook name, not its guid.
            if (TextUtils.isEmpty(this.linkedBusinessGuid) && (TextUtils.isEmpty(this.notebookName) || (this.isLinked && !NotebookPermissions.canCreateNotes(this.notebookRestrictions)))) {
                val businessGuid = this.account.info().getDefaultNotebookGuid()
                if (!TextUtils.isEmpty(businessGuid)) {
                    val ndB = this.account.noteDataProvider().getNotebookInfo(businessGuid)
                    if (ndB != null) {
                        this.linkedBusinessGuid = ndB.name
                    }
                }
            }
        }
        // The flag is set just above, so preload runs on every call that gets this far.
        isVisibleToUser = true
        currentTag = leftNoteHelper.getHeaderText()
        noteCount = leftNoteHelper.getCount()
        if (isVisibleToUser) {
            leftNoteHelper.preload()
        }
        leftNoteHelper.prepare()
        leftNoteHelper.setListener(this)
        pendingCount = 0
        var h: NoteHelper
        // pendingCount stays 0 when there are no down sections or their query fails. Otherwise it
        // is the down count minus noteCount.
        if (downHelpers.size > 0) {
            h = NoteHelper(this.account, downHelpers, 0)
            if (h.query(0)) {
                pendingCount = h.getCount() - noteCount
            }
        }
        // finishLoading runs only if the list and the down sections together report at least one
        // row.
        if (noteCount + pendingCount > 0) {
            leftNoteHelper.finishLoading()
        }

        // UI work is posted to uiHandler, which runs on the main looper, because this method is
        // not confined to the main thread. The message card is shown only once per fragment, on
        // the first load.
        if (firstLoad) {
            val r = notebookRestrictions
            var messageCardDone = true
            // Show the message card for a linked notebook that has notes but no reminder subscription yet
            if (mActivity != null && isLinked && isSingleSelectMode()) {
                if (!this.account.info().hasDismissedReminderPrompt(currentNotebook) && noteCount > 0 &&
                        reminderState == SubscriptionSettings.NONE && r != null &&
                        !r.isNoSetReminderNotifyInApp()) {
                    // isLoaded is set only after the card is shown, on the main thread.
                    uiHandler.post {
                        this@NoteListFragment.showMessageCard()
                        isLoaded = true
                    }
                    messageCardDone = false
                }
            }

            if (messageCardDone) {
                uiHandler.post {
                    if (this@NoteListFragment.isAttachedToActivity()) {
                        hideMessageCard()
                    }
                }
            }

            firstLoad = false
        }

        // When more rows remain, message 101 carries this helper to uiHandler after 100 ms so the
        // next chunk loads later. The shortcut loading flag is cleared only once nothing more is
        // pending.
        if (leftNoteHelper.hasMore()) {
            val msg = this.uiHandler.obtainMessage(101)
            msg.obj = leftNoteHelper
            this.uiHandler.sendMessageDelayed(msg, 100)
        } else if (this.mActivity != null) {
            this.account.shortcutManager().setLoading(false)
        }
        if (this.isSingleSelectMode()) {
            val taskString = this.getTitleText()
            // The last-viewed time is written only while noteListHelper is null.
            if (noteListHelper == null) {
                this.account.noteDataProvider().setLastViewed(taskString, this.isLinked, System.currentTimeMillis())
            }
            if (this.isLinked) {
                this.isSearching = true
                if (this.isBusiness) {
                    this.hasSharedNotebooks = this.account.noteDataProvider().hasSharedNotebooks(taskString)
                }
                this.isActionMode = this.account.noteDataProvider().isActionModeEnabled(taskString, true)
            } else {
                // A notebook counts as searching when its share state is SHARED or WORLD.
                this.isSearching = this.account.noteDataProvider().getShareState(taskString) == NoteDataProvider.ShareState.SHARED || this.account.noteDataProvider().getShareState(taskString) == NoteDataProvider.ShareState.WORLD
                this.isActionMode = this.account.noteDataProvider().isActionModeEnabled(taskString, false)
            }
            this.lastNoteId = this.account.noteDataProvider().getLastNoteId(taskString, this.isLinked)
        }
        return leftNoteHelper
    }

    /**
     * Creating is refused in filtered mode when hasExtraKey is set. Otherwise it is refused for
     * search or view intents and for FILTER_BY 3 or 9, and in every mode during multi-select,
     * premium mode or action mode.
     */
    override fun isCreateAllowed(): Boolean {
        val `in` = if (this.isFiltered) {
            this.hasExtraKey
        } else {
            // The fragment's own intent takes priority over the host activity's intent.
            val intent = if (this.fragmentIntent != null) this.fragmentIntent else if (mActivity != null) mActivity.intent else null
            if (intent != null) {
                var `in` = intent.action
                val bundle = intent.extras
                val filter = bundle?.getInt("FILTER_BY", -1) ?: -1
                "com.obnevio.action.SEARCH_NOTES" == `in` || "android.intent.action.SEARCH" == `in` || "com.evernote.intent.action.VIEW" == `in` || filter == 3 || filter == 9
            } else {
                false
            }
        }
        if ((`in` || this.isMultiSelectActive() || this.isPremiumAccountActive() || this.isInActionMode())) {
            return false
        }
        return true
    }

    protected fun createShortcutsToNotes() {
        val cm = this.account.shortcutManager()
        val shortcutIDs = cm.getShortcuts()
        if (mActivity == null) {
            LOG.error("createShortcutsToNotes - mActivity is null; aborting", null as Throwable?)
        } else if (this.selectedNotes.isEmpty()) {
            LOG.error("createShortcutsToNotes - mNoteMultiSelectMap is empty; aborting", null as Throwable?)
        } else {
            EventTracker2.trackEvent("note", "note_action", "add_shortcut", 0L)
            LOG.debug("createShortcutsToNotes - current count = " + shortcutIDs.size + "; trying to add = " + this.selectedNotes.size, null as Throwable?)
            // A single action may not push the total above 250 shortcuts. For example, 240
            // existing plus 10 selected is allowed, but 240 plus 11 shows dialog 2108 instead.
            if (shortcutIDs.size + this.selectedNotes.size <= 250) {
                var guid: String? = null
                if (this.isLinked) {
                    // For linked notes, the notebook guid comes from whichever entry the HashMap
                    // returns first. HashMap iteration order is unspecified.
                    val iter = this.selectedNotes.entries.iterator()
                    if (iter.hasNext()) {
                        val entry = iter.next()
                        guid = this.noteListHelper!!.getLinkedNotebookGuid(entry.key)
                    }
                }
                CreateShortcutsAsyncTask(this, this.account, this.getItemNames(), this.appContext, guid).executeMultiNoteTask()
            } else {
                EventTracker2.trackEvent("internal_android_option", "NoteListFragment", "tooManyShortcuts", 0L)
                this.betterShowDialog(2108)
            }
        }
    }

    /**
     * The helper counts as empty when no filter exists yet or the filter type is 0.
     */
    override fun isEntityHelperEmpty(): Boolean {
        return this.filterHelper == null || this.filterHelper!!.getFilterType() == 0
    }

    protected fun resetSelection() {
        mActivity.dismissActionMode()
        if (this.swipeRefreshLayout != null) {
            this.swipeRefreshLayout!!.isEnabled = true
        }
        this.refreshSkittleVisibility(0)
        this.setActionModeStyle(false, false)
    }

    /**
     * Pushes the current selection to the adapter and updates the action mode UI. When neither
     * notes nor notebooks are selected, it ends multi-select.
     */
    protected fun updateMultiSelectUi() {
        this.adapter!!.setSelectedNotebooks(this.pendingNotebookNames.values)
        this.adapter!!.setSelectedNotes(this.selectedNotes.values)
        this.getItemCount()

        if (this.selectedNotes.size > 0) {
            mActivity.setActionModeTitle(this.getString(R.string.selected_n, this.selectedNotes.size))
            if (this.editMenuItem != null) {
                // Edit applies to exactly one note, so it is hidden whenever more than one is
                // selected.
                if (this.selectedNotes.size == 1) {
                    this.editMenuItem!!.isVisible = true
                } else {
                    this.editMenuItem!!.isVisible = false
                }
            }
            if (this.moveMenuItem != null) {
                val noteCount = if (this.selectedNotes != null) this.selectedNotes.size else 0
                // The selected count replaces the "N" placeholder in the plural move title.
                val shelfWidth = pluralFormatter.format(R.string.plural_move_notes_title, "N", noteCount.toString())
                this.moveMenuItem!!.title = shelfWidth
            }
            this.refreshShortcutMenuItems(this.selectedNotes.values)
        } else if (this.pendingNotebookNames.size > 0) {
            mActivity.setActionModeTitle(this.getString(R.string.selected_n, this.pendingNotebookNames.size))
        } else {
            this.endMultiSelectNoteActionMode(true)
        }
    }

    fun endMultiSelect() {
        this.endMultiSelectNoteActionMode(true)
    }

    /**
     * An empty multi-select list returns -1, so no menu resource is supplied.
     */
    override fun getMenuResource(): Int {
        return if (this.isMultiSelectActive()) {
            if (this.isEmpty) -1 else R.menu.notelist_inactive_activity
        } else if (this.isSingleSelectMode()) {
            R.menu.notebook_notelist_activity
        } else if (!this.isAutoScrollEnabled && mActivity is MainActivity) {
            R.menu.notelist_activity_show_search
        } else {
            R.menu.notelist_activity
        }
    }

    /**
     * Off the main thread, the call re-posts itself with false, so the posted call runs directly
     * instead of posting again.
     */
    protected fun endMultiSelectNoteActionMode(handlerAlternative: Boolean) {
        if (handlerAlternative && !DisplayUtils.isMainThread()) {
            this.uiHandler.post { this.endMultiSelectNoteActionMode(false) }
            return
        }
        // Nothing happens unless notes are selected or action mode is active, so repeated calls
        // are harmless.
        if (this.selectedNotes != null && this.selectedNotes.size != 0 || this.isInActionMode()) {
            LOG.debug("endMultiSelectNoteActionMode - called", null as Throwable?)
            this.selectedNotes.clear()

            this.editMenuItem = null
            this.moveMenuItem = null
            if (this.adapter != null) {
                this.adapter!!.setMultiSelectMode(false)
                this.adapter!!.setSelectedNotes(this.selectedNotes.values)
                this.getItemCount()
                if (this.context is MainActivity) {
                    val fragment = (this.context as MainActivity).orCreateHomeFragment
                    // When the context is MainActivity, this throws if orCreateHomeFragment
                    // returns null.
                    fragment ?: throw NullPointerException()
                }
            }
            this.resetSelection()
            if (getHostActivity() is MainActivity) {
                (getHostActivity() as MainActivity).clearMenuContainer()
            }
        }
    }

    companion object {

        /**
         * Log for debugging
         */
        protected val LOG = Logger.getLogger(NoteListFragment::class.java)
        val DEBUG_LOGGING = AppGlobals.features().isDebugLoggingEnabled()
    }

}
