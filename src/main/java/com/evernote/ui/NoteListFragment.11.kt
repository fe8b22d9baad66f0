package com.evernote.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.CheckBox
import android.widget.ListView
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.core.graphics.drawable.IconCompat
import com.evernote.AppSettings
import com.evernote.Evernote
import com.evernote.android.experiment.firebase.FirebaseExperimentManager
import com.evernote.android.multishotcamera.util.AnimatorCompat
import com.evernote.android.room.types.enums.SubscriptionSettings
import com.evernote.asynctask.AsyncTaskCallback
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.asynctask.ReminderAsyncTask
import com.evernote.client.Tracker.EventTracker2
import com.evernote.client.gtm.tests.FreeTrialPlacementWithBasicExperiment
import com.evernote.client.gtm.tests.GtmExperimentTest
import com.evernote.client.gtm.tests.NoteListGtmTest
import com.evernote.data.model.NotebookRestrictions
import com.evernote.help.TutorialManager
import com.evernote.help.tutorial.TutorialStepHandle
import com.evernote.help.tutorial.TutorialStepLoader
import com.evernote.help.tutorial.TutorialStepType
import com.evernote.messages.InspirationalCards
import com.evernote.messages.InterstitialActivity
import com.evernote.messages.MessageCardManager
import com.evernote.messages.SkittleTutorialMessages
import com.evernote.messages.freetrial.FreeTrialInterstitialActivity
import com.evernote.publicinterface.content.ContentClass
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NoteListItemBinder
import com.evernote.ui.helper.NoteThumbnailHelper
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.SharedNoteHelper
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.phone.PhoneActivityResolver
import com.evernote.ui.search.SearchCallback
import com.evernote.ui.skittles.Skittle
import com.evernote.ui.skittles.SkittleConfig
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.AppGlobals
import com.evernote.util.ChangeNotifier
import com.evernote.util.ReminderUtil
import com.evernote.util.SnackbarUtils
import com.evernote.util.ToastUtils
import com.evernote.util.TransitionUtil
import com.obnevio.discoveryinxiang.data.DiscoveryRepository
import com.obnevio.verse.R
import java.util.HashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.Listener, ChangeNotifier.Listener,
        MessageCardManager.Host, TutorialStepLoader, SearchCallback, PullToRefreshSupport, NoteListItemBinder.Listener,
        ProgressAsyncTask.ProgressListener, ActionBarInterface, DiscoveryRepository.Listener {

    internal var gtmTest: GtmExperimentTest? = null
    internal var gtmNoteListTest: NoteListGtmTest? = null
    internal var firebaseExperiment: FirebaseExperimentManager? = null
    protected var remindersActionMode = false
    protected var listContainer: ViewGroup? = null
    protected var optionsMenuItem: MenuItem? = null
    protected var currentQuery: String? = null
    private var cachedKey: String? = null
    protected var bannerStub2: ViewStub? = null
    protected var filterHelper: ReminderFilter? = null
    protected var notebookRestrictions: NotebookRestrictions? = null
    protected var actionContainer: ViewGroup? = null
    protected var businessNoteSetup = false
    protected var isBusiness = false
    @Volatile
    protected var cacheKey: String? = null
    @Volatile
    protected var askedToSetDefaultBizNb = false
    @Volatile
    protected var pendingNoteList: NotebookRestrictions? = null
    protected var skittleHelper: ToolbarController? = null
    protected var noteListHelper: NoteHelper? = null
    protected var intent: Intent? = null
    protected var activePrompt: r.a.a.a.a? = null
    protected var reminderDragListener: ReminderDragListener? = null
    protected var isEditing = false
    protected var skittlePrompt: SkittleTutorialPrompt? = null
    protected var isFooterShown = false
    protected var listView: ListView? = null
    protected var contentHolder: ViewGroup? = null
    private var pendingRunnable: Runnable? = null
    /**
     * Application context, not the activity. It is used to build the shortcut.
     */
    private var appContext: Context = Evernote.getAppContext()

    /**
     * contains true/false if reminders state is checked/unchecked
     */
    protected var reminderCheckedStates = HashMap<String, Boolean>()
    protected var reminderState: SubscriptionSettings = SubscriptionSettings.NONE
    protected var stackFromBottom = false
    protected var adapter: NoteListAdapter? = null
    protected var isLinked = false
    protected var hasExtraKey = false
    protected var createShortcut = false
    protected var hideHeader = false
    protected var selectedPosition = 0
    /**
     * Loaded once under the key "NoteListFragment", defaulting to BY_DATE_UPDATED_91.
     */
    protected var sortOrder: NoteHelper.ReminderSortOrder = NoteHelper.ReminderSortOrder.load(
            "NoteListFragment",
            NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
    protected var highlightSelectedNote = false
    protected var selectedNotes = HashMap<Int, String>()
    /**
     * Bound to the main looper, so the tutorial runnables posted here run on the UI thread.
     */
    var uiHandler: Handler = MessageHandler(this, Looper.getMainLooper())

    interface PositionResolver {
        fun findPosition(helper: NoteHelper, linkedNotebookId: Int, noteGuid: String): Int
    }

    /**
     * Handles a click on a note in the list.
     *
     * @param pos      note position
     * @param view     clicked view
     * @param fromIcon true if the click came from the note icon
     */
    protected open fun handleNoteClick(pos: Int, view: View?, fromIcon: Boolean) {
        if (DEBUG_LOGGING) {
            LOG.debug("handleNoteClick - position = $pos; isActionModeStarted = ${isActionModeStarted()}; mRemindersActionMode = $remindersActionMode", null)
        }

        if (pos < 0) {
            LOG.warn("handleNoteClick - position is negative; returning now", null)
            return
        }

        // are we in multiselect mode
        if (this.isActionModeStarted()) {
            val uri = adapter!!.getItemIndex(pos)
            val itemData = adapter!!.isReminderItem(uri)

            if (itemData && this.remindersActionMode) {
                adapter!!.toggleSelection(pos)
                this.onItemSelectionChanged(pos)
            } else if (!itemData && !this.remindersActionMode) {
                this.handleMultiSelectClick(pos, view)
            }
            return
        }

        // Recorded before branching, so both the shortcut path and the open path update the
        // selection.
        setSelectedPosition(pos, noteListHelper!!.getString(pos, 0))
        try {
            if (this.createShortcut) {
                val mainIntent = Intent()
                mainIntent.action = "com.obnevio.action.VIEW_NOTE"
                mainIntent.putExtra("GUID", noteListHelper!!.getString(pos, 0))
                mainIntent.putExtra("NAME", noteListHelper!!.getString(pos, 1))
                mainIntent.putExtra("NOTE_RESTRICTIONS", noteListHelper!!.getInt(pos, 25))
                if (this.isLinked) {
                    mainIntent.putExtra("LINKED_NB", noteListHelper!!.getLinkedNotebookGuid(pos))
                    mainIntent.putExtra("LINKED_NB_RESTRICTIONS", noteListHelper!!.getLinkedNotebookRestrictions(pos))
                    mainIntent.putExtra("IS_BUSINESS_NB", isBusiness)
                }
                if (!TextUtils.isEmpty(cachedKey)) {
                    mainIntent.putExtra("NOTE_STOREURL", cachedKey)
                }
                AppGlobals.accountManager().putAccountInIntent(mainIntent, this.getAccount())

                // Falls back to the launcher shortcut drawable when no 48x48 thumbnail bitmap can
                // be made.
                val icon = NoteThumbnailHelper.getNoteIconBitmap(mActivity, noteListHelper, pos,
                        this.isLinked, 48, 48, this.getAccount())?.let {
                    IconCompat.createWithBitmap(it)
                } ?: IconCompat.createWithResource(mActivity, R.drawable.vd_ic_launcher_shortcut)

                // The shortcut id is the note name, so two notes with the same name produce
                // shortcuts with the same id.
                val shortcutInfo = ShortcutInfoCompat.Builder(appContext,
                        noteListHelper!!.getString(pos, 1))
                        .setIntent(mainIntent)
                        .setIcon(icon)
                        .build()

                val intent = ShortcutManagerCompat.createShortcutResultIntent(appContext, shortcutInfo)

                // -1 is Activity.RESULT_OK. The shortcut intent goes back to the caller and the
                // activity closes, so no note is opened.
                resultCode = -1
                resultIntent = intent
                finishActivity()

                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "createShortcut", 0L)
            } else {
                // The content class comes first. The source app is consulted only when the content
                // class yields an empty result.
                var productInfo = ContentClass.fromContentClass(
                        noteListHelper!!.getString(pos, 16))
                if (productInfo.isEmpty()) {
                    productInfo = ContentClass.fromSourceApp(noteListHelper!!.getString(pos, 33))
                }
                // The external app opens only when there is a package and either the content class
                // isn't OPEN_FROM_ICON_ONLY or the click came from the icon. A SharedNoteHelper or
                // a non-zero restrictions value marks it handled, and the click falls through to
                // the normal note view.
                if (productInfo.getAppPackage() != null && (ContentClass.OPEN_FROM_ICON_ONLY != productInfo || fromIcon)) {
                    var contentClassHandled = false
                    val helper = noteListHelper!!
                    if (productInfo.getAppPackage() != null) {
                        contentClassHandled = helper is SharedNoteHelper || helper.getInt(pos, 25) != 0
                    }
                    if (!contentClassHandled) {
                        val noteGuid = noteListHelper!!.getString(pos, 0)
                        val notebookGuid = noteListHelper!!.getLinkedNotebookGuid(pos)

                        val mainIntent = Intent(mActivity.getApplicationContext(),
                                ContentClassAppLaunchActivity::class.java)
                        mainIntent.putExtra("NOTE_GUID", noteGuid)
                        if (isLinked) {
                            mainIntent.putExtra("LINKEDNB_GUID", notebookGuid)
                        }
                        productInfo.putInIntent(mainIntent)
                        startFragmentActivity(this, mainIntent, -1, null)
                        // Returning here skips the note-view intent and the click tracking below.
                        return
                    }
                }
                val mainIntent = Intent()
                mainIntent.putExtra("note_guid", noteListHelper!!.getString(pos, 0))
                mainIntent.putExtra("NOTE_TYPE", 4)
                mainIntent.putExtra("NAME", noteListHelper!!.getString(pos, 1))
                mainIntent.putExtra("NOTE_RESTRICTIONS", noteListHelper!!.getInt(pos, 25))
                if (!TextUtils.isEmpty(cachedKey)) {
                    mainIntent.putExtra("NOTE_STOREURL", cachedKey)
                }
                // Filter type 15 makes the note count as linked even when isLinked is false, and
                // it forces IS_BUSINESS_NB to true further down.
                val isLinkedNbNote = filterHelper != null && filterHelper!!.getFilterType() == 15

                // Filter types 1 and 10 give 7. Other filter types give 5 only under
                // BY_DATE_UPDATED_91. Every other case, and a missing filter, leaves 0.
                var actionCause = 0
                if (filterHelper != null) {
                    val filterType = filterHelper!!.getFilterType()
                    if (filterType != 1 && filterType != 10) {
                        if (this.sortOrder == NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91) {
                            actionCause = 5
                        }
                    } else {
                        actionCause = 7
                    }
                }
                mainIntent.putExtra("ACTION_CAUSE", actionCause)

                if (this.isLinked || isLinkedNbNote) {
                    mainIntent.putExtra("LINKED_NB", noteListHelper!!.getLinkedNotebookGuid(pos))
                    mainIntent.putExtra("LINKED_NB_RESTRICTIONS", noteListHelper!!.getLinkedNotebookRestrictions(pos))
                    if (isBusiness || isLinkedNbNote) {
                        mainIntent.putExtra("IS_BUSINESS_NB", true)
                        EventTracker2.trackEvent("internal_android_show", "/businessNoteView", "", 0L)
                    }
                }
                if (hasExtraKey) {
                    mainIntent.putExtra("EXTRA_KEY", fragmentIntent.getStringExtra("KEY"))
                }
                // Passes a copy, so later changes to the fragment intent don't reach this extra.
                mainIntent.putExtra("NOTE_LIST_INFO", Intent(fragmentIntent))
                mainIntent.putExtra("POSITION", pos)
                if (isDeletedNotesList()) {
                    mainIntent.putExtra("DELETED_NOTE", true)
                }
                this.addNoteListExtras(mainIntent)

                productInfo.putInIntent(mainIntent)
                mainIntent.putExtra("SOURCE", noteListHelper!!.getString(pos, 11))
                if (this.stackFromBottom) {
                    mainIntent.setClass(mActivity.getApplicationContext(), PhoneActivityResolver.getAlternateNoteActivity())
                } else {
                    mainIntent.setClass(mActivity.getApplicationContext(), PhoneActivityResolver.getNoteActivity())
                }
                // With a view, the note opens with a scene transition. Both paths use request code
                // 2101.
                if (view != null) {
                    val bundle = TransitionUtil.getSceneTransitionBundle(view)
                    mActivity.handleFragmentAction(this, mainIntent, 2101, bundle)
                } else {
                    startFragmentActivity(this, mainIntent, 2101, null)
                }

                if (filterHelper != null) {
                    if (!TextUtils.isEmpty(filterHelper!!.getSearchQuery())) {
                        EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                                "note_search", 0L)
                    } else {
                        EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                                "note", 0L)
                    }
                } else {
                    EventTracker2.trackEvent("internal_android_click", (mActivity as EvernoteFragmentActivity).javaClass.simpleName,
                            "note", 0L)
                }
            }
        } catch (e: Exception) {
            LOG.error("handleNoteClick()::error=", e)
        }

    }

    open fun setSelectedPosition(position: Int, query: String?) {
        this.selectedPosition = position
        this.currentQuery = query
        // Fields are set on the calling thread. The adapter work runs on the UI thread and
        // re-reads adapter there, so it is skipped if the adapter is null by then.
        if (highlightSelectedNote && position >= 0 && listView != null) {
            mActivity!!.runOnUiThread {
                val rootAdapter = adapter
                if (rootAdapter != null) {
                    // The query argument is passed as the selected note GUID.
                    rootAdapter.setSelectedNoteGuid(query)
                    scrollToSelectedNote()
                }
            }
        }
    }

    /**
     * Load tutorial events for this fragment.
     *
     * @param tutorialStepType ID of the tutorial event
     */
    override fun loadTutorialStep(tutorialStepType: TutorialStepType, args: Bundle?): TutorialStepHandle? {
        // Returns null when there is no activity, no logged-in account or tutorials are disabled.
        if (mActivity != null && AppGlobals.accountManager().isLoggedIn()) {
            if (TutorialManager.INSTANCE.isTutorialDisabled()) {
                if (TutorialManager.DEBUG) {
                    LOG.warn("loadTutorialStep - isTutorialDisabled() returned true; aborting", null)
                }
                return null
            }

            // Each step is built once and reused from the cache until it is removed.
            var handle: TutorialStepHandle? = this.tutorialSteps[tutorialStepType]
            if (handle != null) {
                return handle
            }
            // steps are told apart by their position in TutorialStepType
            when (tutorialStepType.ordinal) {
                5 -> handle = object : TutorialStepHandle(tutorialStepType) {
                    override fun start() {
                        // Without a skittle controller the step never completes.
                        if (skittleHelper != null) {
                            betterShowDialog(2111)
                            complete()
                        }
                    }
                }
                6 -> handle = object : TutorialStepHandle(tutorialStepType) {
                    override fun start() {
                        uiHandler.postDelayed(object : Runnable {
                            override fun run() {
                                // After exit the step is left incomplete. Otherwise it completes
                                // even when no controller is available.
                                if (mbIsExited) {
                                    return
                                }
                                val controller = skittleHelper
                                if (controller != null) {
                                    controller.setOpen(!controller.isOpen())
                                } else {
                                    LOG.warn("loadTutorialStep couldn't get usable skittle", null)
                                }
                                complete()
                            }
                        }, 500L)
                    }
                }
                7 -> {
                    // Returns null before caching, so a later call checks the skittle config
                    // again.
                    if (SkittleConfig.indexOf(Skittle.TEXT) == -1) {
                        LOG.error("The skittle button for text note is not present", null)
                        return null
                    }
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            uiHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (mbIsExited) {
                                        return
                                    }
                                    val controller = skittleHelper
                                    if (controller != null) {
                                        betterShowDialog(2119)
                                        complete()
                                    }

                                }
                            }, 400L)
                        }
                    }
                }
                8 -> {
                    if (SkittleConfig.indexOf(Skittle.CAMERA) == -1) {
                        LOG.error("The skittle button for camera is not present", null)
                        return null
                    }
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            uiHandler.postDelayed(object : Runnable {
                                override fun run() {
                                    if (mbIsExited) {
                                        return
                                    }
                                    val controller = skittleHelper
                                    if (controller != null) {
                                        betterShowDialog(2120)
                                        complete()
                                    }
                                }
                            }, 400L)
                        }
                    }
                }
                24 -> {
                    handle = this.createSkittleTutorialStep(tutorialStepType, Skittle.TEXT, 2128)
                }
                28 -> {
                    handle = this.createSkittleTutorialStep(tutorialStepType, Skittle.REMINDER, 2129)
                }
                29 -> {
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            if (getState() == TutorialStepHandle.State.RESTARTED) {
                                showPrompt(150L)
                            } else {
                                showPrompt(SkittleTutorialMessages.getPromptDelay(true))
                            }
                        }

                        // A positive delay re-posts this method with 0, so the prompt is built on
                        // a later pass. isEditing stays true only while that post is pending. A
                        // restarted step waits 150 ms instead of the message delay.
                        private fun showPrompt(delay: Long) {
                            if (delay > 0L) {
                                isEditing = true
                                uiHandler.postDelayed({ showPrompt(0L) }, delay)
                                return
                            }
                            isEditing = false
                            if (skittleHelper == null || mbIsExited) {
                                return
                            }
                            val container = listContainer
                            if (container != null) {
                                AnimatorCompat.visibility(container, View.GONE)
                            }
                            skittleHelper!!.setOpen(false)
                            // The listener receives this step handle, not the fragment.
                            reminderDragListener = ReminderDragListener(this)
                            val builder = r.a.a.a.a.i_2(mActivity)
                            builder.y(reminderDragListener)
                            builder.g(R.color.new_evernote_green)
                            builder.r(R.color.yxcommon_day_ffffff)
                            builder.u(R.color.yxcommon_day_ffffff)
                            builder.p(R.string.skittle_tutorial_prompt_title_c)
                            builder.t(R.string.skittle_tutorial_prompt_message)
                            builder.h(true)
                            builder.n(reminderDragListener)
                            activePrompt = builder.C()
                            updateMessageState(this@NoteListFragment,
                                    SkittleTutorialMessages.MessageType.SKITTLE_INTRODUCTION_SHOWN, false)
                        }
                    }
                }
                30, 31, 32, 33 -> {
                    // Steps 30 to 33 share one implementation. Only SKITTLE_CLICK_REMINDER gets
                    // the reminder variant.
                    handle = if (tutorialStepType == TutorialStepType.SKITTLE_CLICK_REMINDER) {
                        ReminderSkittleClickStep(this, tutorialStepType, tutorialStepType)
                    } else {
                        SkittleClickStep(this, tutorialStepType, tutorialStepType)
                    }
                }
                34 -> {
                    handle = object : TutorialStepHandle(tutorialStepType) {
                        override fun start() {
                            val controller = skittleHelper
                            controller?.setOpen(false)

                            // Setting this before the intro cards and free-trial screen means the
                            // tutorial is recorded as finished even if either of those fails to
                            // show.
                            AppSettings.TUTORIAL_FINISHED.setValue(true)

                            InspirationalCards.showIntroCards(this@NoteListFragment.getAccount())

                            if (FreeTrialPlacementWithBasicExperiment.showFreeTrialAfterFle()) {
                                val intent = InterstitialActivity.createIntent(mActivity,
                                        FreeTrialInterstitialActivity::class.java,
                                        "ctxt_free_trial_modal",
                                        null, null)
                                (mActivity as EvernoteFragmentActivity).startActivity(intent)
                            }

                            SnackbarUtils.show(contentHolder, R.string.skittle_tutorial_description_success, 0)
                            complete()

                            // The step removes itself from the cache, so a later request builds a
                            // fresh handle instead of returning this finished one.
                            this@NoteListFragment.tutorialSteps.remove(tutorialStepType)

                            updateMessageState(this@NoteListFragment,
                                    SkittleTutorialMessages.MessageType.COMPLETED, true)

                            isFooterShown = false
                            // The list comes back only when no message card is visible.
                            if (listContainer != null && getVisibleCardCount() <= 0) {
                                AnimatorCompat.visibility(listContainer, View.VISIBLE)
                            }
                        }
                    }
                }
            }
            this.tutorialSteps.put(tutorialStepType, handle)
            return handle
        }
        return null
    }

    /**
     * Handle click listener for marking reminder as done
     *
     * @param view     done reminder tick box
     * @param position note position
     */
    open fun handleReminderCompletedClick2(view: View, position: Int) {
        EventTracker2.trackEvent("reminder", "reminder_action", "mark_done", 0L)
        LOG.info("handleReminderCompletedClick()::position=$position", null)

        var nTaskCompleteDate = noteListHelper!!.getLong(position, 21)
        val noteGuid = noteListHelper!!.getString(position, 0)

        // Null for lists that aren't linked notebooks.
        val linkedNotebookUid = if (this.isLinked) {
            // sync uid of linked notebook
            noteListHelper!!.getLinkedNotebookGuid(position)
        } else
            null

        if (!TextUtils.isEmpty(noteGuid)) {
            val isChecked = (view as CheckBox).isChecked
            val ifCheckedAtStart = reminderCheckedStates[noteGuid]
            //just to make sure user has checked or unchecked..
            if (ifCheckedAtStart != null && isChecked != ifCheckedAtStart) {
                nTaskCompleteDate = if (isChecked) 0L else 1L
            }
            reminderCheckedStates[noteGuid] = isChecked
        }
        // A read-only copy is made so the callbacks below log and toast the value the task was
        // started with.
        val completeDate = nTaskCompleteDate
        try {
            showProgress(true)
            val reminderTask = ReminderAsyncTask(Evernote.getAppContext(), this.getAccount(), noteGuid, linkedNotebookUid, object : AsyncTaskCallback {
                override fun onResult(e: Exception?, o: Any?) {
                    try {
                        // The callback may arrive after the fragment has detached. UI work is
                        // skipped then.
                        if (!isAttachedToActivity()) {
                            return
                        }
                        showProgress(false)
                        if (e != null) {
                            ToastUtils.show(R.string.operation_failed, 1, 0)
                            LOG.error("reminder: could not be marked complete/uncomplete nTaskCompleteDate = $completeDate", e)
                        } else {
                            LOG.info("reminder complete/uncomplete nTaskCompleteDate = $completeDate", null)
                            if (completeDate == 0L)
                                ToastUtils.show(R.string.reminder_done, 1, 0)
                            else
                                ToastUtils.show(R.string.reminder_undone, 1, 0)

                            Evernote.getAppContext()
                            ReminderUtil.notifyRemindersChanged()
                        }
                    } catch (exc: Exception) {
                        LOG.info("reminder complete/uncomplete error nTaskCompleteDate = $completeDate", exc)
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    }

                }

                override fun onCancelled() {
                    try {
                        LOG.error("reminder: could not be marked complete/uncomplete due to cancel", null)
                        //remove checked state as operation is aborted
                        reminderCheckedStates.remove(noteGuid)
                        if (!isAttachedToActivity()) {
                            return
                        }
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    } catch (exc: Exception) {
                        LOG.info("reminder cancel error", exc)
                        showProgress(false)
                        ToastUtils.show(R.string.operation_failed, 1, 0)
                    }

                }
            })
            // The branch uses the possibly overridden value, matching completeDate in the
            // callbacks.
            if (nTaskCompleteDate == 0L) {
                reminderTask.markDone(true, true)
                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "done_reminder", 0L)
            } else {
                reminderTask.markUndone(true, true)
                EventTracker2.trackEvent("internal_android_click", "NoteListFragment", "undone_reminder", 0L)
            }
        } catch (e: Exception) {
            showProgress(false)
            ToastUtils.show(R.string.operation_failed, 1, 0)
            LOG.error("reminder could not be marked complete:", e)
        }

    }

    protected open fun checkDefaultBusinessNotebook(force: Boolean) {
        if (this.getAccount().getInfo().isBusinessSetupDisabled()) {
            return
        }
        // Asks once per fragment unless force is set. The flag is set before the activity starts,
        // so repeated calls don't stack prompts.
        if (this.askedToSetDefaultBizNb && !force) {
            return
        }

        // Cleared whenever setup is enabled and the prompt is allowed, even when no prompt is then
        // shown.
        cacheKey = null

        if (this.isAttachedToActivity() && this.getAccount().getInfo().isBusinessUser() && !businessNoteSetup
                && !this.getAccount().getInfo().hasDefaultBusinessNotebook()
                && !AppSettings.TestPrefs.SKIP_DEFAULT_BUSINESS_NOTEBOOK.isEnabled()) {
            this.askedToSetDefaultBizNb = true
            val setDefaultBizIntent = Intent(mActivity, DefaultBusinessNotebookActivity::class.java)
            startFragmentActivity(this, setDefaultBizIntent, 7, null)
        }
    }

    /**
     * Message 7 is sent only while attached, so nothing is posted to a detached fragment.
     */
    override fun onProgressFinished() {
        if (this.isAttachedToActivity()) {
            showProgress(false)
            this.uiHandler.sendEmptyMessage(7)
        }
    }

    companion object {
        @JvmField
        protected val LOG: Logger2 = Logger2.forClass(NoteListFragment::class.java)
        /**
         * Read once, when the class loads.
         */
        @JvmField
        val DEBUG_LOGGING: Boolean = AppGlobals.features().isDebugLoggingEnabled()
    }
}
