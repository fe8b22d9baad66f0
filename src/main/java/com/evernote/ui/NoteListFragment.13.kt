package com.evernote.ui

import android.content.BroadcastReceiver
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.RelativeLayout
import com.evernote.Evernote
import com.evernote.PreferenceUtil
import com.evernote.android.state.StateSaver
import com.evernote.asynctask.ProgressAsyncTask
import com.evernote.client.EvernoteService
import com.evernote.client.ServiceSession
import com.evernote.client.SyncConnection
import com.evernote.client.gtm.tests.GtmTest
import com.evernote.client.tracker.EventTracker2
import com.evernote.help.DebouncedWorker
import com.evernote.help.TutorialStep
import com.evernote.messages.MessageManager
import com.evernote.service.notestore.NoteStoreClient
import com.evernote.shared.base.android.di.ComponentInjector
import com.evernote.shared.base.core.logging.Logger2
import com.evernote.shared.engine.sync.conflict.ConflictListener
import com.evernote.ui.avatar.AvatarViewer
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.helper.NoteHelper
import com.evernote.ui.helper.ReminderDisplayOptions
import com.evernote.ui.helper.ReminderFilter
import com.evernote.ui.helper.TagEntityHelper
import com.evernote.ui.helper.ViewOptionsHelper
import com.evernote.ui.notebook.NotebookActionHelper
import com.evernote.ui.search.SearchHandler
import com.evernote.ui.skittles.SkittleHost
import com.evernote.ui.skittles.SkittleTutorialPrompt
import com.evernote.ui.skittles.ToolbarController
import com.evernote.util.DeviceUtil
import com.evernote.util.EventUtil
import com.evernote.util.ToastUtils
import com.obnevio.discoveryinxiang.event.DiscoveryEventHub
import com.obnevio.rxbus.RxBus
import com.obnevio.verse.R
import helper.android.display.DensityUtils
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap

