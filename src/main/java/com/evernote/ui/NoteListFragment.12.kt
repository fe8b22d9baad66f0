package com.evernote.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.evernote.Evernote
import com.evernote.android.experiment.firebase.FirebaseExperimentHolder
import com.evernote.android.room.entity.enums.SubscriptionSettings
import com.evernote.asynctask.DuplicateNotesAsyncTask
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.Account
import com.evernote.client.EvernoteService
import com.evernote.client.SyncService
import com.evernote.client.gtm.tests.GtmNoteListTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.eninkcontrol.InkControlUtils
import com.evernote.error.ErrorCodes
import com.evernote.help.TutorialManager
import com.evernote.messages.MessageManager
import com.evernote.messaging.MessageComposerIntent
import com.evernote.model.messaging.AttachmentType
import com.evernote.model.type.NotebookRestrictions
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.entity.PermissionUtils
import com.evernote.sharing.profile.ProfileSharingPresenter
import com.evernote.ui.avatar.AvatarInfo
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.NotebookLookup
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsSupport
import com.evernote.ui.notebook.NotebookController
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.evernote.ui.search.SearchListener
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.AppGlobals
import com.evernote.util.SnackbarUtils
import com.evernote.util.StringUtils2
import com.evernote.util.ToastUtils
import com.evernote.util.UiEvents
import com.obnevio.discoveryinxiang.util.DiscoveryListener
import com.obnevio.home.bean.HomeRxBusBean
import com.obnevio.home.view.HomeHeaderSelectBarView
import com.obnevio.login.LoginChecker
import com.obnevio.verse.main.MainActivity
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.common.cospace.data.task.NotePermissionChecker
import lib.common.cospace.helper.CoSpaceNoteHelper
import lib.common.cospace.manager.CoSpaceManager
import lib.common.home.state.SpaceSelection
import lib.common.service.callback.ResultCallback
import lib.common.service.callback.SimpleCallback
import lib.common.service.model.error.ServiceError
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

