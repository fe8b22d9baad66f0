package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AbsListView
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.appcompat.widget.Toolbar
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.Evernote
import com.evernote.android.experiment.firebase.FirebaseExperiment
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.room.model.enums.SubscriptionSettings
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.client.SyncService
import com.evernote.client.gtm.tests.NoteListBannerGtmTest
import com.evernote.client.gtm.tests.NoteListGtmTest
import com.evernote.clipper.ClipperHelper
import com.evernote.clipper.ClipperListener
import com.evernote.data.type.NotebookRestrictions
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.engine.oem.OemEngine
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialManager
import com.evernote.help.TutorialStep
import com.evernote.messages.CardTracker
import com.evernote.messages.InterstitialActivity
import com.evernote.messages.MessageCenter
import com.evernote.messages.MessageManager
import com.evernote.messages.freetrial.FreeTrialInterstitialActivity
import com.evernote.messaging.MessageNotificationBadge
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.support.entity.RestrictionHelper
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.helper.ListStateHelper
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.notebook.NotebookSelector
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.SkittleLayoutHelper
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.widget.EvernoteBanner
import com.evernote.ui.widget.SwitchCompatFix
import com.evernote.util.AppGlobals
import com.evernote.util.BackgroundWorker
import com.evernote.util.DeviceUtil
import com.evernote.util.StateNotifier
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.common.views.NoteListFooterView
import com.obnevio.discoveryinxiang.helper.DiscoveryHelper
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.task.tomato.focus.FocusActivity
import com.obnevio.verse.R
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