open class NoteListFragment :
    EvernoteFragment(),
    TagEntityHelper.Listener, EventUtil.Listener,
    MessageManager.Callback,
    TutorialStep.HelpCallback,
    SearchHandler,
    PullToRefreshSupport,
    ViewOptionsHelper.ViewOptionsCallback, ProgressAsyncTask.TaskResultListener,
    ActionBarInterface,
    DiscoveryEventHub.Listener {
    internal var gtmTest: GtmTest? = null

    protected var helpTask: DebouncedWorker<Void>? = null

    private var notebook: NotebookActionHelper? = null

    protected var isPullToRefreshEnabled: Boolean = true

    protected var isLinked: Boolean = false

    protected var dragHelper: ReminderDisplayOptions? = null

    protected var reminderLabel: String? = null

    protected var notebookFilterName: String? = null

    protected var isEmpty: Boolean = false

    protected var currentQuery: String? = null

    private var cachedKey: String? = null

    protected var isEmptyResult: Boolean = false

    protected var businessNoteSetup = false

    protected var isBusiness: Boolean = false

    @Volatile
    protected var askedToSetDefaultBizNb: Boolean = false

    protected var skittleHelper: ToolbarController? = null

    protected var skittleAdapter: SkittleHost? = null

    protected var noteListHelper: NoteHelper? = null

    protected var pendingIntent: Intent? = null

    protected var isMultiSelect: Boolean = false

    protected var originalNotebookGuid: String? = null

    protected var notebookName: String? = null

    protected var currentNotebook: String? = null

    protected var skittlePrompt: SkittleTutorialPrompt? = null

    protected var filterHelper: ReminderFilter? = null

    private var syncReceiver: BroadcastReceiver? = null

    private var broadcastReceiver: BroadcastReceiver? = null

    private var pendingRunnable: Runnable? = null

    protected var emptyContainer: RelativeLayout? = null

    /**
     * Concurrent because helpTask's doWork replaces entries here, while UI updates are handed off
     * through handler.
     */
    protected var avatarCache: MutableMap<String, HashMap<Int, AvatarViewer>> = ConcurrentHashMap()

    protected var isRefreshRequested: Boolean = false

    protected var adapter: NoteListAdapter? = null

    protected var isCreateShortcut: Boolean = false

    protected var hideHeader: Boolean = false

    protected var contextMenuEnabled: Boolean = true

    protected var selectedPosition: Int = 0

    protected var scrollPosition: Int = 0

    /**
     * A value of -1 marks that no note position is selected.
     */
    protected var selectedPosition2: Int = -1

    protected var sortOrder: NoteHelper.ReminderSortOrder = NoteHelper.ReminderSortOrder.load(
        "NoteListFragment",
        NoteHelper.ReminderSortOrder.BY_DATE_UPDATED_91
    )

    override fun onConfigurationChanged(configuration: Configuration) {
        super.onConfigurationChanged(configuration)
        // The action mode is rebuilt only on large screens with multi-window support, and only
        // while it is running.
        if (DensityUtils.isLargeScreen(this.mActivity) && DeviceUtil.isMultiWindowSupported() && isActionModeStarted()) {
            refreshActionMode()
        }
        // The toolbar controller is not told about the change during multi-select.
        if (this.skittleHelper != null && !isMultiSelectActive()) {
            this.skittleHelper!!.onConfigurationChanged(configuration)
        }
        // The offline notice needs both the empty container and the activity. The empty image is
        // updated unconditionally.
        if (this.emptyContainer != null &&
            this.mActivity != null
        ) {
            updateOfflineNotice()
        }
        updateEmptyImage()
    }

    override fun onContextItemSelected(menuItem: MenuItem): Boolean {
        try {
            // Maps the menu row to a data position. Any failure here, such as a missing or
            // non-adapter menuInfo, still reports the event as handled.
            val itemId = toDataPosition((menuItem.menuInfo as AdapterView.AdapterContextMenuInfo).position)
            if (itemId != -1) {
                this.selectedPosition2 = this.adapter!!.getNotePosition(itemId)
            }
        } catch (e: Exception) {
            return true
        }

        // A negative position means no note is under the menu, so the item is consumed without
        // acting.
        if (this.selectedPosition2 < 0) {
            return true
        }

        when (menuItem.itemId) {
            R.id.clear_reminder -> {
                EventTracker2.trackEvent("reminder", "reminder_action", "clear_reminder", 0L)
                val noteGuid = this.noteListHelper!!.getNoteGuid(this.selectedPosition2)
                // A linked notebook GUID is passed only for linked lists; otherwise null.
                removeReminder(
                    noteGuid,
                    if (this.isLinked) this.noteListHelper!!.getLinkedNotebookGuid(this.selectedPosition2) else null,
                    false,
                    R.string.reminder_removed
                )
                return true
            }

            R.id.create_task -> {
                EventTracker2.trackEvent("internal_android_context", "NoteListFragment", "createTask", 0L)
                try {
                    val str = if (this.isLinked)
                        this.noteListHelper!!.getLinkedNotebookGuid(
                            this.selectedPosition2
                        )
                    else
                        null
                    val intent =
                        DisplayUtils.createTaskIntent(this.account, this.noteListHelper, this.selectedPosition2, str)
                    // Launched with request code 2. A failure to resolve an activity is reported
                    // with a toast instead of crashing.
                    mActivity.handleFragmentAction(
                        this,
                        intent,
                        2,
                        null
                    )
                } catch (e: Exception) {
                    ToastUtils.show(R.string.no_activity_found, 0, 0)
                }

                return true
            }

            R.id.goto_source -> {
                EventTracker2.trackEvent("internal_android_context", "NoteListFragment", "goToSource", 0L)
                try {
                    var str = this.noteListHelper!!.getSourceUrl(this.selectedPosition2)
                    if (!str.startsWith("http")) {
                        str = "http://$str"
                    }
                    val startActivityIntent = Intent("android.intent.action.VIEW").setData(
                        Uri.parse(str)
                    )
                    mActivity.startActivity(startActivityIntent)
                } catch (e2: Exception) {
                    LOG.error("Got to source error:=$e2", e2)
                }

                return true
            }

            else -> return super.onContextItemSelected(menuItem)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        // Injection runs before super.onCreate, so injected members are already set for the
        // superclass and for the rest of this method.
        ComponentInjector.getComponent(this, NoteListFragmentComponent::class.java).inject(this)
        super.onCreate(bundle)
        RxBus.getInstance().register(this)
        StateSaver.restoreInstanceState(this, bundle)
        if (this.mActivity is SkittleHost) {
            this.skittleAdapter = this.mActivity as SkittleHost
        }
        // The reminder sort order is loaded under its own key, so it is stored apart from the main
        // list order loaded under "NoteListFragment".
        this.dragHelper = ReminderDisplayOptions(
            NoteHelper.ReminderSortOrder.load(
                "NoteListFragmentREMINDER",
                NoteHelper.ReminderSortOrder.BY_REMINDER_NOTEBOOK
            ), false, false
        )
        this.notebook = NotebookActionHelper(this, getAccount())
        this.filterHelper = null
        val intent = this.mActivity.intent
        val extras = intent!!.extras
        if (intent.hasExtra("NOTE_STOREURL")) {
            this.cachedKey = intent.getStringExtra("NOTE_STOREURL")
        }
        this.notebookName = intent.getStringExtra("NAME")
        // Runs every 30 seconds. The finally block below always calls schedule(null), so polling
        // continues after a failed run as well as after a successful one.
        this.helpTask = object : DebouncedWorker<Void>(30000L, true) {
            override fun doWork(v: Void?) {
                var notesToProcess: List<String>?
                val noteHelper = this@NoteListFragment.noteListHelper
                if (noteHelper == null) {
                    notesToProcess = null
                } else {
                    // Worked example: scrollPosition 3 and 5 notes collect indexes 3, 4, 2, 1, 0.
                    // A restored scrollPosition of -1 collects forward from 0 only.
                    var fetchNotes = this@NoteListFragment.scrollPosition
                    val collected = ArrayList<String>()
                    notesToProcess = collected
                    val noteGUIDs = intArrayOf(-1, -1)
                    val size = noteHelper.count
                    // Collects up to 50 note GUIDs around the list position, alternating before and after it
                    if (size > 0) {
                        var next = fetchNotes + 1
                        var added = 0
                        // The inner break at 50 leaves only the for loop. The added < 50 check
                        // here is what ends the walk, so at most 50 GUIDs are collected.
                        while ((fetchNotes >= 0 || next < size) && added < 50) {
                            noteGUIDs[0] = if (fetchNotes >= 0) fetchNotes else -1
                            noteGUIDs[1] = if (next < size) next else -1
                            for (loc in noteGUIDs) {
                                if (loc != -1) {
                                    val noteGuid = noteHelper.getNoteGuid(loc)
                                    collected.add(noteGuid)
                                    if (++added >= 50) {
                                        break
                                    }
                                }
                            }
                            fetchNotes--
                            next++
                        }
                    }
                    // Shared-note filtering applies only to non-linked lists. For linked lists
                    // every collected GUID is queried, and an empty list skips the query.
                    if (!this@NoteListFragment.isLinked && !collected.isEmpty()) {
                        notesToProcess =
                                this@NoteListFragment.account.notes().filterSharedNotes(collected)
                    }
                }
                var syncConnection: SyncConnection? = null
                try {
                    if (notesToProcess != null) {
                        if (!notesToProcess.isEmpty()) {
                            if (this@NoteListFragment.account.accountInfo() != null) {
                                val context = Evernote.getAppContext()
                                val personalSession =
                                    EvernoteService.getAccountSession(
                                        context,
                                        this@NoteListFragment.account.accountInfo()
                                    )
                                var session: ServiceSession = personalSession
                                // Business lists query viewers through the business session
                                // derived from the personal one, not the personal session itself.
                                if (this@NoteListFragment.isBusiness) {
                                    session = personalSession.getBusinessSession(context)
                                }
                                syncConnection = session.getSyncConnection()
                                val refreshedAvatarViewers =
                                    (syncConnection!!.client() as NoteStoreClient).getNoteViewers(
                                        session.getAuthenticationToken(),
                                        notesToProcess
                                    )
                                // Every requested GUID is evicted first. Notes missing from the
                                // server reply, or whose avatar map comes back null, therefore
                                // keep no stale viewers.
                                for (guid in notesToProcess) {
                                    this@NoteListFragment.avatarCache.remove(guid)
                                }
                                for ((noteguid, viewers) in refreshedAvatarViewers) {
                                    val tmp = ConflictListener.toAvatarMap(viewers, this@NoteListFragment.account)
                                    if (tmp != null)
                                        this@NoteListFragment.avatarCache[noteguid] = tmp
                                }
                            }
                        }
                    }
                    // Posted even when nothing was queried (no helper, empty list or no account
                    // info), so the UI refresh always follows a successful run. An exception skips
                    // it.
                    handler.post(AvatarsRefreshedRunnable(this))
                } catch (e: Exception) {
                    DebouncedWorker.LOG.error("Polling has failed, attempting reschedule", e)
                } finally {
                    // Closed in finally so the connection is released whether getNoteViewers
                    // succeeds or throws.
                    syncConnection?.close()
                    this.schedule(null)
                }
            }
        }
        var canonicalizeBidi = false
        // Cleanup happens only on a fresh start from a notification. It clears the stored upload
        // count and inbox lines.
        if (bundle == null && extras != null && extras.containsKey("notification_id")) {
            extras.remove("notification_id")
            val sharedPreferences = PreferenceUtil.getPreferences(this.mActivity.applicationContext)
            val edit = sharedPreferences.edit()
            if (sharedPreferences.contains("upload_count")) {
                edit.remove("upload_count")
                canonicalizeBidi = true
            }
            if (sharedPreferences.contains("notification_inbox_lines")) {
                edit.remove("notification_inbox_lines")
                canonicalizeBidi = true
            }
            // Preferences are written only if at least one key was actually removed.
            if (canonicalizeBidi) {
                edit.apply()
            }
        } else if (bundle != null && !bundle.isEmpty()) {
            this.isEmpty = bundle.getBoolean("SI_IS_EMPTY", this.isEmpty)
            this.askedToSetDefaultBizNb =
                    bundle.getBoolean("SI_ASKED_TO_SET_DEFAULT_BIZ_NB")
            this.businessNoteSetup =
                    bundle.getBoolean("SI_DISABLE_DEFAULT_BIZ_NB_PROMPT")
            this.hideHeader = bundle.getBoolean("SI_HIDE_HEADER")
            this.isPullToRefreshEnabled = bundle.getBoolean("SI_SHOW_GROUP_HEADERS", true)
            this.isEmptyResult = bundle.getBoolean("SI_SHOW_SELECTION", false)
            this.savedIntent = bundle.getParcelable("SI_INTENT")
            // The class loader is set so the restored intent's extras can unparcel this app's
            // classes.
            if (this.savedIntent != null) {
                val classLoader = javaClass.classLoader
                this.savedIntent!!.setExtrasClassLoader(classLoader)
            }
            this.selectedPosition = bundle.getInt("SI_SELECTED_POSITION", 0)
            this.currentQuery = bundle.getString("SI_SELECTED_GUID")
            this.contextMenuEnabled = bundle.getBoolean("SI_CONTEXT_MENU_ENABLED", true)
            this.scrollPosition = bundle.getInt("SI_LIST_POS", -1)
            this.reminderLabel = bundle.getString("SI_REMINDER_NOTE_GUID")
            this.notebookFilterName = bundle.getString("SI_REMINDER_NB_GUID")
        }
        // The business flag is recomputed only on a fresh start. After a restore, the saved flags
        // read above stay in effect.
        if (bundle == null) {
            updateBusinessFlag()
        }
        if (mActivity != null) {
            val filter = IntentFilter("com.obnevio.action.ACTION_SERVICE_LEVEL_CHANGED")
            this.syncReceiver = ServiceLevelChangedReceiver(this)
            mActivity.registerReceiver(this.syncReceiver, filter)
        }
        if (mActivity != null) {
            val filter2 =
                IntentFilter("com.obnevio.action.NOTEBOOK_RENAMED")
            this.broadcastReceiver = NotebookRenamedReceiver(this)
            mActivity.registerReceiver(this.broadcastReceiver, filter2)
        }
        DiscoveryEventHub().register(this)
    }

    override fun onCreateContextMenu(
        contextMenu: ContextMenu?,
        receiver: View?,
        contextMenuInfo: ContextMenu.ContextMenuInfo?
    ) {
        var hasStartedMultiSelectModeBecauseOfReminder = false

        // Each guard below aborts without building a menu or starting multi-select.
        if (isCreateShortcut) {
            LOG.warn("onCreateContextMenu - mbIsCreateShortcut is true; aborting", null)
        } else if (mActivity == null) {
            LOG.warn("onCreateContextMenu - mActivity is null; aborting", null)
        } else if (!account.isValid()) {
            LOG.warn("onCreateContextMenu - invalid account; aborting", null)
        } else if (isRefreshRequested) {
            LOG.warn("onCreateContextMenu - mDoNotAllowMultiSelect is true; aborting", null)
        } else if (isActionModeStarted()) {
            LOG.warn("onCreateContextMenu - action mode is already started; aborting", null)
        } else {
            // Cleared first so an aborted long press leaves no stale note position.
            this.selectedPosition2 = -1
            val adapterContextMenuInfo = if (contextMenuInfo is AdapterView.AdapterContextMenuInfo) {
                contextMenuInfo
            } else {
                LOG.error(
                    "onCreateContextMenu - something is wrong with the context menu info that was passed " +
                            "menuInfo ="
                            + contextMenuInfo, null
                )
                return
            }
            // A value of -1 means the pressed row has no data position.
            val dataSelection = toDataPosition(adapterContextMenuInfo.position)
            if (dataSelection == -1) {
                LOG.warn("onCreateContextMenu - position is -1; aborting", null)
            } else {
                val sectionType = adapter!!.getSectionType(dataSelection)
                val isReminderGroup = adapter!!.isReminderGroup(sectionType)
                if (isReminderGroup) {
                    // Reminder action mode starts only when reminders are sorted by date sections.
                    val isReminderSortActive =
                        this.dragHelper!!.sortOrder == NoteHelper.ReminderSortOrder.BY_REMINDER_DATE_SECTIONS
                    if (isReminderSortActive) {
                        startReminderActionMode()
                    }

                    if (adapter != null) {
                        adapter!!.setSelectedReminders(HashSet(listOf(this.noteListHelper!!.getNoteGuid(this.selectedPosition2))))
                        getItemCount()
                    }

                    LOG.debug("onCreateContextMenu - isReminderGroup branch; returning", null)
                } else {
                    // For non-reminder rows, the note position is resolved before selection and
                    // multi-select start.
                    this.selectedPosition2 = adapter!!.getNotePosition(dataSelection)
                    if (this.selectedPosition2 < 0) {
                        LOG.warn("onCreateContextMenu - mLastLongPressPosition is negative; aborting", null)
                    } else {
                        if (adapter != null) {
                            adapter!!.setSelectedNotes(HashSet(listOf(this.noteListHelper!!.getNoteGuid(this.selectedPosition2))))
                            getItemCount()
                        }

                        LOG.debug("onCreateContextMenu - starting multi-select note mode", null)
                        startMultiSelectActionMode(isMultiSelectAllowed(), hasStartedMultiSelectModeBecauseOfReminder)
                        toggleMultiSelectPosition(this.selectedPosition2, receiver)
                    }
                }
            }
        }
    }

    interface PositionResolver {

        fun findPosition(noteHelper: NoteHelper, position: Int, str: String): Int
    }

    companion object {

        protected val LOG = Logger2.getLogger(NoteListFragment::class.java)
    }
}
