package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.ListView
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.asynctask.CoSpaceMoveNoteAsyncTask
import com.evernote.asynctask.MultiNoteAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.SyncService
import com.evernote.client.gtm.tests.GtmNoteListTest
import com.evernote.client.gtm.tests.GtmTest
import com.evernote.client.tracker.EventTracker
import com.evernote.data.messages.MessageAttachmentType
import com.evernote.data.types.NotebookRestrictions
import com.evernote.help.TutorialManager
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.evernote.messages.TutorialMessages
import com.evernote.messaging.MessageComposerIntent
import com.evernote.messaging.MessageNotificationBadge
import logging.Logger
import com.evernote.shared.lifecycle.LifecycleTransformers
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.note.SingleNoteFragment
import com.evernote.ui.phone.ViewOptionsUtil
import com.evernote.ui.search.SearchListener
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.ToolbarController
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.ui.widget.SwitchCompatFix
import com.evernote.util.DeviceUtil
import com.evernote.util.EventNotifier
import com.evernote.util.NoteListHintUtil
import com.obnevio.discoveryinxiang.event.DiscoveryEvents
import com.obnevio.task.tomato.focus.FocusActivity
import cospace.data.repository.note.CoSpaceNoteRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import helper.android.display.DensityUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, EventNotifier.Listener,
        MessageManager.Listener, TutorialStep.HelpCallback, SearchListener, PullToRefreshSupport,
        ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface,
        DiscoveryEvents.Listener {

    protected var noteListHelper: NoteHelper? = null

    companion object {
        protected val LOG = Logger.create(NoteListFragment::class.java)

        @JvmStatic
        fun moveNotesFromCoSpace(fragment: NoteListFragment, intent: Intent?, map: HashMap<String, String>) {
            if (intent != null) {
                val notebookGuid = intent.getStringExtra("EXTRA_NB_GUID")
                // Callbacks get this copy and movedNotes, so the caller's map is never touched by
                // them; a null intent moves nothing.
                val pendingNotes = HashMap(map)
                val movedNotes = HashMap<String, String>()
                LOG.debug("coop_space: start to move note from co_space to personal notebook. ", null)
                // Keys are note ids, as the log shows; every entry starts its own move with its
                // own callback.
                for (entry in pendingNotes.entries) {
                    LOG.debug("coop_space: start to move note from co_space to personal notebook. noteId : " + entry.key, null)
                    // A repository is created and registered on first use if none is set.
                    if (CoSpaceNoteRepository.getInstance() == null) {
                        synchronized(CoSpaceNoteRepository::class.java) {
                            CoSpaceNoteRepository.setInstance(CoSpaceNoteRepository())
                        }
                    }
                    val repository = CoSpaceNoteRepository.getInstance()!!
                    repository.moveNoteToNotebook(entry.value.toString(), notebookGuid, entry.key.toString(),
                            CoSpaceMoveNoteCallback(fragment, movedNotes, entry, pendingNotes))
                }
            }
        }

        @JvmStatic
        fun moveNotesToCoSpace(fragment: NoteListFragment, map: HashMap<String, String>) {
            // The sync request is made right after the task call returns, without waiting for its
            // result.
            CoSpaceMoveNoteAsyncTask(fragment, fragment.account, map).executeMultiNoteTask()
            SyncService.requestSync(SyncService.SyncOptions(), "From move note to space.")
        }

        @JvmStatic
        fun postTutorialMessage(fragment: NoteListFragment, message: TutorialMessages.Event, force: Boolean) {
            // Sends at most once until tutorialMessageSent is cleared, unless force is set.
            if (!fragment.tutorialMessageSent || force) {
                TutorialMessages.post(message)
                fragment.tutorialMessageSent = true
            }
        }

        @JvmStatic
        fun onTutorialStepChanged(fragment: NoteListFragment, step: TutorialStep.TutorialStepType, started: Boolean) {
            // This relies on the declaration order of TutorialStepType; any other ordinal sends
            // nothing.
            when (step.ordinal) {
                30 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_1_STARTED
                        else TutorialMessages.Event.TUTORIAL_1_CANCELED, true)
                31 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_2_STARTED
                        else TutorialMessages.Event.TUTORIAL_2_SKIPPED, true)
                32, 33 -> fragment.sendTutorialMessage(if (started) TutorialMessages.Event.TUTORIAL_3_STARTED
                        else TutorialMessages.Event.TUTORIAL_3_SKIPPED, true)
                else -> {
                }
            }
            // Cleared after every step change, so the next non-forced postTutorialMessage is sent
            // again.
            fragment.tutorialMessageSent = false
        }

        @JvmStatic
        fun isUnfilteredList(intent: Intent): Boolean {
            // A missing extra defaults to 8, so an intent without FILTER_BY counts as unfiltered,
            // as do 7 and 0.
            val filterBy = intent.getIntExtra("FILTER_BY", 8)
            return filterBy == 8 || filterBy == 7 || filterBy == 0
        }

        @JvmStatic
        fun animateListIn(fragment: NoteListFragment, animate: Boolean) {
            if (animate) {
                // Before layout the height is 0, so the list only fades in over 400 ms instead of
                // also sliding up.
                val height = fragment.noteListView!!.height
                fragment.noteListView!!.translationY = height.toFloat()
                fragment.noteListView!!.alpha = 0.0f
                fragment.noteListView!!.animate().translationY(0.0f).alpha(1.0f).setDuration(400L)
                NoteListHintUtil.showHint(fragment.mActivity, fragment.account, fragment.listContainer3, 1500L)
            }
        }

        @JvmStatic
        fun createShareNotebookIntent(fragment: NoteListFragment, guid: String?, reshare: Boolean): Intent {
            val builder = MessageComposerIntent.Builder(fragment.mActivity)
            builder.setSharing(true)
            builder.setAttachmentType(MessageAttachmentType.NOTEBOOK.value)
            builder.setAttachmentGuid(guid)
            builder.setLinked(fragment.isLinked)
            builder.setBusiness(fragment.isBusiness)
            builder.setTitle(fragment.notebookName)
            builder.setReshare(reshare)
            // The composer result comes back under request code 2100.
            builder.setRequestCode(2100)
            return builder.build()
        }
    }

    private fun updateSkittleVisibility(visible: Boolean, animate: Boolean) {
        // Hidden for business accounts, while any filter is active, while tutorials are disabled
        // or running, and when the header has children; visible can only narrow this further.
        val shouldShow = !businessAccount &&
                ((filterHelper == null || filterHelper!!.getActiveFilterCount() == 0) &&
                        !TutorialManager.isTutorialDisabled() &&
                        !TutorialManager.isInTutorial() &&
                        getHeaderChildCount() <= 0)
        skittleHelper?.updateVisibility(shouldShow and visible, animate)
    }

    private fun showEmptyFocusPane() {
        run {
            if (DeviceUtil.isTablet()) {
                if (mActivity is TabletMainActivity) {
                    val tabletMainActivity = mActivity as TabletMainActivity
                    // Returns when there is no pane or the detail pane is closed.
                    if (tabletMainActivity.getPaneCount() < 1 || !tabletMainActivity.isDetailPaneOpen()) {
                        return
                    }
                    val context = appContext
                    val intent = Intent(context, FocusActivity::class.java)
                            .putExtra("FRAGMENT_ID", 300)
                    intent.putExtra("GUID", -1)
                    startIntent(null, intent, 0, null)
                }
            }
        }
    }

    private fun splitCommaSeparated(text: String): ArrayList<String> {
        val parts = text.split(",")
        val result = ArrayList<String>()
        for (part in parts) {
            // Trims spaces and control characters and drops empty parts, so " a, ,b ," gives [a,
            // b] and an empty string gives an empty list.
            val trimmed = part.trim { it <= ' ' }
            if (trimmed.isNotEmpty()) {
                result.add(trimmed)
            }
        }
        return result
    }

    override fun onResult(result: Any?, cancelled: Boolean) {
        if (result !is MultiNoteAsyncTask.TaskResult) {
            return
        }

        // A detached fragment still ends the action mode and rebinds the adapter, but returns
        // before refreshList.
        if (!(isAttachedToActivity() and (mActivity != null))) {
            LOG.warn("onResult(), not attached to activity", null)
            endMultiSelectNoteActionMode(true)
            val currentAdapter = adapter
            if (currentAdapter != null) {
                currentAdapter.setNoteHelper(noteListHelper)
                getItemCount()
            }
            return
        }

        // A cancelled task ends the action mode without rebinding the adapter or refreshing.
        if (cancelled) {
            // async task has been cancelled clean up
            endMultiSelectNoteActionMode(true)
            return
        }

        // The branches key on the ordinal of OperationType, so reordering that enum changes which
        // branch each operation takes.
        when (result.operation.ordinal) {
            0 -> {
                LOG.debug(result.operation.toString() + " - result.successes = " + result.items + "; result.attempts = " + result.count, null)
                endMultiSelectNoteActionMode(true)
            }

            1, 2, 3, 4, 6, 7, 8 -> {
                this.showSnackbar(result)
                LOG.debug(result.operation.toString() + " - result.successes = " + result.items + "; result.attempts = " + result.count, null)
                if (result.operation == MultiNoteAsyncTask.OperationType.DUPLICATE) {
                    // One event is tracked per result.count, which the log labels as attempts, not
                    // per success.
                    for (i in 0 until result.count) {
                        EventTracker.trackEvent("SPACE", "copy_note", "copy_note_success", null)
                    }
                }
                endMultiSelectNoteActionMode(true)
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    getItemCount()
                }
            }

            5 -> {
                this.showSnackbar(result)
                endMultiSelectNoteActionMode(true)
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    getItemCount()
                }
            }

            // This operation only rebinds the adapter; it shows no snackbar and leaves the action
            // mode running.
            9 -> {
                val currentAdapter = adapter
                if (currentAdapter != null) {
                    currentAdapter.setNoteHelper(noteListHelper)
                    getItemCount()
                }
            }

            else -> {
            }
        }

        if (result.operation == MultiNoteAsyncTask.OperationType.EXPUNGE && DensityUtils.isLargeScreen(mActivity!!) && DeviceUtil.isTablet()) {
            val fragment = mActivity!!.mainFragment
            if (fragment is SingleNoteFragment) {
                fragment.onNotesExpunged(result.items, false)
            }
        }

        refreshList()
    }

    final override fun refreshList() {
        scheduleRefresh(0, 0L, false)
    }

    /**
     * Updates the list entries of the selected notes, or of the current position when none are selected.
     */
    protected open fun updateNoteList() {
        try {
            if (selectedNotes.size > 0) {
                // Iterating a copy lets onNoteListUpdated change selectedNotes; entries removed
                // meanwhile fail containsKey and are skipped.
                for (entrance in HashMap(selectedNotes).entries) {
                    val updated = selectedNotes
                    if (!updated.containsKey(entrance.key)) {
                        LOG.warn("updateNoteList - skipping because updated contains position = " + entrance.key, null)
                        continue
                    }
                    onNoteListUpdated(noteListHelper, entrance.key, entrance.value)
                }
            } else if (pendingNotebookNames.size > 0) {
                for (entrance in HashMap(pendingNotebookNames).entries) {
                    val updated = pendingNotebookNames
                    if (!updated.containsKey(entrance.key)) {
                        LOG.warn("updateNoteList - skipping because updated contains position = " + entrance.key, null)
                        continue
                    }
                    onNoteListUpdated(noteListHelper, entrance.key, entrance.value)
                }
            } else onNoteListUpdated(noteListHelper, selectedPosition, currentQuery)
        } catch (e: Exception) {
            // Any failure ends multi-select mode so the list is not left half updated.
            LOG.error("updateNoteList - exception thrown updating while in multiselect mode: ", e)
            endMultiSelectNoteActionMode(true)
        }

    }

    protected open fun updateActionModeOverlayPosition(animate: Boolean) {
        if (!isInActionMode()) {
            return
        }
        if (!this::actionModeView.isInitialized) {
            return
        }
        // Subtracting the header count turns a child index into an adapter row, so for example
        // first visible 5 with 2 headers makes child 0 row 3; negative rows are header views and
        // are skipped.
        val listViewPos = noteListView!!.firstVisiblePosition - noteListView!!.headerViewsCount

        // check view that is visible that has the lowest position and it's checked
        var tmpMin = -1
        // The loop keeps overwriting tmpMin, so it ends on the last checked or selected child on
        // screen; with none it stays -1 and the next child is child 0.
        for (i in 0 until noteListView!!.childCount) {
            val pos = i + listViewPos
            if (pos >= 0) {
                val noteListPos = adapter!!.getNotePosition(pos)

                // selected
                if (adapter!!.isChecked(noteListPos) || adapter!!.isSelected(noteListPos)) {
                    tmpMin = i
                }
            }
        }

        // if the view after the note view is not the footer view to use the note view to set the height
        // if the view after the note view is the footer view then translationy action mode view from the
        // bottom of the listview
        val nextChildViewPos = tmpMin + 1
        if (nextChildViewPos < noteListView!!.childCount) {
            val nextChild = noteListView!!.getChildAt(nextChildViewPos)
            if (isFooterShown) {
                val layoutParams = FrameLayout.LayoutParams(-1, -1)
                actionModeView.layoutParams = layoutParams
                actionModeView.translationY = Math.max(0f, nextChild.y)
            } else if (nextChild != null && nextChild.y >= 0) {
                val layoutParams = FrameLayout.LayoutParams(-1, nextChild.y.toInt())
                actionModeView.layoutParams = layoutParams
                actionModeView.translationY = 0f

                actionModeView.visibility = View.VISIBLE
                setAdapterEnabled(true)
            } else {
                actionModeView.visibility = View.GONE
                setAdapterEnabled(false)
                return
            }
        } else if (isFooterShown) {
            actionModeView.translationY = noteListView!!.height.toFloat()
        }
        if (animate) {
            try {
                val alphaAnimation = AlphaAnimation(0.0f, 1.0f)
                // set duration
                alphaAnimation.duration = 200
                actionModeView.startAnimation(alphaAnimation)
            } catch (ignore: Exception) {
                LOG.error("updateActionModeOverlayPosition - exception thrown in animation block", null)
            }

        }
    }

    protected open fun isReminderFilterEmpty(): Boolean {
        // False when there is no filter helper.
        return filterHelper != null && isLoadingState(filterHelper!!.getActiveFilterCount())
    }

    protected open fun refreshNoteCount() {
        if (!isSearching) {
            // Outside search the count is reset to 0.
            lastCount = 0
            updateWorkspaceInfo()
        } else {
            val account = account
            account.notebooks()
                    .getNoteCount(createNotebookArgs().guid, isLinked)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(LifecycleTransformers.bindToActivity(mActivity))
                    .subscribe { tmpLastCount, error ->
                        if (error == null) {
                            lastCount = tmpLastCount
                        } else {
                            LOG.error(error, null)
                        }
                        updateWorkspaceInfo()
                    }
        }
    }

    override fun getViewOptions(): Int {
        return actionIndex
    }

    open fun addScrollPositionExtras(intent: Intent): Intent {
        // get position of first row on the screen, that's the scroll position
        val scrollPos = if (noteListView != null) noteListView!!.firstVisiblePosition else 0

        // find the offset of the scroll position
        val scrollTop =
                if (noteListView?.getChildAt(0) != null) noteListView!!.getChildAt(0).top else 0

        // save off the row and offset
        intent.putExtra("SCROLL_POSITION", scrollPos)
        intent.putExtra("SCROLL_OFFSET_TOP", scrollTop)

        return intent
    }

    protected open fun changeSortCriteria(sortOrder: NoteHelper.ReminderSortOrder) {
        // Every other sort order leaves the view options unchanged.
        if (sortOrder == NoteHelper.ReminderSortOrder.BY_NOTE_SIZE) {
            val mPrefs = PreferenceUtil.getPreferences(mActivity)

            // Without a stored value the options default to 6; bit 16 is the note-size option.
            val options = mPrefs.getInt("NoteListFragmentVIEW_OPTIONS", 6)
            val hasNotesSizeOn = (options and 16) == 16
            val isShortCutList = this.isLinked

            // A linked list always rewrites the stored options, even when bit 16 is already set.
            if (!hasNotesSizeOn || isShortCutList) {
                LOG.debug("changeSortCriteria - sorting by note size so adding note size to view options", null)
                actionIndex = ViewOptionsUtil.addOption(options, 16)
                mPrefs.edit().putInt("NoteListFragmentVIEW_OPTIONS", actionIndex).apply()
            } else {
                LOG.debug("changeSortCriteria - sorting by note size and note size is already on for view options", null)

            }
        }
    }

    protected open fun createHelpAction(stepType: TutorialStep.TutorialStepType, skittle: Skittle, delay: Int): TutorialStep.TutorialStepHandle? {
        // Returns null when the skittle is absent, so callers must handle a missing handle.
        if (SkittleConfig.indexOf(skittle) == -1) {
            LOG.error("The skittle button for text note is not present", null)
            return null
        }
        return DelayedHelpAction(this, stepType, delay)
    }

    override fun addIntentActions(filter: IntentFilter) {
        filter.addAction("com.obnevio.action.THUMBNAIL_DONE")
        filter.addAction("com.obnevio.action.SAVE_NOTE_DONE")
        filter.addAction("com.obnevio.action.CHUNK_DONE")
        filter.addAction("com.obnevio.action.CONTENT_DONE")
        filter.addAction("com.obnevio.action.ACTION_SNIPPET_UPDATED")
        filter.addAction("com.obnevio.action.LOGOUT_DONE.V2")
        filter.addAction("com.obnevio.action.NOTE_UPDATED_INTERNAL")
        filter.addAction("com.obnevio.action.NOTEBOOK_UPDATED")
        filter.addAction("com.obnevio.action.NOTEBOOK_UPLOADED")
        filter.addAction("com.obnevio.action.NOTEBOOK_LOCAL_DELETED")
        filter.addAction("com.obnevio.action.SHORTCUTS_UPDATED")
        filter.addAction("com.obnevio.action.SUBSCRIPTIONS_UPDATED")
        filter.addAction("com.obnevio.action.SEARCH_RESULT_RECEIVED")
        filter.addAction("com.obnevio.action.ACTION_EMPTY_TRASH")
        filter.addAction("com.obnevio.action.NOTEBOOK_LOCAL_UPDATED")
        filter.addAction("com.obnevio.action.MESSAGE_SYNC_DONE")

        filter.addAction("com.obnevio.action.THREAD_STATE_UPDATED")
        filter.addAction("com.obnevio.action.ACTION_TAG_RENAME_DONE")
        filter.addAction("com.obnevio.action.TAG_DELETED")

        addBaseIntentActions(filter)
    }

    override fun updatePullToRefreshOffset() {
        // The offset is changed only in single-select mode.
        if (isSingleSelectMode()) {
            val refreshLayout = swipeRefreshLayout
            // For example a 120 px header and an 80 px list header put the end target at 160 px.
            refreshLayout.setProgressViewEndTarget(true, this.headerView.height + getListHeaderHeight() / 2)
        }
    }

    var contentHolder: ViewGroup? = null
    protected lateinit var listContainer3: ViewGroup
    protected lateinit var headerView: View
    protected lateinit var actionModeView: View

    protected var selectedPosition = 0

    /**
     * Keyed by list position, as updateNoteList passes the key as the position.
     */
    protected var selectedNotes = HashMap<Int, String>()

    protected var isVisibleToUser = true

    protected var skittleHelper: ToolbarController? = null

    protected var remindersActionMode: Boolean = false

    protected var skittlePrompt: SkittleTutorialPrompt? = null

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    var businessAccount = false

    protected var isBusiness = false

    protected var isBusinessNotebook = false

    protected var adapter: NoteListAdapter? = null

    private var cachedKey: String? = null

    protected lateinit var moveMenuItem: MenuItem

    /**
     * ConcurrentHashMap accepts no null keys or values.
     */
    protected var avatarCache: MutableMap<String, HashMap<Int, Viewer>> = ConcurrentHashMap()

    protected var isLinked = false

    protected var isSearching = false
    protected var currentQuery: String? = null

    protected var lastCount = 0

    protected var isRefreshPending = false

    protected var pendingIntent: Intent? = null

    protected var pendingNotebookNames = HashMap<Int, String>()
    private var messageBadge: MessageNotificationBadge? = null

    lateinit var gtmTest: GtmTest

    lateinit var gtmNoteListTest : GtmNoteListTest

    open fun launchFocusTimer() {
        if (noteListHelper != null && DeviceUtil.isTablet()) {
            if (mActivity is TabletMainActivity) {
                val activity = mActivity as TabletMainActivity
                if (activity.isNoteListPaneActive()) {

                    val guid = noteListHelper!!.getGuid(0)

                    val context = appContext
                    val intent = Intent(context, FocusActivity::class.java)
                            .putExtra("FRAGMENT_ID", 300)
                    if (!TextUtils.isEmpty(cachedKey)) {
                        intent.putExtra("NOTE_STOREURL", cachedKey)
                    }
                    // With a first note and a list, row 0 is selected and clicked unless the
                    // action mode is running; otherwise the empty focus pane is shown.
                    if (guid != null && getListView() != null) {
                        selectedPosition = -1
                        setMultiSelect(true)
                        if (!isInActionMode()) {
                            setSelectedPosition(0, guid)
                            onRowClick(0, noteListView)
                        }
                    } else {
                        showEmptyFocusPane()
                    }
                } else if (activity.getPaneCount() == 1 && activity.isDetailPaneOpen() && noteListHelper!!.getGuid(0) == null) {
                    showEmptyFocusPane()
                }
                // Panes are refreshed on every tablet path, whichever branch ran.
                activity.refreshPanes()
            }
        }

    }

    protected var filterHelper: ReminderFilter? = null

    /**
     * Read at construction, so it is available before the fragment is attached.
     */
    private val appContext: Context = Evernote.getAppContext()

    protected var reminderCheckedStates = HashMap<String, Boolean>()

    protected lateinit var offlineSwitch: SwitchCompatFix

    protected var calendar: Calendar? = null

    private var pendingRunnable: Runnable? = null

    private var broadcastReceiver: BroadcastReceiver? = null

    protected var isFooterShown = false

    /**
     * View option bits; returned by getViewOptions and stored by changeSortCriteria.
     */
    protected var actionIndex = 0

    protected var notebookName: String? = null

    protected var notebookGuid: String? = null

    /**
     * Gate used by postTutorialMessage; cleared by onTutorialStepChanged.
     */
    protected var tutorialMessageSent = false

    protected var noteListView: ListView? = null

}