open class NoteListFragment : EvernoteFragment(), 
    TagEntityHelper.Listener, 
    StateNotifier.Listener, 
    MessageManager.MessageListener, 
    TutorialStep.HelpCallback, 
    SearchCallback, 
    PullToRefreshSupport, 
    ViewOptionsHelper.ViewOptionsCallback, 
    ProgressAsyncTask.TaskResultListener, 
    ActionBarInterface, 
    DiscoveryHelper.Listener {

    interface PositionResolver {
        fun resolvePosition(noteHelper: NoteHelper?, position: Int, guid: String?): Int
    }

    companion object {
        @JvmField protected val LOG: Logger2 = Logger2.forClass(NoteListFragment::class.java)
        @JvmField val DEBUG_LOGGING: Boolean = AppGlobals.features().isDebugLoggingEnabled()
        @JvmField var hasLargeLayout: Boolean = false

        /**
         * The dimension lookups are made only for their side effect of failing if a large-screen
         * resource is missing. A failure is only logged. If isLargeScreen throws, hasLargeLayout
         * stays false.
         */
        init {
            try {
                val context = Evernote.getAppContext()
                hasLargeLayout = DeviceUtil.isLargeScreen()
                if (hasLargeLayout) {
                    context.resources.getDimension(R.dimen.max_general_list_width)
                    context.resources.getDimension(R.dimen.snippet_listview_margin)
                    context.resources.getDimension(R.dimen.snippet_listview_margin)
                }
            } catch (exception: Exception) {
                NoteListFragment.LOG.error("dimension check failed", exception)
            }
        }

        @JvmStatic protected fun startFreeTrialInterstitial(fragment: NoteListFragment) {
            val intent = InterstitialActivity.createIntent(
                fragment.mActivity, 
                FreeTrialInterstitialActivity::class.java, 
                "ctxt_free_trial_modal", 
                null, 
                null
            )
            fragment.mActivity.startActivity(intent)
        }
    }

    @JvmField internal var gtmTest: NoteListGtmTest? = null
    @JvmField protected var emptyTextView: TextView? = null
    @JvmField protected var actionIndex: Int = 0
    @JvmField protected var emptyListTitleView: TextView? = null
    @JvmField internal var gtmNoteListTest: NoteListBannerGtmTest? = null
    @JvmField protected var titleView: TextView? = null
    @JvmField protected var selectionHelper: ViewOptionsHelper.ViewOptions? = null
    @JvmField protected var countView: TextView? = null
    @JvmField internal var firebaseExperiment: FirebaseExperiment? = null
    @JvmField protected var emptyView: View? = null
    @JvmField protected var currentTag: String? = null
    @JvmField protected var emptyIcon: ImageView? = null
    private var messageBadge: MessageNotificationBadge? = null
    @JvmField protected var offlineSwitch: SwitchCompatFix? = null
    @JvmField protected var isMultiSelect: Boolean = false
    @JvmField protected var checkedChangeListener: CompoundButton.OnCheckedChangeListener? = null
    @JvmField protected var remindersActionMode: Boolean = false
    @JvmField protected var helpTask: DebouncedWorker<Void>? = null
    @JvmField protected var offlineStatusText: TextView? = null
    @JvmField protected var addShortcutMenuItem: MenuItem? = null
    private var notebookSelector: NotebookSelector? = null
    @JvmField protected var bannerStub: ViewStub? = null
    @JvmField protected var optionsMenuItem: MenuItem? = null
    @JvmField protected var refreshOffsetApplied: Boolean = false
    @JvmField protected var contentContainer: ViewGroup? = null
    @JvmField protected var actionModeView: View? = null
    @JvmField protected var searchMenuItem: MenuItem? = null
    @JvmField protected var listContainer: ViewGroup? = null
    @JvmField protected var listStateHelper: ListStateHelper? = null
    @JvmField protected var sortMenuItem: MenuItem? = null
    @JvmField protected var scrollPosition: Int = 0
    @JvmField protected var emptyStub: ViewStub? = null
    @JvmField protected var notebookGuid: String? = null
    private var footerView: NoteListFooterView? = null
    private var headerSelectBar: HomeHeaderSelectBarView? = null
    @JvmField protected var headerContainer: ViewGroup? = null
    @JvmField protected var linkedNotebookGuid: String? = null
    @JvmField protected var isPaused: Boolean = false
    @JvmField protected var linkedBusinessGuid: String? = null
    private var currentNotebook: String? = null
    @JvmField protected var hintView: TextView? = null
    @JvmField protected var messageStub: ViewStub? = null
    @JvmField protected var skittleLayoutHelper: SkittleLayoutHelper? = null
    @JvmField protected var cardContainers: MutableList<FrameLayout>? = null
    @JvmField protected var banner: EvernoteBanner? = null
    @JvmField protected var accountIndex: Int = 0
    @JvmField protected var messageCenter: MessageCenter? = null
    @JvmField protected var filterHelper: ReminderFilter? = null
    @JvmField protected var notebookRestrictions: NotebookRestrictions? = null
    @JvmField protected var toolbarView: View? = null
    @JvmField protected var searchQuery: String? = null
    @JvmField protected var actionContainer: ViewGroup? = null
    @JvmField protected var isSyncing: Boolean = false
    @JvmField protected var searchScope: String? = null
    @JvmField protected var footerContainer: ViewGroup? = null
    @JvmField protected var shortcutGuid: String? = null
    @JvmField protected var isLinked: Boolean = false
    @JvmField protected var clipperHelper: ClipperHelper? = null
    @JvmField protected var clipperListener: ClipperListener? = null
    @JvmField internal var isScrollUpdatePending: Boolean = false
    @JvmField protected var emptyContainer: ViewGroup? = null
    @JvmField protected var emptyHintView: TextView? = null
    @JvmField protected var isEmpty: Boolean = false
    @JvmField protected var isBusiness: Boolean = false
    @JvmField protected var isInitialized: Boolean = false
    @JvmField protected var hideHeader: Boolean = false
    /**
     * Marked volatile so a write from a background task is seen by the UI thread without extra
     * locking.
     */
    @Volatile @JvmField protected var pendingGuid: String? = null
    @Volatile @JvmField protected var isLoading: Boolean = false
    @Volatile @JvmField protected var pendingRestrictions: NotebookRestrictions? = null
    @JvmField protected var skittleHelper: SkittleHost? = null
    @Nullable
    @JvmField protected var noteHelper: NoteHelper? = null
    @JvmField protected var isEditing: Boolean = false
    @JvmField protected var resultIntent: Intent? = null
    @JvmField protected var isShortcut: Boolean = false
    @JvmField protected var pendingIntent: Intent? = null
    @JvmField protected var isContextMenuOpen: Boolean = false
    @JvmField protected var isSkittleStart: Boolean = false
    @JvmField protected var isSearch: Boolean = false
    @JvmField protected var showsReminders: Boolean = false
    @JvmField protected var tagGuid: String? = null
    @JvmField protected var filterLabel: String? = null
    @JvmField protected var tagName: String? = null
    @JvmField protected var notebookName: String? = null
    @JvmField protected var stackName: String? = null
    @JvmField protected var gestureHelper: r.a.a.a.a? = null
    @JvmField protected var searchText: String? = null
    @JvmField protected var gestureListener: ListGestureListener? = null
    @JvmField protected var isRefreshing: Boolean = false
    @JvmField protected var isTrash: Boolean = false
    @JvmField protected var skittlePrompt: SkittleTutorialPrompt? = null
    @JvmField protected var filterType: Int = 0
    @JvmField protected var isPendingRefresh: Boolean = false
    @JvmField protected var cardTracked: Boolean = false
    @JvmField var rootLayout: ViewGroup? = null
    private var isFirstLoad: Boolean = false
    @JvmField protected var listView: ListView? = null
    private var wasResumed: Boolean = false
    private var swipeRefresh: SwipeRefreshLayout? = null
    @JvmField protected var appBar: AppBarLayout? = null
    @JvmField protected var collapsingToolbar: CollapsingToolbarLayout? = null
    @JvmField protected var toolbar: Toolbar? = null
    @JvmField protected var calendar: Calendar? = null
    private var syncReceiver: BroadcastReceiver? = null
    private var syncStatusView: TextView? = null
    @JvmField protected var commEngineBanner: CommEngineEmbeddedView? = null
    private var noteChangeReceiver: BroadcastReceiver? = null
    @JvmField protected var listHeader: ViewGroup? = null
    @Nullable
    private var pendingRunnable: Runnable? = null
    @JvmField protected var emptyLayout: RelativeLayout? = null
    @JvmField protected var bannerTitleView: TextView? = null
    @JvmField internal var pluralFormatter: PluralFormatter? = null
    @JvmField protected var headerView: View? = null
    @JvmField protected var bannerIcon: ImageView? = null
    private var appContext: Context? = Evernote.getAppContext()
    @JvmField protected var avatarViewers: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()
    @JvmField protected var isDragEnabled: Boolean = false
    @JvmField protected var isSwitchingView: Boolean = false
    @JvmField protected var listMode: Int = 1
    @JvmField protected var pendingFlags: HashMap<String, Boolean> = HashMap()
    @JvmField protected var selectedCount: Int = 0
    @JvmField protected var isDeleting: Boolean = false
    @JvmField protected var lastNoteId: Long = -1L
    @NonNull
    @JvmField protected var subscriptionSettings: SubscriptionSettings = SubscriptionSettings.NONE
    @JvmField protected var selectedPosition: Int = -1
    @JvmField protected var hasMore: Boolean = false
    @JvmField protected var isMultiSelectEnabled: Boolean = false
    @JvmField protected var isFiltered: Boolean = false
    @JvmField protected var showSnippets: Boolean = true
    @JvmField protected var noteListAdapter: NoteListAdapter? = null
    @JvmField protected var backgroundWorker: BackgroundWorker? = null
    @JvmField protected val adapterLock: Any = Any()
    @JvmField protected var noteCountProvider: PositionResolver? = null
    @JvmField protected var scrollEventsPaused: Boolean = false
    @JvmField protected var isSingleNotebook: Boolean = false
    @JvmField protected var isSharedNotebook: Boolean = false
    @JvmField protected var isLinkedNotebook: Boolean = false
    @JvmField protected var isReminderFilter: Boolean = false
    @JvmField protected var isTagFilter: Boolean = false
    @JvmField protected var isSearchResult: Boolean = false
    @JvmField protected var isPlaces: Boolean = false
    @JvmField protected var isGrouped: Boolean = false
    @JvmField protected var isShowingSearch: Boolean = false
    @JvmField protected var contextMenuEnabled: Boolean = true
    @JvmField protected var showDateHeaders: Boolean = true
    @JvmField protected var coverTopMargin: Int = 0
    @JvmField protected var listPaddingTop: Int = 0
    @JvmField protected var lastClickedPosition: Int = -1
    /**
     * The sort order is read under the "NoteListFragment" key and falls back to BY_DATE_UPDATED_91
     * when nothing is stored.
     */
    @JvmField protected var sortOrder: NoteHelper.ReminderSortOrder = NoteHelper.ReminderSortOrder.load(
        "NoteListFragment", 
        NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91
    )
    @JvmField protected var firstVisiblePosition: Int = 0
    @JvmField protected var firstVisibleTop: Int = 0
    @JvmField protected var isSortChanged: Boolean = false
    @JvmField protected var showHeader: Boolean = true
    @JvmField protected var isShortcutChanged: Boolean = false
    @JvmField protected var highlightedPosition: Int = -1
    @JvmField protected var pendingMoveCount: Int = 0
    @JvmField protected var guidFlags: MutableMap<String, Boolean> = HashMap()
    @JvmField protected var headerTitles: HashMap<Int, String> = HashMap()
    @JvmField protected var headerSubtitles: HashMap<Int, String> = HashMap()
    /**
     * Bound to the main looper, so messages posted from background threads are handled on the UI
     * thread.
     */
    @JvmField var uiHandler: Handler = NoteListHandler(this, Looper.getMainLooper())

    private val focusClickListener: View.OnClickListener = object : View.OnClickListener {
        override fun onClick(view: View) {
            // In header mode the click opens a new-note intent for getTargetGuid(). Otherwise it
            // starts FocusActivity.
            if (this@NoteListFragment.isHeaderMode()) {
                val fragment = this@NoteListFragment
                val intent = createNoteIntent(fragment, fragment.getTargetGuid(), true)
                this@NoteListFragment.startActivity(intent)
            } else {
                val intent = Intent()
                intent.setClass(this@NoteListFragment.mActivity, FocusActivity::class.java)
                intent.putExtra("FRAGMENT_ID", 3750)
                this@NoteListFragment.launchActivityForResult(intent, -1)
            }
        }
    }

    private var lastScrollState: Int = -1

    private val oemRefreshListener: OemEngine.RefreshListener = object : OemEngine.RefreshListener {
        override fun doneRefreshing(): Boolean {
            val fragment = this@NoteListFragment
            // Refresh completion goes to OemEngine only while an activity is attached and est is
            // non-zero. Otherwise false is returned with a warning.
            if (fragment.mActivity != null && fragment.est != 0) {
                return OemEngine.getInstance().handleRefreshDone(this@NoteListFragment.mActivity, "NoteListFragment")
            }
            NoteListFragment.LOG.warn(
                "doneRefreshing - mActivity is null or fragment is STATE_NOT_VISIBLE; returning false", 
                null
            )
            return false
        }
    }

    private val dropListener: DragSortListView.DropListener = object : DragSortListView.DropListener {
        override fun drop(from: Int, to: Int) {
            if (this@NoteListFragment.noteListAdapter == null) {
                return
            }
            if (DEBUG_LOGGING) {
                LOG.debug(
                    "mDropListener - from = " + from + "; to = " + to + "; isActionModeStarted() = " +
                        this@NoteListFragment.isActionModeStarted() + "; mRemindersActionMode = " +
                        this@NoteListFragment.remindersActionMode, 
                    null
                )
            }
            // While an action mode other than the reminders one is active, drops are ignored.
            if (this@NoteListFragment.isActionModeStarted() && !this@NoteListFragment.remindersActionMode) {
                LOG.warn("mDropListener - in action mode but not mRemindersActionMode; aborting", null)
                return
            }
            val fromGroup = noteListAdapter!!.getGroupIndex(from)
            // Both rows must resolve to the same group. Drops across groups are only logged and
            // change nothing.
            if (fromGroup == noteListAdapter!!.getGroupIndex(to)) {
                val group = noteListAdapter!!.getGroup(fromGroup)
                if (group != null) {
                    val headerPosition = group.headerPosition
                    val startOffset = group.startOffset
                    // Converts a list row to an index into noteHelper: the header row itself is
                    // skipped by the -1 and the group's start offset is added. With the header at
                    // row 4, startOffset 20 and from = 7, fromIndex is 7 - 4 - 1 + 20 = 22.
                    val fromIndex = from - headerPosition - 1 + startOffset
                    val toIndex = to - headerPosition - 1 + startOffset
                    val actualFrom = noteHelper!!.getActualPosition(fromIndex)
                    val actualTo = noteHelper!!.getActualPosition(toIndex)
                    // A drop back onto the same row only highlights it. No order is changed and
                    // sync is not suspended.
                    if (from == to) {
                        this@NoteListFragment.highlightPosition(toIndex)
                        return
                    }
                    if (DEBUG_LOGGING) {
                        LOG.debug(
                            "dropping from " + from + " to " + to + ", start offset: " + group.startOffset +
                                ", raw: " + group.headerPosition + " -- actual from: " + actualFrom +
                                ", actual to: " + actualTo, 
                            null
                        )
                    }
                    val fromGuid = noteHelper!!.getGuid(actualFrom)
                    val fromOrder = noteHelper!!.getReminderOrder(fromIndex)
                    val fromNotebookGuid = noteHelper!!.getNotebookGuid(actualFrom)
                    val groupHeader = group.headerPosition
                    var moveToTop = false
                    val moveToBottom: Boolean
                    // A drop on the first row after the header counts as a move to the top of the
                    // group. A drop where to - header equals group.count counts as a move to the
                    // bottom: with the header at 4 and count 3, that is row 7.
                    if (to - groupHeader == 1) {
                        moveToBottom = false
                        moveToTop = true
                    } else {
                        moveToBottom = to - groupHeader == group.count
                    }
                    val toGuid = noteHelper!!.getGuid(actualTo)
                    val toOrder = noteHelper!!.getReminderOrder(toIndex)
                    val toNotebookGuid = noteHelper!!.getNotebookGuid(actualTo)
                    if (DEBUG_LOGGING) {
                        LOG.debug(
                            "notes in question: " + fromGuid + ", " + fromOrder + " to " + toGuid + ", " + toOrder, 
                            null
                        )
                    }
                    // Reordering is only allowed within one notebook. A null source notebook guid
                    // also aborts the drop.
                    if (fromNotebookGuid == null || fromNotebookGuid != toNotebookGuid) {
                        LOG.error(
                            "couldn't drag and drop because notebook guid mismatch: " + fromNotebookGuid + ", " +
                                toNotebookGuid, 
                            null
                        )
                        return
                    }
                    // A reminder order of -1 aborts the drop before any state is touched.
                    if (fromOrder == -1L || toOrder == -1L) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("invalid from or to reminder order: " + fromOrder + ", " + toOrder, null)
                        }
                        return
                    }
                    // Any pending message 10 is removed before a new one is posted 10 seconds out.
                    // Repeated drops therefore push a single delayed message back instead of
                    // queuing several. Sync is suspended before any order changes locally.
                    this@NoteListFragment.uiHandler.removeMessages(10)
                    SyncService.suspendSync()
                    this@NoteListFragment.uiHandler.sendEmptyMessageDelayed(10, 10000L)
                    this@NoteListFragment.highlightPosition(toIndex)
                    val scopeNotebookGuid: String?
                    if (this@NoteListFragment.isSingleNotebook) {
                        scopeNotebookGuid = fromNotebookGuid
                    } else {
                        scopeNotebookGuid = null
                    }
                    if (moveToTop) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("drag and drop - moveToTop - notebook:" + scopeNotebookGuid, null)
                        }
                        // Orders run downward through a group, highest first. A note moved to the
                        // top gets 5000 more than the current first note's order, and one moved to
                        // the bottom gets 5000 less than the last note's order.
                        val newOrder = toOrder + 5000L
                        noteHelper!!.setReminderOrder(fromIndex, group.startOffset, newOrder)
                        // The local order and the list are updated first, so the row shows in its
                        // new place before moveReminder persists the change.
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveReminder(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MovePosition.TOP, 0L, null, newOrder
                        )
                    } else if (moveToBottom) {
                        if (DEBUG_LOGGING) {
                            LOG.debug("drag and drop - moveToBottom - notebook:" + scopeNotebookGuid, null)
                        }
                        val newOrder = toOrder - 5000L
                        noteHelper!!.setReminderOrder(fromIndex, group.startOffset + group.count - 1, newOrder)
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveReminder(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MovePosition.BOTTOM, 0L, null, newOrder
                        )
                    } else {
                        if (DEBUG_LOGGING) {
                            LOG.debug(
                                "drag and drop - normal reordering from " + fromOrder + " to " + toOrder, 
                                null
                            )
                        }
                        val neighborOrder: Long
                        // A drop with from > to moves the note upward, so its new neighbour is the
                        // row above the target; moving downward, it is the row below.
                        if (from > to) {
                            neighborOrder = noteHelper!!.getReminderOrder(toIndex - 1)
                        } else {
                            neighborOrder = noteHelper!!.getReminderOrder(toIndex + 1)
                        }
                        // The new order is the midpoint of the target's order and its neighbour's.
                        // With neighbour 10000 and target 9000 it is 9500, which sorts between
                        // them.
                        val newOrder = (neighborOrder + toOrder) / 2L
                        // A sum of two large orders wraps to a negative Long, so a negative
                        // midpoint is taken as overflow and the drop is abandoned before any order
                        // is written.
                        if (newOrder < 0L) {
                            LOG.error("long value overflow - not swapping", null)
                            return
                        }
                        if (DEBUG_LOGGING) {
                            LOG.debug(
                                "drag and drop - before this reminder is " + neighborOrder +
                                    ", was supposed to go to " + toOrder + ", instead moving reminders to " +
                                    newOrder + " -- " + scopeNotebookGuid, 
                                null
                            )
                        }
                        // No gap left between the neighbouring orders: shift part of the group to make room
                        if (newOrder == neighborOrder || newOrder == toOrder) {
                            // The side to shift is chosen by this comparison. If toIndex is
                            // smaller than group.count - toIndex - 1, rows are shifted up from the
                            // group start; otherwise rows are shifted by -5000 from the target
                            // through the group end.
                            if (toIndex < group.count - toIndex - 1) {
                                val shiftEnd = if (from > to) toIndex - 1 else toIndex
                                noteHelper!!.shiftOrdersFromStart(group.startOffset, shiftEnd, 5000)
                                noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder + 5000L)
                                noteListAdapter!!.notifyDataSetChanged()
                                this@NoteListFragment.updateNoteCount()
                                val footer = this@NoteListFragment.footerView
                                val fragment = this@NoteListFragment
                                fragment.showProgressBar(true)
                                // pendingMoveCount and the progress bar track work handed to
                                // reorderExecutor. The task is submitted after the local shift, so
                                // the list already reflects the new order.
                                fragment.pendingMoveCount++
                                fragment.reorderExecutor.submit(
                                    MoveRemindersUpTask(fragment, newOrder + 1L, fromNotebookGuid, scopeNotebookGuid, fromGuid)
                                )
                                return
                            }
                            val shiftStart = if (from > to) toIndex else toIndex + 1
                            noteHelper!!.shiftOrdersToEnd(shiftStart, group.startOffset + group.count - 1, -5000)
                            noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder - 5000L)
                            noteListAdapter!!.notifyDataSetChanged()
                            this@NoteListFragment.updateNoteCount()
                            val footer = this@NoteListFragment.footerView
                            val fragment = this@NoteListFragment
                            fragment.showProgressBar(true)
                            fragment.pendingMoveCount++
                            fragment.reorderExecutor.submit(
                                MoveRemindersDownTask(fragment, newOrder, fromNotebookGuid, scopeNotebookGuid, fromGuid)
                            )
                            return
                        }
                        noteHelper!!.setReminderOrder(fromIndex, toIndex, newOrder)
                        noteListAdapter!!.notifyDataSetChanged()
                        this@NoteListFragment.updateNoteCount()
                        val footer = this@NoteListFragment.footerView
                        this@NoteListFragment.moveReminder(
                            fromGuid, scopeNotebookGuid, ReminderAsyncTask.MovePosition.TOP, fromOrder, toGuid, newOrder
                        )
                    }
                }
            } else if (DEBUG_LOGGING) {
                LOG.debug("drag and drop between groups is not supported.", null)
            }
        }
    }

    private val skittleEventListener: SkittleHost.Listener = object : SkittleHost.ListenerAdapter() {
        override fun onSkittleClicked(@NonNull view: View, @NonNull skittle: Skittle) {
            val prompt = this@NoteListFragment.skittlePrompt
            // isSkittleStart is set only when a skittle prompt was showing and a
            // SKITTLE_CLICK_REMINDER tutorial step is registered. The note is created in every
            // case.
            if (prompt != null) {
                prompt.dismiss(true, false)
                if (this@NoteListFragment.tutorialSteps[TutorialStep.TutorialStepType.SKITTLE_CLICK_REMINDER] != null) {
                    this@NoteListFragment.isSkittleStart = true
                }
            }
            val fragment = this@NoteListFragment
            fragment.handleNewNoteClick2(fragment.mActivity, view, true, skittle)
        }

        override fun onNewNoteClicked() {
            val intent = Intent()
            val fragment = this@NoteListFragment
            // Tag names from the launch intent's NAME extra are attached only when est is non-zero
            // and the filter type is 1. filterHelper must be non-null whenever est is non-zero.
            if (fragment.est != 0 && fragment.filterHelper!!.getType() == 1) {
                val launchIntent = this@NoteListFragment.launchIntent
                if (launchIntent != null) {
                    val extras: Bundle? = launchIntent.extras
                    if (extras != null && extras.containsKey("NAME")) {
                        intent.putStringArrayListExtra(
                            "TAG_NAME_LIST", 
                            this@NoteListFragment.buildTagNameList(extras.getString("NAME"))
                        )
                    }
                }
            }
            this@NoteListFragment.skittleHelper!!.createNote(intent)
        }
    }

    private val scrollListener: AbsListView.OnScrollListener = object : AbsListView.OnScrollListener {
        override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
            val fragment = this@NoteListFragment
            // The refresh indicator offset is applied once per fragment. In header mode this waits
            // until the header has been laid out with a non-zero height, then places the indicator
            // at half that height.
            if (fragment.filterHelper != null && !fragment.refreshOffsetApplied) {
                if (fragment.isHeaderMode()) {
                    val height = fragment.headerView!!.height
                    if (height != 0) {
                        fragment.refreshLayout.setProgressViewOffset(true, height / 2, fragment.getRefreshIndicatorOffset())
                        fragment.refreshOffsetApplied = true
                    }
                } else {
                    fragment.refreshLayout.setProgressViewEndTarget(true, fragment.getRefreshIndicatorOffset())
                    fragment.refreshOffsetApplied = true
                }
            }
            this@NoteListFragment.updateHeaderVisibility(false)
            this@NoteListFragment.onFirstVisibleItemChanged(firstVisibleItem)
        }

        override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
            // On SCROLL_STATE_IDLE the result intent is refreshed and stored with RESULT_OK (-1),
            // so the pending result tracks the latest scroll position.
            if (scrollState == 0) {
                val fragment = this@NoteListFragment
                fragment.prepareResultIntent(fragment.resultIntent)
                val intent = fragment.resultIntent
                fragment.pendingResultCode = -1
                fragment.pendingResultIntent = intent
            }
            val fragment = this@NoteListFragment
            // While scrollEventsPaused is set, scroll-state changes are not forwarded to the
            // adapter. Header and first-visible updates in onScroll still run.
            if (!fragment.scrollEventsPaused) {
                val adapter = fragment.noteListAdapter
                if (adapter != null) {
                    adapter.onScrollStateChanged(scrollState)
                }
            }
        }
    }

    private var isFirstResume: Boolean = true
    /**
     * A single-thread executor runs reorder tasks one at a time in the order they were submitted,
     * so consecutive drops are applied in sequence.
     */
    @Volatile @JvmField protected var reorderExecutor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * This is true only while a tutorial is running, it is non-null, and its id is
     * FIRST_LAUNCH_SKITTLE.
     */
    private fun isInFirstLaunchSkittleTutorial(): Boolean {
        val currentTutorial = TutorialManager.INSTANCE.getCurrentTutorial()
        return TutorialManager.INSTANCE.isInTutorial() && currentTutorial != null &&
            currentTutorial.getId() == TutorialManager.TutorialId.FIRST_LAUNCH_SKITTLE
    }

    /**
     * The card is tracked at most once per fragment unless force is set, and a forced track also
     * marks the card as tracked.
     */
    private fun trackCard(card: CardTracker.Card, force: Boolean) {
        if (!cardTracked || force) {
            CardTracker.track(card)
            cardTracked = true
        }
    }

    /**
     * Outside a single-notebook list, reminders are always treated as editable. Inside one, the
     * notebook's restrictions decide.
     */
    private fun canEditReminders(): Boolean {
        return !isSingleNotebook || RestrictionHelper.isEditable(notebookRestrictions)
    }

    /**
     * Only a filter of type 7 consults the account setting. Any other type, or no filter, gives
     * false.
     */
    private fun isAccountFilterEnabled(): Boolean {
        val filter = filterHelper
        if (filter != null && filter.getType() == 7) {
            return getAccount().info().isFilterEnabled()
        }
        return false
    }
}
