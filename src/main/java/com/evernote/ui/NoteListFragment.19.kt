package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.Tracker.EventTracker2
import com.evernote.client.gtm.tests.NoteListExperiment
import com.evernote.client.gtm.tests.NoteListTest
import com.evernote.data.types.NotebookRestrictions
import com.evernote.engine.comm.CommEngineEmbeddedView
import com.evernote.help.TutorialManager
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import logging.Logger
import com.evernote.ui.datetimepicker.DateTimePickerActivity
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.DragTouchListener
import com.evernote.util.ViewUtils
import com.evernote.util.state.StateObserver
import com.mobeta.android.dslv.DragSortListView
import com.obnevio.discoveryinxiang.pay.PayType
import com.obnevio.verse.R
import tips.prompt.view.core.TipPrompt

/**
 * Note list screen. Background results and preference changes reach the UI by going through
 * uiHandler, so list state is only touched on the main thread.
 */
open class NoteListFragment : EvernoteFragment(), TagEntityHelper.ChunkListener, StateObserver,
    MessageManager.MessageCallback, TutorialStep.HelpCallback,
    SearchCallback,
    PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback,
    ProgressAsyncTask.TaskResultListener, ActionBarInterface, PayType.Callback {

    internal var gtmTest: NoteListExperiment? = null

    internal var gtmNoteListTest: NoteListTest? = null

    @JvmField
    protected var emptyIcon: ImageView? = null

    @JvmField
    protected var listContainer: ViewGroup? = null

    protected var reminderLabel: String? = null
    protected var notebookFilterName: String? = null
    protected var currentQuery: String? = null

    @JvmField
    protected var filterHelper: ReminderFilter? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var hasSearchFilter = false
    protected var originalNotebookGuid: String? = null
    protected var actionContainer: ViewGroup? = null
    protected var isBusiness = false

    /**
     * Volatile so that a write from one thread is visible to reads on another.
     */
    @Volatile
    @JvmField
    protected var askedToSetDefaultBizNb = false

    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null

    @JvmField
    protected var skittleHelper: ToolbarController? = null

    @JvmField
    protected var noteListHelper: NoteHelper? = null

    protected var activePrompt: TipPrompt? = null
    protected var currentPrompt: ReminderDragListener? = null

    protected var isEditing = false
    protected var isFooterShown = false
    protected var listView: ListView? = null
    protected var commEngineBanner: CommEngineEmbeddedView? = null
    private var broadcastReceiver: BroadcastReceiver? = null

    @kotlin.jvm.JvmField
    protected var emptyListIconText: TextView? = null

    @kotlin.jvm.JvmField
    protected var emptyImage: ImageView? = null

    @JvmField
    protected var adapter: NoteListAdapter? = null

    protected var dragTouchListener: DragTouchListener? = null
    protected var isLinked = false
    protected var isEmptyState = false
    protected var hideHeader = false
    protected var selectedPosition = 0

    @JvmField
    protected var sortOrder = NoteHelper.ReminderSortOrder.load(
        "NoteListFragment",
        NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91
    )
    protected var noteCount = 0
    protected var pendingCount = 0
    protected var selectedNotes = HashMap<Int, String?>()
    protected var pendingNotebookNames = HashMap<Int, String?>()

    /**
     * Bound to the main looper, so anything posted or sent here runs on the UI thread whatever
     * thread sends it.
     */
    @JvmField
    val uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    /**
     * Title and sync state are updated on the calling thread. The list refresh runs on a new
     * background thread, so its results must come back through uiHandler.
     */
    override fun startSyncAndLoad() {
        updateSyncState()
        updateTitle()
        MessageManager.getInstance().checkMessages()
        Thread(NoteListRefreshTask(this)).start()
        checkClipperPrompt()
    }

    /**
     * False for any list that is not a DragSortListView.
     */
    protected val isDragging: Boolean
        protected get() {
            val lv = listView
            return lv != null && lv is DragSortListView && lv.t()
        }

    fun startReminderActionMode() {
        // Does nothing while the filter reports a loading state (14 or 15) or when an action mode
        // is already showing.
        if (filterHelper != null && isLoadingState(filterHelper!!.getViewType()) || isActionModeVisible()) {
            return
        }

        swipeRefreshLayout?.isEnabled = false

        hideSkittles()

        // Clears entries left from an earlier action mode so this one starts with no carried-over
        // rows.
        pendingNotebookNames.clear()

        hostActivity.startActionMode(object : ActionMode.Callback {
            override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
                mActivity.setActionMode(mode)
                mode.menuInflater.inflate(R.menu.reminder_action, menu)
                // The title starts at a count of 1 because the mode opens with one row chosen.
                mode.title = mActivity.getString(R.string.selected_n, 1)
                tintMenuIcons(
                    this@NoteListFragment,
                    menu,
                    intArrayOf(R.id.set_date, R.id.clear_reminder)
                )
                return true
            }

            // Returns false because the menu never changes after creation.
            override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean {
                return false
            }

            override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.clear_reminder -> {
                        // Keys are list positions and values are note guids. For linked lists the
                        // linked notebook guid is looked up per position; otherwise null is
                        // passed.
                        for ((pos, noteGuid) in pendingNotebookNames) {
                            var linkedNbGuid: String? = null
                            if (isLinked) {
                                linkedNbGuid = noteListHelper!!.getLinkedNotebookGuid(pos)
                            }
                            removeReminder(
                                noteGuid,
                                linkedNbGuid,
                                false,
                                R.string.reminder_removed
                            )
                        }
                        clearSelection()
                        true
                    }

                    R.id.set_date -> {
                        val intent = Intent(mActivity, DateTimePickerActivity::class.java)
                        EventTracker2.trackEvent("reminder", "reminder_action", "change_date", 0L)
                        // Uses request code 4, the same as showReminderDatePicker, so both results
                        // take the same path.
                        launchForResult(
                            this@NoteListFragment,
                            intent,
                            4,
                            null
                        )
                        true
                    }

                    else -> false
                }
            }

            // Runs however the mode closes, including back, so the selection never outlives the
            // action mode.
            override fun onDestroyActionMode(mode: ActionMode) {
                clearSelection()
            }
        })
        setActionModeStyle(true, true)
    }

    fun showReminderDatePicker(anchor: View, position: Int) {
        LOG.debug("handleReminderDateChange()::position=$position", null)
        val intent = Intent(mActivity, DateTimePickerActivity::class.java)
        // Column 20 holds the due time, and 0 means no date yet. For example, due=0 is tracked as
        // "set_date" and any other value as "change_date".
        val due =
            noteListHelper!!.getLong(position, 20)
        intent.putExtra("EXTRA_DATE", due)
        reminderLabel = noteListHelper!!.getString(position, 0)
        // Reset first so a linked guid from an earlier pick is not reused for a non-linked note.
        notebookFilterName = null
        if (isLinked) {
            notebookFilterName = noteListHelper!!.getLinkedNotebookGuid(position)
        }
        val tag =
            if (due == 0L) "set_date" else "change_date"
        EventTracker2.trackEvent("reminder", "reminder_action", tag, 0L)
        launchForResult(this, intent, 4, null)
    }

    override fun refreshAfterResume() {
        updateSsoSignIn()
        refreshSkittles()
        refreshResume()
    }

    protected fun openTagEditor() {
        val intent = TagEditActivity.createIntent(
            mActivity,
            noteListHelper,
            selectedNotes.keys,
            isLinked
        )
        launchForResult(this, intent, 1, null)
    }

    override fun shouldUseSwipeRefresh(): Boolean {
        return true
    }

    override fun enableSwipeRefreshFeature(): Boolean {
        return true
    }

    override fun onRefreshDone() {}
    override fun onLoadFinished(isEmpty: Boolean) {}

    override fun onPreferenceChanged(prefs: SharedPreferences, key: String) {
        if ("SYNC_STATUSE" == key || "SYNC_STATUS_FLAGS" == key) {
            // The callback may arrive off the main thread, so the refresh is posted to uiHandler.
            uiHandler.post {
                refreshListState()
            }
        }
    }

    protected fun isSingleSelectMode(): Boolean {
        return filterHelper != null && filterHelper?.getViewType() == 2
    }

    protected fun isMultiSelectActive(): Boolean {
        return filterHelper != null && filterHelper?.isMultiSelect() == true
    }

    override fun onActionModeToggled(enable: Boolean) {}

    private fun isSupportedViewType(viewType: Int): Boolean {
        return viewType == 8 || viewType == 18 || viewType == 7 || viewType == 0
    }

    protected fun isLoadingState(state: Int): Boolean {
        return state == 15 ||
                state == 14
    }

    override fun getAnalyticsName(): String {
        return "NoteListFragment"
    }

    override fun onNextChunk2(helper: TagEntityHelper) {
        LOG.debug("onNextChunk()", null)
        // A chunk can arrive after the fragment has exited or detached. Nothing is touched then.
        if (mbIsExited || null == adapter || null == noteListHelper || null == helper || !isAttachedToActivity()) {
            return
        }
        // Keeps the selection inside the list when it shrinks. For example, count=10 and
        // selectedPosition=12 gives 9. A count of 0 gives -1.
        if (selectedPosition >= 0 && selectedPosition >= noteListHelper!!.count) {
            setSelectedPosition(noteListHelper!!.count - 1, currentQuery)
        }
        if (noteCount + pendingCount > 0) {
            noteListHelper!!.refresh()
        }
        // Message 100 with arg1=1 is handled on the main thread by uiHandler.
        val message = uiHandler.obtainMessage(100)
        message.arg1 = 1
        uiHandler.sendMessage(message)
    }

    override fun setSkittleController(ctrl: ToolbarController) {
        skittleHelper = ctrl
        ctrl.setListener(skittleEventListener)
        refreshSkittles()
        // The tutorial restarts only when no prompt is showing, no edit is in progress, and the
        // current step is SKITTLE_CLICK_PLUS.
        if (activePrompt == null && TutorialManager.INSTANCE.isInTutorial() && !isEditing) {
            val tutorialStep = TutorialManager.INSTANCE.getCurrentTutorialStepImpl()
            if (tutorialStep != null && tutorialStep.getStepType() == TutorialStep.TutorialStepType.SKITTLE_CLICK_PLUS) {
                TutorialManager.INSTANCE.getCurrentTutorial().start(this)
            }
        }
    }

    protected fun logMultiselectAction(action: String?) {
        EventTracker2.logEvent("internal_android_multiselect_action", action, null, null)
    }

    protected override val fragmentName: String
        protected get() = "NoteListFragment"

    override val dialogId: Int
        get() = 2100

    /**
     * Supplies the target view for a tip prompt and reacts to the prompt ending by completing or
     * cancelling the tutorial step it was given.
     */
    private inner class ReminderDragListener internal constructor(
        step: TutorialStep.TutorialStepHandle,
        handler: MessageHandler?
    ) :
        TipPrompt.TargetProvider,
        TipPrompt.PromptListener {
        private var fromPlusClick = false
        private var touched = false
        private var completed = false
        private val tutorialStep: TutorialStep.TutorialStepHandle = step
        override fun onSkittleTouched(event: MotionEvent, fromPlusClick: Boolean) {
            this.fromPlusClick = fromPlusClick
            touched = true
        }

        /**
         * Returns null when the activity or either view is missing. A zero screen position is only
         * logged and the view is still returned.
         */
        override val targetView: View?
            get() {
                if (mActivity == null) {
                    LOG.error("mActivity is null", null)
                    return null
                }
                val skittleContainer = (mActivity as EvernoteFragmentActivity)
                    .findViewById<View>(R.id.skittle_0) ?: run {
                    LOG.error("Click skittle target is null", null)
                    return null
                }
                val skittleView = skittleContainer.findViewById<View>(R.id.msl_icon)
                    ?: run {
                        LOG.error("Click skittle target is null", null)
                        return null
                    }
                val location = ViewUtils.getLocationOnScreen(skittleView)
                if (location[0] == 0 || location[1] == 0) {
                    LOG.warn("Click skittle target location is 0", null)
                }
                return skittleView
            }

        override fun onPromptComplete() {
            // Makes completion run once. Later calls only log.
            if (completed) {
                LOG.error("Prompt already complete", null)
                return
            }
            completed = true
            // Cleared only if no newer prompt has replaced this one.
            if (currentPrompt === this) {
                currentPrompt = null
            }
            // Nothing more to do unless the prompt was actually touched
            if (!touched) {
                return
            }

            isFooterShown = false
            // A tap on the plus expands the toolbar and completes the step. Any other touch
            // cancels the step and shows the list again.
            if (fromPlusClick) {
                skittleHelper!!.setExpanded(true)
                if (tutorialStep.getStepType() == TutorialStep.TutorialStepType.SKITTLE_CLICK_PLUS) {
                    EventTracker2.logEvent(
                        "nau",
                        "FLE",
                        "fab_tap",
                        null
                    )
                }
                tutorialStep.complete()
            } else {
                tutorialStep.cancel()
                val container = listContainer
                if (container != null) {
                    AnimatorCompat.visibility(container, View.VISIBLE)
                }
            }
            // Clearing activePrompt lets setSkittleController start a tutorial again.
            tutorialSteps.remove(tutorialStep.getStepType())
            activePrompt = null
        }
    }

    interface PositionResolver {
        fun findPosition(helper: NoteHelper, detailNoteCount: Int, detailNoteGuid: String): Int
    }

    companion object {
        @JvmField
        protected val LOG = Logger.getLogger(
            NoteListFragment::class.java
        )
    }
}