open class NoteListFragment : EvernoteFragment(), TagEntityHelper.TagEntityHelperListener, UiEvents.XListener,
    MessageManager.MessageListener, TutorialManager.HelpCallback, SearchListener, PullToRefreshSupport,
    ViewOptionsSupport.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener, ActionBarInterface,
    DiscoveryListener.Callback {

    companion object {
        @JvmField
        protected val LOG: Logger2 = Logger2.create(NoteListFragment::class.java)
    }

    protected var emptyTextView: TextView? = null
    internal var mGtmTest: GtmNoteListTest? = null
    internal var mExperiment: FirebaseExperimentHolder? = null
    private var mNotebookController: NotebookController? = null
    protected var mReminderNoteGuid: String? = null
    private var mHeaderSelectBar: HomeHeaderSelectBarView? = null
    protected var mReminderNotebookGuid: String? = null
    protected var mNoteTitle: String? = null
    protected var mCardContainers: List<FrameLayout>? = null
    protected var mFilterHelper: ReminderFilter? = null
    protected var mNotebookRestrictions: NotebookRestrictions? = null
    protected var mForceRefresh: Boolean = false
    protected var mListContainer: ViewGroup? = null
    internal var mIsBusinessAccount: Boolean = false
    protected var mNotebookPickCancelled: Boolean = false
    @Volatile
    protected var mDefaultNotebookGuid: String? = null
    @Volatile
    protected var mDefaultNotebookLoaded: Boolean = false
    @Volatile
    protected var mDefaultNotebookRestrictions: NotebookRestrictions? = null
    protected var mToolbarController: ToolbarController? = null
    protected var mNoteListHelper: NoteHelper? = null
    protected var mScrollPositionIntent: Intent? = null
    protected var mIsBusinessNotebook: Boolean = false
    protected var mReminderSkittlePending: Boolean = false
    protected var mNotebookGuid: String? = null
    protected var mNotebookName: String? = null
    protected var mLinkedNotebookGuid: String? = null
    protected var mIsLoaded: Boolean = false
    var mRootView: ViewGroup? = null
    private var mIsCoSpaceNotebook: Boolean = false
    private var mIsInCoSpace: Boolean = false
    protected var mCalendar: Calendar? = null
    private var mPendingRunnable: Runnable? = null
    protected var mEmptyLayout: RelativeLayout? = null
    private var mContext: Context = Evernote.getContext()
    protected var mAvatarCache: MutableMap<String, HashMap<Int, AvatarInfo>> = ConcurrentHashMap()
    protected var mPage: Int = 1
    protected var mSubscriptionSettings: SubscriptionSettings = SubscriptionSettings.NONE
    protected var mIsLinked: Boolean = false
    protected var mIsSearchMode: Boolean = false
    protected var mSkipInitialRefresh: Boolean = false
    protected var mContextMenuEnabled: Boolean = true
    protected var mShowReminders: Boolean = true
    protected var mRefreshType: Int = -1
    /**
     * Keep track of pending notes that were selected. There can be several, such as when the user does a batch delete.
     * Maps from adapter row position to note guid
     */
    protected var mSelectedNotes: HashMap<Int, String> = HashMap()
    // maps from adapter row position to the guid of a note whose reminder is being set
    protected var mReminderNotes: HashMap<Int, String> = HashMap()

    /**
     * Snapshots the selected rows before the login check, so the share uses the selection as it
     * was when the action started. Several notes open the composer at once with request 11. A
     * single note waits for its profile sharing state and opens the composer only on success, so a
     * failed lookup opens nothing.
     */
    protected open fun shareNotes() {

        val noteGuids = ArrayList<String>()
        val noteTitles = ArrayList<String>()
        // HashMap iteration order decides the order of the lists, not row order. Both lists are
        // filled in the same pass, so index i of each refers to the same note.
        for ((selectedPosition, value) in mSelectedNotes) {
            noteGuids.add(mNoteListHelper!!.getGuid(selectedPosition))
            noteTitles.add(mNoteListHelper!!.getTitle(selectedPosition))
        }
        LoginChecker.checkLogin(getHostActivity(), object : LoginChecker.LoginCallback {
            override fun onLoggedIn() {
                // `or` evaluates both sides. Both lists are filled together, so they are empty
                // together, which happens only when nothing was selected.
                if (noteGuids.isNullOrEmpty() or noteTitles.isNullOrEmpty()) {
                    NoteListFragment.LOG.warn("shareNotes - noteGuids or noteTitles is empty; aborting", null)
                    return
                }
                val isHandwritingEnabled = InkControlUtils.isInkEnabled(account)
                val messageIntentBuilder = MessageComposerIntent.Builder(mActivity)
                messageIntentBuilder.setSharing(true)
                messageIntentBuilder.setAttachmentType(AttachmentType.NOTE.getValue())
                messageIntentBuilder.setAllowEdit(true)
                messageIntentBuilder.setShowPermissions(true)
                messageIntentBuilder.setLinkedNotebook(mIsLinked)
                messageIntentBuilder.setHandwritingEnabled(isHandwritingEnabled)
                messageIntentBuilder.setRequestCode(2100)
                // The builder is shared by both branches. This branch sets the list setters, the
                // other one sets the single-note setters.
                if (noteGuids.size > 1) {
                    NoteListFragment.LOG.debug("shareNotes - createIntentForSharingMultipleNotes branch", null)
                    messageIntentBuilder.setNoteGuids(noteGuids)
                    messageIntentBuilder.setNoteTitles(noteTitles)
                    if (this@NoteListFragment.isNotebookList()) {
                        messageIntentBuilder.setNotebookGuid(this@NoteListFragment.getCurrentNotebookGuid())
                    }
                    launchForResult(this@NoteListFragment, messageIntentBuilder.build(), 11, null)
                } else {
                    NoteListFragment.LOG.debug("shareNotes - createIntentForSharingMultipleNotes single selection branch", null)

                    // The composer is launched from this callback, after the sharing state
                    // arrives.
                    ProfileSharingPresenter(null, account, noteGuids[0], noteTitles[0]).loadSharingState(object : ResultCallback {
                        override fun onSuccess(vararg data: Any?) {
                            val sharingState = data[0] as Pair<*, *>
                            val hasBeenProfileSharedToUser = sharingState.component1() as Boolean?
                            val shouldShowShareOption = sharingState.component2() as Boolean?
                            messageIntentBuilder.setNoteGuid(noteGuids[0])
                            messageIntentBuilder.setNoteTitle(noteTitles[0])
                            messageIntentBuilder.setNotebookGuid(this@NoteListFragment.mNoteListHelper!!.getNotebookGuid(0))
                            messageIntentBuilder.setProfileShared(hasBeenProfileSharedToUser)
                            messageIntentBuilder.setShowShareOption(shouldShowShareOption)
                            launchForResult(this@NoteListFragment, messageIntentBuilder.build(), 11, null)
                        }

                        override fun onFailure(error: ServiceError) {

                        }

                    })
                }
            }

            override fun onNotLoggedIn() {
                LoginChecker.startLogin(mActivity)
            }
        })
    }

    /**
     * True only when the effective filter value is 2. Without a filter helper the value comes from
     * the intent's FILTER_BY extra, and a missing extra or missing filter value counts as 0.
     */
    open fun isNotebookFilter(): Boolean {
        val filterHelper = mFilterHelper
        val intent = mIntent
        // before the filter helper exists, the filter comes from the launching intent
        val filterBy = if (filterHelper == null && intent != null) {
            intent.getIntExtra("FILTER_BY", 0)
        } else {
            mFilterHelper?.getFilterBy() ?: 0
        }
        return filterBy == 2
    }

    /**
     * State is reset even when the fragment has no activity. The reload is skipped in that case.
     */
    override fun onActiveAccountChanged(account: Account) {
        resetState()
        val activity = mActivity as EvernoteFragmentActivity? ?: return
        LOG.debug("Context changed, reloading note list", null)
        val intent: Intent
        // If the business flag differs from the one this list was built for, the reload starts
        // from an empty Intent so the old intent's extras are not carried over.
        if (mIsBusinessAccount != account.isBusinessAccount()) {
            intent = Intent()
        } else {
            // Reusing the intent means putExtra below changes that same object, including the
            // activity's own intent when mIntent is null.
            intent = mIntent ?: activity.intent
        }
        intent.putExtra("FILTER_BY", 8)
        onNewIntent(intent)
        mHeaderSelectBar?.bindAccount(account)
    }

    override fun onActivityCreated(bundle: Bundle?) {
        super.onActivityCreated(bundle)
        val isBusiness = account.isBusinessAccount()
        val filterHelper = mFilterHelper
        var forceRefresh = true
        // a filter that does not fit the account type needs a forced refresh
        val filterMismatch = filterHelper != null &&
            (filterHelper.getFilterBy() == 0 && isBusiness || filterHelper.getFilterBy() == 7 && !isBusiness)
        val intent = mIntent
        if (intent != null) {
            handleIntent(intent)
        } else {
            handleIntent(mActivity.intent)
        }
        val noteListHelper = mNoteListHelper
        // Refreshes only when the helper is open, the initial refresh is not skipped, and this
        // fragment's account is the active one. Otherwise no refresh is scheduled and
        // mForceRefresh keeps its value.
        if (noteListHelper != null && !noteListHelper.isClosed() && !mSkipInitialRefresh &&
            AppGlobals.accountManager().getActiveAccount().equals(account)
        ) {
            val refreshType = mRefreshType
            // An unset type (-1) becomes 2 and larger values are capped at 2. For example, 5 gives
            // 2, 1 stays 1.
            val cappedRefreshType = if (refreshType == -1) 2 else Math.min(refreshType, 2)
            // Forced when the filter does not fit the account or a force was requested. The
            // request flag is consumed here, so it applies to one refresh only.
            if (!filterMismatch && !mForceRefresh) {
                forceRefresh = false
            } else {
                mForceRefresh = false
            }
            scheduleRefresh(cappedRefreshType, 0L, forceRefresh)
        }
        val currentIntent = mIntent
        // Reads FILTER_BY from the intent, not from the filter helper, and runs on a new thread. A
        // missing KEY extra passes null.
        if (currentIntent != null && currentIntent.getIntExtra("FILTER_BY", -1) == 2) {
            LOG.info("tttttttt asyncCheckUpdatedGuids()", null)
            val key = mIntent!!.getStringExtra("KEY")
            Thread(CheckUpdatedGuidsRunnable(this, key)).start()
        }
    }

    /**
     * Every request code, handled or not, still reaches super after the switch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            1 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_ADD_TAG branch with resultCode " + resultCode, null)
                // Action mode ends for every result except 1001.
                if (resultCode != 1001) {
                    finishActionMode(true)
                }
            }
            // Reads the taskify flag without checking resultCode. A missing flag shows the failure
            // toast.
            2 -> if (data!!.getBooleanExtra("create_taskify_result", false)) {
                ToastUtils.showWithGravity(R.string.add_to_task_success, 0, 0)
            } else {
                ToastUtils.showWithGravity(R.string.add_to_task_failed, 0, 0)
            }
            // -1 is Activity.RESULT_OK. A missing date extra gives 0.
            4 -> if (resultCode == -1) {
                val reminderDate = data!!.getLongExtra("EXTRA_RESULT_DATE", 0L)
                // Batch mode: every pending row gets the same date. The notebook guid is looked up
                // per row only in linked lists. onRemindersUpdated runs once after the loop, while
                // the single-note path below does not call it.
                if (!mReminderNotes.isEmpty()) {
                    for (entry in mReminderNotes.entries) {
                        val notebookGuid = if (mIsLinked) mNoteListHelper!!.getNotebookGuid(entry.key) else null
                        setReminder(reminderDate, entry.value, notebookGuid)
                    }
                    onRemindersUpdated()
                } else {
                    val noteGuid = mReminderNoteGuid
                    if (noteGuid != null) {
                        setReminder(reminderDate, noteGuid, mReminderNotebookGuid)
                    }
                }
            }
            // Keeps the whole result intent, not only the position, for a later scroll restore.
            2101 -> if (resultCode == -1 && data != null && data.hasExtra("SCROLL_POSITION")) {
                mScrollPositionIntent = data
            }
            6 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_CHOOSE_NOTEBOOK branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    if (data.getBooleanExtra("EXTRA_MOVE_TO_SPACE", false)) {
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        val coSpaceName = data.getStringExtra("EXTRA_CO_SPACE_NAME")
                        // The asynchronous moves work on this copy, so later changes to
                        // mSelectedNotes do not reach them.
                        val selectedNotes = HashMap(mSelectedNotes)
                        LOG.debug("coop_space: start to move note from personal notebook to co_space. coSpaceId : " + coSpaceId, null)
                        val movedNotes = HashMap<String, String>()
                        // One space lookup per note. A failed lookup reaches the consumer as ""
                        // instead of an error. The consumers share movedNotes and selectedNotes,
                        // and all of them run on the main thread.
                        for (noteGuid in selectedNotes.values) {
                            CoSpaceNoteHelper().getNoteSpaceId(noteGuid)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .onErrorReturnItem("")
                                .subscribe(
                                    MoveNoteToCoSpaceConsumer(
                                        this, noteGuid, coSpaceId, coSpaceNotebookId, movedNotes, coSpaceName,
                                        selectedNotes
                                    )
                                )
                        }
                    } else if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        data.getStringExtra("EXTRA_CO_SPACE_NAME")
                        val selectedNotes = HashMap(mSelectedNotes)
                        // A co-space notebook with a target space moves through CoSpaceManager.
                        // Inside a co-space, permissions are checked before any move. Everything
                        // else is a plain notebook move.
                        if (mIsCoSpaceNotebook && !TextUtils.isEmpty(coSpaceId)) {
                            val movedNotes = HashMap<String, String>()
                            // create the shared manager on first use
                            if (CoSpaceManager.getInstance() == null) {
                                synchronized(CoSpaceManager::class.java) {
                                    CoSpaceManager.setInstance(CoSpaceManager())
                                }
                            }
                            val coSpaceManager = CoSpaceManager.getInstance()!!
                            coSpaceManager.moveNotes(
                                coSpaceId, selectedNotes.values.toTypedArray(), coSpaceNotebookId,
                                CoSpaceMoveNotesCallback(this, selectedNotes, movedNotes)
                            )
                        } else if (mIsInCoSpace) {
                            val permittedNotes = HashMap<String, String>()
                            val deniedNotes = HashMap<String, String>()
                            NotePermissionChecker.create(selectedNotes)
                                .start(NotePermissionCallback(this, permittedNotes, deniedNotes, data))
                        } else {
                            moveNotesToNotebook(data, selectedNotes)
                        }
                    } else {
                        LOG.debug("onActivityResult - result OK, but user picked same notebook)", null)
                    }
                    // Action mode ends right after the moves start, without waiting for their
                    // callbacks.
                    finishActionMode(true)
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            7 -> if (resultCode == -1) {
                val notebookGuid = data!!.getStringExtra("EXTRA_NB_GUID")
                val permissions = data.getIntExtra("EXTRA_NB_PERMISSIONS", -1)
                // The default notebook changes only when both a guid and permissions (0 or more)
                // came back. A pick is still treated as not cancelled when these extras are
                // missing.
                if (!TextUtils.isEmpty(notebookGuid) && permissions > -1) {
                    mDefaultNotebookGuid = notebookGuid
                    mDefaultNotebookRestrictions = PermissionUtils.fromPermissions(permissions)
                }
                mNotebookPickCancelled = false
            } else {
                mNotebookPickCancelled = true
            }
            8 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_DUPLICATE_NOTE branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    val notebookGuid = data.getStringExtra("EXTRA_NB_GUID")
                    val isLinkedNotebook = data.getBooleanExtra("EXTRA_IS_LINKED_NB", false)
                    // Write permission is checked only for linked target notebooks.
                    if (isLinkedNotebook &&
                        !PermissionUtils.hasWritePermission(
                            NotebookLookup.fetchRestrictions(account, notebookGuid).get() as NotebookRestrictions
                        )
                    ) {
                        LOG.error("duplicateNotesAfterPickingNotebook - no write permission to target notebook; aborting", null)
                        ToastUtils.show(R.string.no_write_permission_notebook)
                    } else {
                        // Missing co-space extras pass null to the duplicate task.
                        val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                        val coSpaceNotebookId = data.getStringExtra("EXTRA_CO_SPACE_NOTEBOOK_ID")
                        DuplicateNotesAsyncTask(
                            this, account, getSelectedNoteGuids(), mIsLinked, notebookGuid,
                            isLinkedNotebook, coSpaceId, coSpaceNotebookId
                        ).executeMultiNoteTask()
                    }
                    // As with moving, action mode ends without waiting for the duplicate task.
                    finishActionMode(true)
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            9 -> if (data != null && data.hasExtra("SELECT_INDEX_EXTRA")) {
                // Indexes 0 to 4 select a sort order. Any other index leaves the order unchanged.
                when (data.getIntExtra("SELECT_INDEX_EXTRA", 0)) {
                    0 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91)
                    1 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_DATE_CREATED_91)
                    2 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_TITLE_AZ)
                    3 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_NOTEBOOK_AZ)
                    4 -> changeSortOrder(NoteHelper.ReminderSortOrder.BY_NOTE_SIZE)
                }
            }
            10 -> {
                mReminderSkittlePending = false
                // A pending reminder tutorial step is completed whatever the result. The dialog
                // appears only when there is no step and the result is OK.
                val reminderStep = mTutorialSteps.get(TutorialManager.TutorialStepType.SKITTLE_CLICK_REMINDER)
                if (reminderStep != null) {
                    reminderStep.complete()
                } else if (resultCode == -1) {
                    betterShowDialog(2130)
                }
            }
            11 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_BEGIN_SHARE branch with resultCode = " + resultCode, null)
                if (resultCode == -1) {
                    finishActionMode(true)
                }
            }
            12 -> {
                LOG.debug("onActivityResult - REQUEST_CODE_CHOOSE_WORKSPACE branch with resultCode = " + resultCode, null)
                if (resultCode == -1 && data != null) {
                    if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                        // Removing a notebook from its workspace (empty guid) is refused with a
                        // dialog when the linked notebook count is already at or above the limit.
                        // Here a missing EXTRA_IS_LINKED_NB counts as linked, unlike the duplicate
                        // branch.
                        if (StringUtils2.isNullOrEmpty(data.getStringExtra("EXTRA_WORK_SPACE_GUID")) &&
                            data.getBooleanExtra("EXTRA_IS_LINKED_NB", true) &&
                            account.getStats().getLinkedNotebookCount() >= account.getInfo().getLinkedNotebookLimit()
                        ) {
                            LOG.debug("onActivityResult - result OK, exceeds number of allowed linked notebooks)", null)
                            betterShowDialog(2136)
                        } else {
                            val workspaceGuid = data.getStringExtra("EXTRA_WORK_SPACE_GUID")
                            val workspaceName = data.getStringExtra("EXTRA_WORK_SPACE_NAME")
                            val notebookInfo = getNotebookInfo()
                            // The save is queued to EvernoteService, so the snackbar below appears
                            // before the change is stored.
                            val intent = Intent("com.obnevio.action.SAVE_NOTEBOOK")
                            AppGlobals.accountManager().putAccountInfo(intent, account)
                            intent.putExtra("guid", notebookInfo.guid)
                            intent.putExtra("name", notebookInfo.name)
                            intent.putExtra(
                                "workspace",
                                if (StringUtils2.isNullOrEmpty(workspaceGuid)) null else workspaceGuid
                            )
                            intent.putExtra("stack", notebookInfo.stack)
                            intent.putExtra("is_linked", notebookInfo.isLinked)
                            intent.putExtra("is_business", notebookInfo.isBusiness)
                            EvernoteService.enqueue(intent)
                            // An empty workspace guid means removal from a workspace. Any other
                            // value is a move into one.
                            val message = if (StringUtils2.isNullOrEmpty(workspaceGuid)) {
                                getString(R.string.notebook_removed_from, workspaceName)
                            } else {
                                getString(R.string.notebook_moved_to, workspaceName)
                            }
                            SnackbarUtils.show(mRootView, message, null, null, 0)
                        }
                    } else {
                        LOG.debug("onActivityResult - result OK, but user picked same space)", null)
                    }
                } else {
                    LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
                }
            }
            13 -> if (resultCode == -1 && data != null) {
                if (data.getBooleanExtra("EXTRA_DID_CHANGE", true)) {
                    val coSpaceId = data.getStringExtra("EXTRA_CO_SPACE_ID")
                    val coSpaceName = data.getStringExtra("EXTRA_CO_SPACE_NAME")
                    LOG.info(
                        "coop_space: \u5c06guid\u4e3a(" + getNotebookInfo().guid +
                            ")\u7684\u7b14\u8bb0\u79fb\u5165\u5230id : (" + coSpaceId +
                            ") \u540d\u79f0 : (" + coSpaceName + ")\u7684\u7a7a\u95f4",
                        null
                    )
                    // create the shared manager on first use
                    if (CoSpaceManager.getInstance() == null) {
                        synchronized(CoSpaceManager::class.java) {
                            CoSpaceManager.setInstance(CoSpaceManager())
                        }
                    }
                    val coSpaceManager = CoSpaceManager.getInstance()!!
                    coSpaceManager.moveNotebook(coSpaceId, getNotebookInfo().name, getNotebookInfo().guid, object : SimpleCallback {
                        override fun onSuccess() {
                            NoteListFragment.LOG.info("coop_space: \u7a7a\u95f4\u5916\u7b14\u8bb0\u672c\u79fb\u5165\u7a7a\u95f4\u6210\u529f", null)
                            EventTracker2.trackEvent("SPACE", "Move_Notebook", "move_in_success", null)
                            ToastUtils.show(R.string.move_notebook_successfully)
                            // On success MainActivity clears the space selection and posts a home
                            // intent over RxBus, while other hosts finish. The sync request runs
                            // even when the fragment has no activity.
                            val fragment = this@NoteListFragment
                            val activity = fragment.mActivity
                            if (activity != null) {
                                if (activity is MainActivity) {
                                    SpaceSelection.update("")
                                    val bean = HomeRxBusBean()
                                    bean.setIntent(PhoneNoteActivityResolver.createHomeIntent(this@NoteListFragment.context))
                                    RxBus.getInstance().post(bean)
                                } else {
                                    fragment.finishActivity()
                                }
                            }
                            this@NoteListFragment.context
                            SyncService.requestSync("update notebooks")
                        }

                        override fun onFailure(error: ServiceError) {
                            NoteListFragment.LOG.info(
                                "coop_space: \u7a7a\u95f4\u5916\u7b14\u8bb0\u672c\u79fb\u5165\u7a7a\u95f4\u5931\u8d25 " + error.message,
                                null
                            )
                            // The toast is shown only for error codes that ErrorCodes does not
                            // report as handled.
                            if (!ErrorCodes.isHandled(error.getCode())) {
                                ToastUtils.show(R.string.failed_to_move_notebook)
                            }
                        }
                    })
                } else {
                    LOG.debug("onActivityResult - result OK, but user picked same space)", null)
                }
            } else {
                LOG.debug("onActivityResult - result is not OK or data is null (e.g. user cancel or some internal error)", null)
            }
            else -> {
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

}
