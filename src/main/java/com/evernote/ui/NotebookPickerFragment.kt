/*
 * Lets the user pick where notes or a notebook should go (a notebook, a workspace or a co-space)
 * and hands the choice back to the hosting activity as a result intent. Launch-intent extras read
 * in onCreateView set the mode, and onStart wires filterSubject into an Rx chain that builds the
 * list on an io thread and shows it through NotebookPickerAdapter on the main thread. Search text
 * changes, reloadData and the notebook-updated broadcast all push into that subject.
 * onActionClicked maps the adapter's selected guid back to an item and ends through
 * finishWithNotebook, finishWithWorkspace or finishWithCoSpace. startMove can first run
 * MoveNotebookRunnable, which reports back through onUploadRequestClosed.
 */
package com.evernote.ui

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.WorkerThread
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.Evernote
import com.evernote.android.plurals.PluralFormatter
import com.evernote.android.plurals.PluralFormatterProvider
import com.evernote.android.room.entity.types.SyncMode
import com.evernote.android.state.State
import com.evernote.android.state.StateSaver
import com.evernote.client.WorkspacePermissions
import com.evernote.client.tracker.EventTracker2
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.listing.WorkspaceNotebook
import com.evernote.model.business.WorkspaceEntry
import com.evernote.shared.base.app.component.ComponentInjector
import logging.Logger
import com.evernote.shared.lifecycle.LifecycleTransformers
import com.evernote.shared.restrictions.SpaceRestrictions
import com.evernote.ui.cooperation.SpaceRole
import com.evernote.ui.helper.ENAlertDialogBuilder
import com.evernote.ui.helper.upload.UploadRequestListener
import com.evernote.ui.helper.upload.UploadRequestResult
import com.evernote.ui.notebook.NotebookListModel
import com.evernote.ui.pinlock.PinLockActivity
import com.obnevio.login.AppGlobals
import com.evernote.util.CollectionUtil
import account.KeyboardUtils
import com.evernote.util.NoteGuidResolver
import com.evernote.util.StringUtils2
import com.evernote.util.UiThreadUtil
import com.obnevio.verse.R
import ext.cospace.data.entity.CoSpaceInfo
import ext.cospace.data.entity.CoSpaceNotebookInfo
import ext.cospace.data.query.CoSpaceMemberQueries
import ext.cospace.data.query.CoSpaceNotebookQueries
import ext.cospace.data.query.CoSpaceQueries
import io.reactivex.subjects.PublishSubject
import com.evernote.client.SyncService
import java.util.ArrayList
import java.util.Collections
import java.util.HashSet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Open, so subclasses can override defaultTitle, queryNotebooks, onActionClicked and
 * finishWithNotebook. It implements UploadRequestListener so MoveNotebookRunnable can report back
 * through onUploadRequestClosed once its wait ends.
 */
open class NotebookPickerFragment : EvernoteFragment(), UploadRequestListener {
    /**
     * Saved by StateSaver in onSaveInstanceState and restored in onCreate. It is written by
     * onQueryTextChange on the main thread and read both by the io-thread list builder and by the
     * main-thread empty-search check.
     */
    @State
    protected var mFilterText: String? = null
    
    /**
     * Labelled "move" when notes or a notebook are being moved and "choose" otherwise.
     * NotebookPickerClickHandler shows it while the adapter holds a selection, and an empty search
     * result hides it.
     */
    protected var actionButton: TextView? = null
    /**
     * Created on the first delivered list; every later list goes through updateData instead. Its
     * selectedGuid is what onActionClicked resolves.
     */
    protected var adapter: NotebookPickerAdapter? = null
    /**
     * When true, canMoveToNotebook skips the restriction and sync-mode test for non-personal
     * notebooks.
     */
    protected var allowReadOnlySelect: Boolean = false
    protected var canCreateNotebook = true
    protected var changeAccountButton: TextView? = null
    protected var changeAccountView: View? = null
    /**
     * Set in onCreate and used by the io-thread builder to read header strings.
     */
    protected lateinit var appContext: Context
    protected var emptyView: View? = null
    protected var filterEmptyStub: ViewStub? = null
    protected var filterEmptyView: View? = null
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment. onUploadRequestClosed uses it to leave the worker thread before finishing.
     */
    protected val handler = Handler()
    /**
     * Derived in onCreateView as notesMoveCount > 0; it picks the "move" title and label and turns
     * on the add-notes check in canMoveToNotebook.
     */
    protected var isMovingNotes: Boolean = false
    protected var items: List<ExpandableNotebookItem>? = null
    protected var layoutManager: androidx.recyclerview.widget.RecyclerView.LayoutManager? = null
    /**
     * Cleared after every delivered list and after every failed build.
     */
    protected var loading: AtomicBoolean = AtomicBoolean(false)
    protected var notesMoveCount: Int = 0
    /**
     * When set, canMoveToNotebook rejects non-personal notebooks unless a restriction bit is
     * clear, and queryNotebooks takes the business-only queries.
     */
    protected var pickDefaultBizNotebook: Boolean = false
    protected var progressBar: ProgressBar? = null
    protected var recyclerView: RecyclerView? = null
    protected var rootLayout: ViewGroup? = null
    protected var searchView: SearchView? = null
    @JvmField protected var titleText: String? = null
    /**
     * The default here is replaced in onCreateView by the launch extra, whose own default is
     * false.
     */
    protected var waitUploadSelected: Boolean = true
    /**
     * Upper bound in milliseconds that MoveNotebookRunnable waits for the sync; the launch extra
     * defaults to 3000.
     */
    protected var maxUploadWaitMs: Long = 3000L
    protected var accountSwitchEnabled: Boolean = false
    
    /**
     * True while the search action view is expanded. queryNotebooks and createCoSpaceGroup switch
     * from plain listing to name search on it.
     */
    @State
    protected var mFilteringMode: Boolean = false
    
    /**
     * Flipped by toggleAccountView. While true, the title shows the account name and the back key
     * switches back instead of leaving.
     */
    @State
    protected var mAccountViewSwitched: Boolean = false
    
    /**
     * Created once in onStart. Each onNext(true) asks for a rebuild, and the 300 ms debounce
     * collapses bursts into one. reloadData dereferences it with !!, so it must not run before
     * onStart.
     */
    protected var filterSubject: PublishSubject<Boolean>? = null
    
    private lateinit var plurals: PluralFormatter
    
    private var excludeJoinedNb: Boolean = false
    private var isMoveNotebook: Boolean = false
    /**
     * Read from EXTRA_SELECTED_WORKSPACE when moving a notebook and from EXTRA_SELECTED_NB_GUID
     * otherwise. It preselects the adapter row, expands the matching workspace and decides
     * EXTRA_DID_CHANGE.
     */
    private var selectedGuid: String? = null
    private var forceItemSelection: Boolean = false
    /**
     * Restriction bits of the source. Moving notes needs canAddNotes on it, and the 0x800000 bit
     * gates both the remove-from-space footer and the enabled state of workspaces in notebook-move
     * mode.
     */
    private var selectedRestrictions: Int = 0
    /**
     * Position in groups of the first plain notebook whose local or remote guid equals
     * selectedGuid, found only when forceItemSelection is set; -1 means none.
     */
    private var selectedIndex = -1
    /**
     * Set to groups.size right after the selected workspace's group is added. When not -1 it is
     * scrolled to in preference to selectedIndex.
     */
    private var selectedIndex2 = -1
    private var initialNotebookGuid: String? = null
    private var spaceDisabled: Boolean = false
    private var showCoSpace: Boolean = false
    private var showCoSpaceOnly: Boolean = false
    private var onlyShowCurrentCoSpace: Boolean = false
    private var currentCoSpaceId: String? = null
    private var showManagerSpace: Boolean = false
    
    /**
     * Registered in onCreateView and unregistered in onDestroy; every notebook-updated broadcast
     * triggers reloadData.
     */
    private val notebooksUpdatedReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            LOGGER.debug("mNotebooksUpdatedOnSyncReceiver/onReceive - called", null)
            reloadData()
        }
    }
    
    /**
     * Returns whether a notebook row is enabled. Three checks run in order: the default-business
     * rule, the add-notes rule when moving notes, and the write-access rule for non-personal
     * notebooks. Example: isLinked=false makes the notebook personal, so only the second check can
     * reject it. With isLinked=true, syncMode=null and allowReadOnlySelect=false, it throws;
     * inside the list builder that fails the whole build.
     */
    @Throws(Exception::class)
    private fun canMoveToNotebook(isLinked: Boolean?, syncMode: SyncMode?, restrictions: Int?): Boolean {
        // Only an explicit false counts as personal; a null isLinked is treated as non-personal.
        val isPersonal = isLinked != null && !isLinked
        // used when no restrictions are given
        val restrictionValue = restrictions ?: 16776703
        // For a non-personal notebook, the bit tested depends on the account: 1 for a restricted
        // account, 0x800 otherwise. The notebook is rejected when that bit is set.
        if (pickDefaultBizNotebook && !(isPersonal || if (account.isRestricted) (restrictionValue and 1) == 0 else (restrictionValue and 0x800) == 0)) {
            return false
        }
        // Both the source (selectedRestrictions) and the target must allow adding notes; either
        // failing disables the row.
        if (isMovingNotes && (!SpaceRestrictions.canAddNotes(selectedRestrictions) || !SpaceRestrictions.canAddNotes(restrictionValue))) {
            return false
        }
        LOGGER.debug("canNoteBeMovedToNotebook(): syncMode:$syncMode notebookRestrictions:$restrictions", null)
        // Read-only selection allowed, or a personal notebook, skips this block and is accepted.
        if (!allowReadOnlySelect && !isPersonal) {
            if (syncMode == null) {
                throw Exception("Sync mode is null")
            }
            // Only ALL or META sync modes qualify, and the restrictions must still allow adding
            // notes.
            return SpaceRestrictions.canAddNotes(restrictionValue) && (syncMode == SyncMode.ALL || syncMode == SyncMode.META)
        }
        return true
    }
    
    /**
     * Needs both the launch flag and an account manager that holds both accounts.
     */
    private fun canSwitchAccount(): Boolean {
        return accountSwitchEnabled && AppGlobals.accountManager().hasBothAccounts()
    }
    
    /**
     * Does nothing before onCreateView has found the view. When a current co-space id is set and
     * the active account is a co-space account, the view stays hidden whatever is requested.
     * Otherwise it shows only when requested and the account view is not already switched.
     */
    protected fun setAccountViewVisible(setVisible: Boolean) {
        if (changeAccountView != null) {
            if (!TextUtils.isEmpty(currentCoSpaceId) && AppGlobals.accountManager().getCurrentAccount().info().isCoSpaceAccount()) {
                changeAccountView?.visibility = View.GONE
            } else {
                changeAccountView?.visibility = if (!mAccountViewSwitched && setVisible) View.VISIBLE else View.GONE
            }
        }
    }
    
    /**
     * The flag is flipped before refreshTitle so the title takes the account name. The activity's
     * account is replaced before reloadData, so the rebuild queries the other account. The action
     * button is hidden because the old selection belongs to the previous list.
     */
    protected fun toggleAccountView() {
        mAccountViewSwitched = !mAccountViewSwitched
        mActivity.setAccount(AppGlobals.accountManager().getOtherAccount(account), false)
        refreshTitle()
        if (actionButton != null && actionButton?.visibility == View.VISIBLE) {
            actionButton?.visibility = View.GONE
        }
        reloadData()
    }
    
    /**
     * Base id handed to the dialog machinery; the two dialogs built below use 5701 and 5702.
     */
    override fun getDialogId(): Int {
        return 5700
    }
    
    override fun getTitle(): String? {
        return titleText
    }
    
    /**
     * 5701 is the create-notebook dialog, whose business and personal flags follow the account
     * type and whose listener picks the new notebook at once. 5702 is a plain notice with a
     * dismiss button. Other ids go to the base class.
     */
    override fun buildDialog(id: Int): Dialog? {
        return when (id) {
            5701 -> {
                val builder = CreateNotebookDialogBuilder(mActivity, account, CreateNotebookDialogBuilder.Source.NOTEBOOK_PICKER_ACTIVITY)
                builder.setBusinessNotebook(account.isBusinessAccount)
                builder.setPersonalNotebook(!account.isBusinessAccount)
                builder.build(NotebookSelectionListener(this))
            }
            5702 -> AlertDialog.Builder(mActivity)
                    .setTitle(R.string.max_notebooks_title)
                    .setMessage(R.string.max_notebooks_msg)
                    .setPositiveButton(R.string.ok, object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface, which: Int) {
                            dialog.dismiss()
                        }
                    }).create()
            else -> super.buildDialog(id)
        }
    }
    
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Asks the root layout to measure again for the new configuration.
        rootLayout?.requestLayout()
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        plurals = ComponentInjector.get(requireContext(), PluralFormatterProvider::class.java).pluralFormatter()
        super.onCreate(savedInstanceState)
        StateSaver.restoreInstanceState(this, savedInstanceState)
        appContext = Evernote.getAppContext()
    }
    
    /**
     * Sets up the search view, its listeners and which menu items remain. invalidateOptionsMenu in
     * the collapse handler runs this again, which reapplies the removals at the end.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        val searchItem = menu.findItem(R.id.action_search)
        searchView = searchItem.actionView as SearchView
        val manager = mActivity.getSystemService(Context.SEARCH_SERVICE) as SearchManager?
        if (manager != null) {
            searchView?.setSearchableInfo(manager.getSearchableInfo(mActivity.componentName))
        }
        // The !! assumes the search action view contains the search_button view.
        val icon: ImageView = searchView!!.findViewById(R.id.search_button)
        icon.setImageResource(R.drawable.ic_back_green)
        // With setIconifiedByDefault(false) the field opens expanded when the action expands.
        searchView?.setIconifiedByDefault(false)
        searchView?.maxWidth = Int.MAX_VALUE
        val newNotebookMenuItem = menu.findItem(R.id.action_new_notebook)
        
        searchItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                // Leaving search restores the new-notebook item unless a notebook is being moved
                // or creation is off. The account view comes back only when switching is enabled
                // and the account has a business account.
                mFilteringMode = false
                if (!isMoveNotebook && canCreateNotebook && newNotebookMenuItem != null) {
                    newNotebookMenuItem.isVisible = true
                }
                setAccountViewVisible(accountSwitchEnabled && account.info().hasBusinessAccount())
                mActivity.invalidateOptionsMenu()
                return true
            }
            
            override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                // Entering search hides the new-notebook item and the account view. The hint
                // mentions notebooks only when notes are being moved.
                mFilteringMode = true
                if (canCreateNotebook && newNotebookMenuItem != null) {
                    newNotebookMenuItem.isVisible = false
                }
                searchView?.queryHint = getString(if (isMovingNotes) R.string.find_a_space_or_nb else R.string.find_a_space)
                setAccountViewVisible(false)
                return true
            }
        })
        searchView?.setOnQueryTextFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View, hasFocus: Boolean) {
                // Losing focus iconifies the field and hides the keyboard.
                if (!hasFocus) {
                    searchView?.isIconified = true
                    KeyboardUtils.hideKeyboard(mActivity, searchView!!)
                }
            }
        })
        searchView?.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Each change stores the text and emits an event. The 300 ms debounce means typing
            // "a", "ab", "abc" within that window gives one rebuild with "abc". The progress bar
            // is hidden so typing shows no spinner.
            override fun onQueryTextChange(newText: String): Boolean {
                mFilterText = newText
                progressBar?.visibility = View.GONE
                filterSubject?.onNext(true)
                return true
            }
            
            // Returning false leaves submit handling to the SearchView.
            override fun onQueryTextSubmit(query: String): Boolean {
                return false
            }
        })
        // The new-notebook item is removed when creation is off, when a notebook is being moved,
        // or, below, when a current co-space id is set.
        if (!canCreateNotebook || isMoveNotebook) {
            menu.removeItem(R.id.action_new_notebook)
        }
        if (!TextUtils.isEmpty(currentCoSpaceId)) {
            menu.removeItem(R.id.action_new_notebook)
        }
    }
    
    /**
     * Reads all launch extras first, because the title, the labels and the later list build depend
     * on them. launchIntent falls back to the activity's intent only when none was set.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (launchIntent == null) {
            launchIntent = mActivity.intent
        }
        
        val intent = launchIntent
        excludeJoinedNb = intent.getBooleanExtra("EXTRA_EXCLUDE_JOINED_NB", false)
        isMoveNotebook = intent.getBooleanExtra("EXTRA_MOVE_NOTEBOOK", false)
        allowReadOnlySelect = intent.getBooleanExtra("EXTRA_ALLOW_SELECT_OF_READ_ONLY", false)
        // The same selectedGuid field holds a workspace guid in notebook-move mode and a notebook
        // guid otherwise.
        selectedGuid = intent.getStringExtra(if (isMoveNotebook) "EXTRA_SELECTED_WORKSPACE" else "EXTRA_SELECTED_NB_GUID")
        forceItemSelection = intent.getBooleanExtra("EXTRA_FORCE_ITEM_SELECTION", false)
        selectedRestrictions = intent.getIntExtra("EXTRA_SELECTED_NB_RESTRICTIONS", 0)
        accountSwitchEnabled = intent.getBooleanExtra("EXTRA_SWITCH_ACCOUNT_ENABLED", true)
        waitUploadSelected = intent.getBooleanExtra("EXTRA_WAIT_UPLOAD_SELECTED_NOTEBOOK", false)
        maxUploadWaitMs = intent.getIntExtra("EXTRA_MAX_UPLOAD_WAIT_MS", 3000).toLong()
        canCreateNotebook = intent.getBooleanExtra("EXTRA_CAN_CREATE_NOTEBOOK", true)
        pickDefaultBizNotebook = intent.getBooleanExtra("EXTRA_PICK_DEFAULT_BIZ_NB", false)
        notesMoveCount = intent.getIntExtra("EXTRA_NOTES_MOVE_COUNT", 0)
        initialNotebookGuid = intent.getStringExtra("notebookGuid")
        spaceDisabled = intent.getBooleanExtra("EXTRA_SPACE_DISABLE", false)
        showCoSpace = intent.getBooleanExtra("EXTRA_SHOW_CO_SPACE", false)
        showCoSpaceOnly = intent.getBooleanExtra("EXTRA_SHOW_CO_SPACE_ONLY", false)
        onlyShowCurrentCoSpace = intent.getBooleanExtra("EXTRA_ONLY_SHOW_CURRENT_CO_SPACE", false)
        currentCoSpaceId = intent.getStringExtra("EXTRA_CURRENT_CO_SPACE_ID")
        showManagerSpace = intent.getBooleanExtra("EXTRA_SHOW_MANAGER_SPACE", false)
        
        // Must be computed before refreshTitle and defaultTitle, which branch on it.
        isMovingNotes = notesMoveCount > 0
        val showActionButton = isMovingNotes || isMoveNotebook
        // Runs before any view exists, so its setAccountViewVisible call has no effect here. The
        // title it sets is replaced at the titleText assignment below.
        refreshTitle()
        rootLayout = inflater.inflate(R.layout.notebook_picker, container, false) as ViewGroup
        changeAccountButton = rootLayout?.findViewById(R.id.change_account_button)
        val toolbar: Toolbar = rootLayout!!.findViewById(R.id.toolbar)
        mToolbar = toolbar
        toolbar.setNavigationIcon(R.drawable.ic_back_green)
        toolbar.overflowIcon = mActivity.resources.getDrawable(R.drawable.ic_more_green)
        recyclerView = rootLayout?.findViewById(R.id.list)
        layoutManager = LinearLayoutManager(mActivity)
        recyclerView?.layoutManager = layoutManager
        progressBar = rootLayout?.findViewById(R.id.progress)
        emptyView = rootLayout?.findViewById(R.id.empty_layout)
        changeAccountView = rootLayout?.findViewById(R.id.change_account)
        filterEmptyStub = rootLayout?.findViewById(R.id.filter_empty_view)
        // After the views exist, the title is reset to the default for the current mode.
        titleText = defaultTitle()
        actionButton = rootLayout?.findViewById(R.id.action_btn)
        // showActionButton only picks the label; visibility is handled by the click handler and
        // the list delivery.
        actionButton?.text = getString(if (showActionButton) R.string.move else R.string.choose)
        actionButton?.setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View) {
                onActionClicked()
            }
        })
        if (intent.getBooleanExtra("EXTRA_LAUNCHED_FROM_WIDGET", false)) {
            PinLockActivity.setLaunchedFromWidgetFlag()
        }
        // Registered on every view creation and paired with the unregister in onDestroy.
        val intentFilter = IntentFilter("com.obnevio.action.NOTEBOOK_UPDATED")
        mActivity.registerReceiver(notebooksUpdatedReceiver, intentFilter)
        return rootLayout
    }
    
    /**
     * Example: with notesMoveCount = 3, the plural string is formatted with "N" set to "3".
     * Notebook-move mode takes precedence over note moving.
     */
    protected open fun defaultTitle(): String {
        return when {
            isMoveNotebook -> getString(R.string.move_notebook)
            isMovingNotes -> plurals.format(R.string.plural_move_notes_title, "N", notesMoveCount.toString())
            else -> getString(R.string.choose_notebook)
        }
    }
    
    /**
     * Shows the account view when switching is possible. While switched, the title is the business
     * name for a business account and the username otherwise.
     */
    protected fun refreshTitle() {
        setAccountViewVisible(canSwitchAccount())
        titleText = if (mAccountViewSwitched) {
            if (account.isBusinessAccount) account.info().businessName else account.info().getUsername()
        } else {
            defaultTitle()
        }
    }
    
    /**
     * Shows the progress bar and emits a rebuild. The !! calls need onCreateView (progressBar) and
     * onStart (filterSubject) to have run.
     */
    fun reloadData() {
        progressBar!!.visibility = View.VISIBLE
        filterSubject!!.onNext(true)
    }
    
    override fun onDestroy() {
        super.onDestroy()
        // Matches the registration in onCreateView.
        mActivity.unregisterReceiver(notebooksUpdatedReceiver)
    }
    
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Logs a different tracking event for business and personal accounts, then opens the
            // create-notebook dialog.
            R.id.action_new_notebook -> {
                if (account.isBusinessAccount) {
                    EventTracker2.trackEvent("internal_android_click", "NotebookPickerActivity", "addNewBusinessNotebookButtonPressed", 0L)
                } else {
                    EventTracker2.trackEvent("internal_android_click", "NotebookPickerActivity", "addNewNotebookButtonPressed", 0L)
                }
                
                betterShowDialog(5701)
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }
    
    /**
     * The first list load happens here, after onStart has created the subject and subscribed to
     * it.
     */
    override fun onResume() {
        super.onResume()
        EventTracker2.trackPageView("/notebookPicker")
        reloadData()
    }
    
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        StateSaver.saveInstanceState(this, outState)
    }
    
    /**
     * Builds the list pipeline. The subject survives across starts, but each onStart subscribes a
     * new chain to it. The chain debounces, switches to io for the build, comes back to the main
     * thread, and retries on error.
     */
    override fun onStart() {
        super.onStart()
        if (filterSubject == null) {
            filterSubject = PublishSubject.create()
        }
        filterSubject?.compose(LifecycleTransformers.bindFragment<Boolean>(this))?.debounce(300L, TimeUnit.MILLISECONDS)?.observeOn(io.reactivex.schedulers.Schedulers.io())?.map(object : io.reactivex.functions.Function<Boolean, Any?> {
            // Builds the flat list in this order: up to three recent notebooks under a header,
            // then the workspace groups with their header and an optional remove footer, then
            // co-spaces, then the remaining notebooks. showCoSpaceOnly clears everything before
            // the co-space step.
            override fun apply(filter: Boolean): List<ExpandableNotebookItem> {
                val shouldFilter = filter
                // The filter fields are copied once per build, so text typed mid-build waits for
                // the next event.
                val filteringMode = mFilteringMode
                val filterText = mFilterText
                account.dataSync().prepare(false)

                val groups = ArrayList<ExpandableNotebookItem>()
                var shortcutPos = 0
                val isHandleMoveNotebook = isMoveNotebook
                var notebookCursorData: NotebookListModel.NotebookCursorData? = null
                try {
                    // The move-notebook and filter arguments are passed as false here whatever the
                    // mode.
                    notebookCursorData = queryNotebooks(filterText, filteringMode, false, false)
                    val cursor = notebookCursorData?.cursor
                    // The first cursor rows are the recent ones. Example: with hasRecent and 10
                    // rows, rows 0–2 become recent groups and shortcutPos ends at 3, where the
                    // later notebook loop starts. With 2 rows, moveToPosition(2) fails and
                    // shortcutPos stays 2.
                    if (notebookCursorData != null && notebookCursorData.hasRecent && cursor != null && cursor.count > 0) { // recent notebooks
                        groups.add(ExpandableHeader(appContext.getString(R.string.recent_notebooks)))
                        shortcutPos = 0
                        val shortcutMaxCount = 3
                        while (shortcutPos < shortcutMaxCount && cursor.moveToPosition(shortcutPos)) {
                            // readNotebookInfo returns null only for a null or empty cursor, which
                            // the count check above rules out.
                            val builder = readNotebookInfo(this@NotebookPickerFragment, cursor)!!
                            val nbKey = account.notebooks().getNoteCount(builder.guid, builder.isLinked || builder.isBusiness, true)
                            // isLinked is given as !isLocal, so any non-local notebook goes
                            // through the non-personal checks.
                            val state = if (canMoveToNotebook(!builder.isLocal, SyncMode.fromValue(builder.syncMode), builder.restrictions)) ItemState.ENABLED else ItemState.DISABLED
                            val item = NotebookItem(builder, false, nbKey, state)
                            val items = Collections.emptyList<NotebookItem>()
                            groups.add(ExpandableNotebooks(item.name ?: "", item, items))
                            shortcutPos++
                        }
                    }
                    // Remote guids of notebooks already placed inside workspace groups, so the
                    // final loop does not list them twice.
                    val accountNotebooks = HashSet<String?>()
                    var isBusiness = false
                    var workspaces: List<WorkspaceEntry>? = null
                    // Workspaces are fetched only for business accounts, and isBusiness becomes
                    // true only when at least one exists.
                    if (account.isBusinessAccount) {
                        workspaces = account.workspaces().getAll().toList().blockingGet()
                        isBusiness = !CollectionUtil.isEmpty(workspaces)
                    }
                    if (isBusiness) {
                        // The spaces header is inserted at this position afterwards, and only if
                        // at least one workspace group was added.
                        val insertIndex = groups.size
                        var currentWorkspace: WorkspaceEntry? = null
                        // Used to expand the group of the workspace the notebook currently belongs
                        // to.
                        if (selectedGuid != null) {
                            val item = account.workspaces().findWorkspace(selectedGuid).blockingGet()
                            currentWorkspace = item
                        }
                        for (workspace in workspaces!!) {
                            val added = createWorkspaceGroup(workspace, filterText, groups, accountNotebooks, currentWorkspace)
                            if (added && currentWorkspace != null && workspace.info.guid.equals(currentWorkspace.info.guid)) {
                                // This is the index into groups, counting the spaces header that
                                // is inserted before the workspace groups below.
                                selectedIndex2 = groups.size
                            }
                        }
                        if (groups.size != insertIndex) {
                            groups.add(insertIndex, ExpandableHeader(appContext.getString(R.string.spaces)))
                        }
                        // The footer appears only without filter text, in notebook-move mode, with
                        // a known source workspace and with the 0x800000 bit clear. A missing
                        // workspace gives an empty name.
                        if (StringUtils2.isEmpty(mFilterText)
                                && isMoveNotebook
                                && selectedGuid != null
                                && (selectedRestrictions and 0x800000) == 0) {
                            val workspaceItem: WorkspaceEntry? = account.workspaces().getWorkspace(selectedGuid).blockingGet()
                            val workspaceName = if (workspaceItem != null) workspaceItem.info.name else ""
                            val removeAction = RemoveFromSpaceAction(this@NotebookPickerFragment, workspaceName)
                            val footer = RemoveFromSpaceFooter(removeAction)
                            groups.add(footer)
                        }
                    }
                    // Drops the recents and workspaces already built.
                    if (showCoSpaceOnly) {
                        groups.clear()
                    }
                    // Co-spaces are listed only for non-business accounts.
                    if ((showCoSpace || showCoSpaceOnly) && !account.isBusinessAccount) {
                        val offset = groups.size
                        // The header goes in front of the co-space groups and only when at least
                        // one space was added.
                        if (createCoSpaceGroup(this@NotebookPickerFragment, groups, filterText, filteringMode)) {
                            groups.add(offset, ExpandableHeader(getString(R.string.cooperation_space)))
                        }
                    }
                    // Skipped in co-space-only and notebook-move modes.
                    // moveToPosition(shortcutPos) fails when the cursor is empty or every row was
                    // used as a recent. The do-while is used because the cursor is already on its
                    // first row.
                    if (!showCoSpaceOnly && !isMoveNotebook && cursor != null && cursor.moveToPosition(shortcutPos)) {
                        val headerText = appContext.getString(if (isBusiness) R.string.other_notebooks else R.string.notebooks)
                        groups.add(ExpandableHeader(headerText))
                        do {
                            val builder = readNotebookInfo(this@NotebookPickerFragment, cursor)!!
                            // Notebooks already shown inside a workspace are skipped.
                            if (!accountNotebooks.contains(builder.guid)) {
                                val nbKey = account.notebooks().getNoteCount(builder.guid, builder.isLinked || builder.isBusiness, true)
                                val state = if (canMoveToNotebook(!builder.isLocal, SyncMode.fromValue(builder.syncMode), builder.restrictions)) ItemState.ENABLED else ItemState.DISABLED
                                val item = NotebookItem(builder, false, nbKey, state)
                                val group = ExpandableNotebooks(item.name ?: "", item, Collections.emptyList<NotebookItem>())
                                groups.add(group)
                                // Only the first match is recorded. Either guid matches ignoring
                                // case, and indexOf gives its position including the headers above
                                // it.
                                if (forceItemSelection && selectedIndex == -1 && selectedGuid != null) {
                                    if (selectedGuid!!.equals(item.guid, true) || selectedGuid!!.equals(item.remoteGuid, true)) {
                                        selectedIndex = groups.indexOf(group)
                                    }
                                }
                            }
                        } while (cursor.moveToNext())
                    }
                    return groups
                } finally {
                    // Runs on both return and exception, so the cursor data is closed even when a
                    // build fails.
                    if (notebookCursorData != null) {
                        account.notebooks().closeCursorData(notebookCursorData, "loadData")
                    }
                }
            }
        })?.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())?.doOnError { e ->
            LOGGER.warn("loading notebooks failed", e)
            // On a failed build the spinner is hidden and loading is cleared. retry() then
            // resubscribes to the PublishSubject, which replays nothing, so the next list only
            // comes from the next reload, text change or broadcast.
            progressBar?.visibility = View.GONE
            loading.set(false)
        }?.retry()?.subscribe(object : io.reactivex.functions.Consumer<Any?> {
            override fun accept(data: Any?) {
                // Results that arrive after the fragment is detached are dropped.
                val items = data as List<ExpandableNotebookItem>
                if (!isAttachedToActivity) {
                    return
                }
                this@NotebookPickerFragment.items = items
                progressBar?.visibility = View.GONE
                // Counts as a search miss only when there is filter text and the result is empty.
                val isSearchEmpty = !StringUtils2.isEmpty(mFilterText) && this@NotebookPickerFragment.items!!.isEmpty()
                if (isSearchEmpty) {
                    // The stub is inflated once, on the first search miss, and only its visibility
                    // changes afterwards.
                    if (filterEmptyView == null) {
                        filterEmptyView = filterEmptyStub!!.inflate()
                        val filterEmptyTitle = filterEmptyView!!.findViewById<TextView>(R.id.empty_list_title)
                        val filterEmptyText = filterEmptyView!!.findViewById<TextView>(R.id.empty_list_text)
                        filterEmptyTitle.setText(R.string.empty_space_search_title)
                        filterEmptyText.setText(R.string.empty_space_search_text)
                    }
                    filterEmptyView?.visibility = View.VISIBLE
                } else {
                    filterEmptyView?.visibility = View.GONE
                }
                // The first delivery builds the adapter and, when switching is possible, the
                // account button. Later deliveries only swap the data and refresh the account
                // view.
                if (adapter == null) {
                    if (canSwitchAccount()) {
                        changeAccountButton?.text = getString(R.string.move_to_other_Account).uppercase()
                        changeAccountButton?.setOnClickListener(ChangeAccountClickListener(this@NotebookPickerFragment))
                        refreshTitle()
                    }
                    adapter = NotebookPickerAdapter(mActivity, account, recyclerView!!, NotebookPickerClickHandler(this@NotebookPickerFragment), layoutInflater, this@NotebookPickerFragment.items!!)
                    adapter?.selectedGuid = selectedGuid
                    recyclerView?.adapter = adapter
                    // With forced selection the action button is shown straight away, and the list
                    // scrolls to the workspace match first or else to the notebook match.
                    if (forceItemSelection) {
                        if (selectedIndex2 != -1) {
                            recyclerView?.scrollToPosition(selectedIndex2)
                        } else if (selectedIndex != -1) {
                            recyclerView?.scrollToPosition(selectedIndex)
                        }
                        actionButton?.visibility = View.VISIBLE
                    }
                } else {
                    adapter?.updateData(this@NotebookPickerFragment.items!!)
                    setAccountViewVisible(canSwitchAccount())
                }
                // A search miss hides the action button and gives the adapter the initial
                // selectedGuid again.
                if (isSearchEmpty) {
                    actionButton?.visibility = View.GONE
                    adapter?.selectedGuid = selectedGuid
                }
                // Example: an empty result with no filter text shows emptyView; an empty result
                // for "xyz" shows the filter-empty view instead.
                emptyView?.visibility = if (this@NotebookPickerFragment.items!!.isEmpty() && !isSearchEmpty) View.VISIBLE else View.GONE
                loading.set(false)
            }
        }, io.reactivex.internal.functions.Functions.ON_ERROR_MISSING, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.emptyConsumer())
    }
    
    /**
     * Shows the notebook limit dialog when the limit is reached; returns whether it was shown.
     */
    protected fun isNotebookLimitReached(checkPersonal: Boolean, checkBusiness: Boolean): Boolean {
        // Returns false as soon as one requested check is under its limit. The personal count is
        // compared with the account's limit and the business count with 10000.
        try {
            if (checkPersonal && account.notebooks().getNotebookCount(excludeJoinedNb) < account.info().getNotebookLimit()) {
                return false
            }
            if (account.info().hasBusinessAccount() && checkBusiness && account.notebooks().getBusinessNotebookCount() < 10000) {
                return false
            }
            // The dialog is posted to the UI thread, so this can be called from a worker thread.
            UiThreadUtil.runOnUiThread(object : Runnable {
                override fun run() {
                    betterShowDialog(5702)
                }
            })
            return true
        } catch (e: Exception) {
            return false
        }
    }
    
    /**
     * Finds the adapter's selection by walking adapter.groups with a flattened row counter. A
     * notebook group adds one row, plus its children only when expanded; any other entry adds its
     * items plus one. Example: Header, notebook A expanded with 2 children, notebook B: B is found
     * with groupIndex 2, childIndex -1 and counter 4. A child of a collapsed group is never
     * matched, so nothing is returned and the picker stays open.
     */
    open fun onActionClicked() {
        val initialGuid = adapter!!.selectedGuid
        if (null != initialGuid) {
            val adapter = adapter!!
            var foundGroupIndex = 0
            var foundItemIndex = 0
            var counter = 0
            var foundRef: PositionRef? = null
            outer@ for ((displayedCounter, element) in adapter.groups.withIndex()) {
                if (element is ExpandableNotebooks) {
                    if (element.groupItem.guid == initialGuid || element.groupItem.remoteGuid == initialGuid) {
                        foundRef = PositionRef(displayedCounter, -1, counter)
                        break
                    }
                    counter++
                    if (adapter.isGroupExpanded(counter - 1)) {
                        for ((itemIndex, item) in element.items.withIndex()) {
                            if (item.guid == initialGuid || item.remoteGuid == initialGuid) {
                                foundGroupIndex = displayedCounter
                                foundItemIndex = itemIndex
                                foundRef = PositionRef(foundGroupIndex, foundItemIndex, counter)
                                break@outer
                            }
                            counter++
                        }
                    }
                } else {
                    counter += (element.items.size + 1) // "+1" is for the group row itself
                }
            }
            // With no match, selectedNotebookItem is null and every branch below skips its let
            // block.
            val ref = foundRef ?: PositionRef.notFound()
            val selectedNotebookItem: NotebookItem? =
                    if (ref == PositionRef.notFound()) {
                        null
                    } else if (ref.childIndex == -1) {
                        val group = adapter.groups[ref.groupIndex] as ExpandableNotebooks
                        group.groupItem
                    } else {
                        val group = adapter.groups[ref.groupIndex]
                        group.items[ref.childIndex] as NotebookItem
                    }
            
            if (isMoveNotebook) {
                // In notebook-move mode a checked co-space asks for confirmation, then returns the
                // item's guid as the space id with no notebook id. Otherwise the item is returned
                // as a workspace.
                if (adapter.checkedState != null && adapter.checkedState == true) {
                    LOGGER.debug("========, is co space notebook.", null)
                    selectedNotebookItem?.let {
                        ENAlertDialogBuilder(context)
                                .setTitle(R.string.move_notebook_to_spaces_dialog_title)
                                .setMessage(R.string.move_notebook_to_spaces_dialog_content)
                                .setPositiveButton(R.string.move, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        finishWithCoSpace(it.guid, it.name, "", false)
                                    }
                                })
                                .setNegativeButton(R.string.cancel, object : DialogInterface.OnClickListener {
                                    override fun onClick(dialog: DialogInterface, which: Int) {
                                        dialog.dismiss()
                                    }
                                })
                                .create()
                                .show()
                    }
                    return
                } else {
                    selectedNotebookItem?.let { finishWithWorkspace(it.guid, it.name) }
                    LOGGER.debug("========, not co space notebook.", null)
                    return
                }
            } else {
                // For notes going to a co-space: an item with a remoteGuid sends that as the space
                // id and its guid as the notebook id. Otherwise its guid is the space id with an
                // empty notebook id.
                if (adapter.checkedState != null && adapter.checkedState == true) {
                    LOGGER.debug("========, is co space note.", null)
                    selectedNotebookItem?.let {
                        if (!StringUtils2.isEmpty(it.remoteGuid)) {
                            finishWithCoSpace(it.remoteGuid, it.name, it.guid, true)
                        } else {
                            finishWithCoSpace(it.guid, it.name, "", true)
                        }
                    }
                    return
                }
                var permissions = -1
                var isLinked = false
                var nbGuid: String? = ""
                selectedNotebookItem?.let {
                    // Remote and business notebooks count as linked. Only they carry permissions
                    // derived from their restrictions and are identified by their remote guid.
                    isLinked = it.isRemote || it.isBusiness
                    permissions = if (isLinked) SpaceRestrictions.toPermissions(SpaceRestrictions.fromValue(it.notebookRestrictions)) else -1
                    nbGuid = if (isLinked) it.remoteGuid else it.guid
                    startMove(nbGuid, isLinked, it.isBusiness, it.name, permissions)
                }
                LOGGER.debug("========, not co space note.", null)
            }
        }
    }
    
    /**
     * With waiting on, the blocking sync wait runs on its own thread and finishes through
     * onUploadRequestClosed. Otherwise the picker finishes at once.
     */
    protected fun startMove(nbGuid: String?, isLinked: Boolean, isBusiness: Boolean, nbTitle: String?, nbPermissions: Int) {
        if (waitUploadSelected) {
            Thread(MoveNotebookRunnable(this, nbGuid, isLinked, isBusiness, nbTitle, nbPermissions)).start()
        } else {
            finishWithNotebook(nbGuid, isLinked, isBusiness, nbTitle, nbPermissions)
        }
    }
    
    /**
     * The last-used time is written on a separate thread that is not awaited before finish.
     */
    protected open fun finishWithNotebook(nbGuid: String?, isLinked: Boolean, isBusiness: Boolean, nbTitle: String?, nbPermissions: Int) {
        object : Thread() {
            override fun run() {
                // record when the notebook was last used
                account.notebooks().updateLastUsed(nbGuid, isLinked, System.currentTimeMillis())
            }
        }.start()
        
        val result = Intent()
        AppGlobals.accountManager().putAccountInIntent(result, account)
        result.putExtra("EXTRA_NB_GUID", nbGuid)
        result.putExtra("EXTRA_IS_LINKED_NB", isLinked)
        result.putExtra("EXTRA_IS_BUSINESS_NB", isBusiness)
        // Permissions are only put in for linked notebooks.
        if (isLinked) {
            result.putExtra("EXTRA_NB_PERMISSIONS", nbPermissions)
        }
        // Compared case-sensitively. Example: selectedGuid "g1" and nbGuid "g1" give false; no
        // initial selection always gives true.
        result.putExtra("EXTRA_DID_CHANGE", selectedGuid == null || !selectedGuid.equals(nbGuid))
        result.putExtra("EXTRA_NB_TITLE", nbTitle)
        mActivity.setResult(Activity.RESULT_OK, result)
        mActivity.finish()
    }
    
    protected fun finishWithWorkspace(workspaceGuid: String?, workspaceName: String?) {
        val result = Intent()
        AppGlobals.accountManager().putAccountInIntent(result, account)
        result.putExtra("EXTRA_WORK_SPACE_GUID", workspaceGuid)
        result.putExtra("EXTRA_WORK_SPACE_NAME", workspaceName)
        result.putExtra("EXTRA_DID_CHANGE", selectedGuid == null || !selectedGuid.equals(workspaceGuid))
        mActivity.setResult(Activity.RESULT_OK, result)
        mActivity.finish()
    }
    
    /**
     * Unlike the other finish methods, this adds neither the account nor EXTRA_DID_CHANGE.
     */
    protected fun finishWithCoSpace(coSpaceId: String?, coSpaceName: String?, coSpaceNotebookId: String?, moveToSpace: Boolean) {
        val result = Intent()
        result.putExtra("EXTRA_CO_SPACE_ID", coSpaceId)
        result.putExtra("EXTRA_CO_SPACE_NAME", coSpaceName)
        result.putExtra("EXTRA_CO_SPACE_NOTEBOOK_ID", coSpaceNotebookId)
        result.putExtra("EXTRA_MOVE_TO_SPACE", moveToSpace)
        mActivity.setResult(Activity.RESULT_OK, result)
        mActivity.finish()
    }
    
    /**
     * Queries the notebooks to list, depending on the account type and the filter.
     */
    @WorkerThread
    @Throws(Exception::class)
    open fun queryNotebooks(filterText: String?, filteringMode: Boolean, isHandleMoveNotebook: Boolean, shouldFilter: Boolean):
            NotebookListModel.NotebookCursorData? {
        // Business accounts that pick the default business notebook, exclude joined notebooks or
        // are restricted use the business-only queries. Other business accounts use the
        // all-notebook queries. Personal accounts use the personal queries. In every case
        // filteringMode chooses search over plain listing.
        return if (account.isBusinessAccount) {
            if (pickDefaultBizNotebook || excludeJoinedNb || account.isRestricted) {
                if (filteringMode) {
                    account.notebooks().searchBusinessNotebooks(filterText, 1)
                } else {
                    account.notebooks().queryBusinessNotebooks(1, isHandleMoveNotebook)
                }
            } else {
                if (filteringMode) {
                    account.notebooks().searchNotebooks(filterText, 1, true)
                } else {
                    account.notebooks().queryAllNotebooks(1, isHandleMoveNotebook, shouldFilter, true)
                }
            }
        } else {
            if (filteringMode) {
                if (excludeJoinedNb) {
                    account.notebooks().searchPersonalNotebooks(filterText, 1)
                } else {
                    account.notebooks().searchNotebooks(filterText, 1, false)
                }
            } else {
                account.notebooks().queryPersonalNotebooks(1, isHandleMoveNotebook, shouldFilter, excludeJoinedNb)
            }
        }
    }
    
    /**
     * Adds the group of one workspace with its notebooks to the groups list.
     * Returns whether the group was added.
     */
    @WorkerThread
    @Throws(Exception::class)
    protected fun createWorkspaceGroup(workspace: WorkspaceEntry,
                                       filterText: String?, groups: MutableList<ExpandableNotebookItem>,
                                       accountNotebooks: MutableSet<String?>, selectedWorkspace: WorkspaceEntry?): Boolean {
        // Notebook-move mode builds one synthetic item for the workspace itself with no children.
        // Otherwise the workspace's notebooks are listed: the backing notebook becomes the group
        // row and the rest become children, and all their remote guids go into accountNotebooks.
        var workspaceDefaultItem: NotebookItem? = null
        val workspaceNotebooks: MutableList<NotebookItem> = ArrayList()
        val guid = workspace.info
        if (isMoveNotebook) {
            val cap = account.workspaces().getRestrictions(guid.guid)
            val defaultRestrictions = WorkspaceRestrictions()
            io.reactivex.internal.functions.ObjectHelper.requireNonNull(defaultRestrictions, "defaultValue is null")
            // A fresh WorkspaceRestrictions is passed as the fallback value for blockingGet.
            val notebookPermissions = cap.blockingGet(defaultRestrictions)
            val accountPermissions = WorkspacePermissions.fromRestrictions(notebookPermissions)
            val isMembershipDowngraded = (selectedRestrictions and 0x800000) == 0
            val isMoveAllowed = !notebookPermissions.isNoCanMoveNotebook
            // Enabled only when the 0x800000 bit of the source is clear and the workspace allows
            // moving notebooks in.
            val workspaceState = if (isMembershipDowngraded && isMoveAllowed) ItemState.ENABLED else ItemState.DISABLED
            workspaceDefaultItem = NotebookItem(true, guid.guid, null,
                    true, guid.name, true, 0, accountPermissions, workspaceState, false)
        } else {
            val headers = account.workspaces().getNotebooks(guid.guid, false)
                    .filter { criteria ->
                        val notebookListing = criteria
                        val group = notebookListing.name
                        // The backing notebook is kept whatever the filter; other notebooks stay
                        // only when their name contains the filter text, ignoring case.
                        TextUtils.isEmpty(filterText) || StringUtils2.isEqual(notebookListing.guid, guid.backingNotebookGuid)
                                || group != null && group.contains(filterText!!, true)
                    }.toList().blockingGet()
            for (notebookListing in headers!!) {
                val state = if (canMoveToNotebook(notebookListing.isLinked, SyncMode.fromValue(notebookListing.syncMode), notebookListing.restrictions)) ItemState.ENABLED else ItemState.DISABLED
                if (TextUtils.equals(notebookListing.guid, guid.backingNotebookGuid)) { //The default notebook.
                    val defaultItem = NotebookItem(notebookListing, true, true, state)
                    workspaceDefaultItem = defaultItem
                    accountNotebooks.add(defaultItem.remoteGuid)
                } else {
                    val item = NotebookItem(notebookListing, true, false, state)
                    workspaceNotebooks.add(item)
                    accountNotebooks.add(item.remoteGuid)
                }
            }
        }
        val defaultItem = workspaceDefaultItem
        // Example: with filter "plan", workspace "Team" with backing notebook "Team" and notebook
        // "Plans" keeps "Plans" as a child and is added. With no matching notebook and a name
        // without "plan", it is dropped with a warning. A workspace whose backing notebook is not
        // in its list has no group row and is always dropped.
        return if (defaultItem != null && (!workspaceNotebooks.isEmpty() || TextUtils.isEmpty(filterText) || workspace.info.name.contains(filterText!!, true))) {
            groups.add(ExpandableNotebooks(workspace.info.name, defaultItem, workspaceNotebooks).apply {
                // The group of the workspace that holds the current selection starts expanded.
                if (null != selectedWorkspace && guid.guid.equals(selectedWorkspace.info.guid)) {
                    isExpanded = true
                }
            })
            true
        } else {
            LOGGER.warn("Unable to create ExpandableNotebook for workspace ${guid.guid}/${guid.name}", null)
            false
        }
    }
    
    override fun onBackPressed() {
        // Both steps can happen on one press: the search is collapsed, then a switched account
        // view is toggled back instead of leaving.
        if (!searchView!!.isIconified) {
            searchView!!.isIconified = true
        }
        if (mAccountViewSwitched) {
            toggleAccountView()
        } else {
            super.onBackPressed()
        }
    }
    
    /**
     * Runs on the worker thread of MoveNotebookRunnable, so the work is posted to the handler. A
     * timed-out wait still finishes with the picked notebook after its guid goes through
     * NoteGuidResolver.
     */
    override fun onUploadRequestClosed(result: UploadRequestResult) {
        handler.post(object : Runnable {
            override fun run() {
                progressBar?.visibility = View.GONE
                val m = result.state
                LOGGER.debug(String.format("onUploadRequestClosed(): state=%s reason=" + result.reason, m.toString()), null)
                val notebookGuid = NoteGuidResolver.getInstance().resolveNotebookGuid(account, result.notebookGuid)
                finishWithNotebook(notebookGuid, result.isLinked, result.isBusiness, result.notebookTitle, result.permissions)
            }
        })
    }
    
    override fun getOptionMenuResId(): Int {
        return R.menu.notebook_picker_menu
    }
    
    override fun getFragmentName(): String {
        return "NotebookPickerFragment"
    }
    
    /** Switches the list to the other signed-in account. */
    class ChangeAccountClickListener(private val fragment: NotebookPickerFragment) : View.OnClickListener {
        override fun onClick(v: View?) {
            fragment.toggleAccountView()
        }
    }

    /** A pick shows the action button; clearing the pick hides it. */
    class NotebookPickerClickHandler(private val fragment: NotebookPickerFragment) : NotebookOnClickListener {
        /**
         * The button's visibility follows whether the adapter holds a selection after the click.
         */
        override fun onClick() {
            fragment.actionButton?.visibility = if (fragment.adapter?.selectedGuid != null) View.VISIBLE else View.GONE
        }
    }

    /** A notebook made from the new-notebook dialog is picked at once. */
    class NotebookSelectionListener(private val fragment: NotebookPickerFragment) : CreateNotebookDialogBuilder.Listener {
        override fun onNotebookCreated(guid: String, name: String, isBusiness: Boolean) {
            // isBusiness is passed as both the linked and the business flag, with permissions -1.
            // Going through startMove means it may wait for a sync first.
            fragment.startMove(guid, isBusiness, isBusiness, name, -1)
        }
    }

    /** The footer's "remove from space": the notebook is moved out of its space. */
    class RemoveFromSpaceAction(private val fragment: NotebookPickerFragment, private val workspaceName: String?) : View.OnClickListener {
        override fun onClick(v: View?) {
            LOGGER.debug("removing notebook from space $workspaceName", null)
            // Passing a null guid makes EXTRA_DID_CHANGE true: it is either no initial selection,
            // or a non-null guid that does not equal null.
            fragment.finishWithWorkspace(null, null)
        }
    }

    /**
     * Asks for a sync so the picked notebook reaches the service, waits for it up to the picker's
     * limit, then hands the notebook back.
     */
    class MoveNotebookRunnable(
        private val fragment: NotebookPickerFragment,
        private val nbGuid: String?,
        private val isLinked: Boolean,
        private val isBusiness: Boolean,
        private val nbTitle: String?,
        private val nbPermissions: Int
    ) : Runnable {
        /**
         * Requests a foreground sync. A helper thread blocks in waitForSync and then releases the
         * latch, while this thread waits at most maxUploadWaitMs. Example: with 3000 ms and a sync
         * done at 1200 ms, the result is UPLOADED after about 1200 ms; a slower sync gives
         * TIMED_OUT at 3000 ms while the helper keeps waiting.
         */
        override fun run() {
            val synced = java.util.concurrent.CountDownLatch(1)
            SyncService.requestSync(SyncService.SyncOptions(true, SyncService.SyncType.FOREGROUND), "notebook picked: $nbGuid")
            Thread {
                try {
                    SyncService.waitForSync()
                } catch (e: Exception) {
                    // A failed wait is only logged and still releases the latch, so it is reported
                    // as UPLOADED.
                    LOGGER.warn("waiting for the notebook upload failed", e)
                }
                synced.countDown()
            }.start()
            val uploaded = synced.await(fragment.maxUploadWaitMs, TimeUnit.MILLISECONDS)
            val state = if (uploaded) UploadRequestResult.State.UPLOADED else UploadRequestResult.State.TIMED_OUT
            fragment.onUploadRequestClosed(UploadRequestResult(state, null, nbGuid, isLinked, isBusiness, nbTitle, nbPermissions))
        }
    }

    companion object {
        
        protected val LOGGER = Logger.forClass(NotebookPickerActivity::class.java)
        
        /**
         * Adds one group per co-space and returns whether any was added. A null space, a space
         * with an empty name, or, in filter mode, a name without the filter text is skipped along
         * with its notebooks. Spaces that fail the role check are still listed, but disabled.
         */
        private fun createCoSpaceGroup(fragment: NotebookPickerFragment, groups: MutableList<ExpandableNotebookItem>,
                               filterText: String?, filteringMode: Boolean): Boolean {
            val coSpaceGroupsItems = ArrayList<NotebookItem>()
            val coSpaces: List<CoSpaceInfo?>? = CoSpaceQueries().queryCoSpaces().blockingGet(Collections
                    .emptyList())
            if (coSpaces != null && coSpaces.size > 0) {
                for (coSpace in coSpaces) {
                    if (coSpace == null
                            || StringUtils2.isEmpty(coSpace.name)
                            || filteringMode && !coSpace.name.contains(filterText!!, true)) {
                        continue
                    }
                    // Nothing is enabled when spaces are disabled. With onlyShowCurrentCoSpace,
                    // only the space matching currentCoSpaceId can be enabled.
                    var isSpaceOwner = !fragment.spaceDisabled && (!fragment.onlyShowCurrentCoSpace
                            || TextUtils.equals(coSpace.id, fragment.currentCoSpaceId))
                    if (isSpaceOwner) {
                        val spaceRoleAndFrom = CoSpaceMemberQueries().queryRole(coSpace.id).blockingGet(-1)
                        val role = SpaceRole.valueOf(spaceRoleAndFrom)
                        // Both branches accept the same roles: an owner, or a manager or content
                        // manager when showManagerSpace is set. If no role is found, -1 is used as
                        // the role value.
                        isSpaceOwner = if (StringUtils2.isEmpty(fragment.currentCoSpaceId)) {
                            (role == SpaceRole.OWNER
                                    || fragment.showManagerSpace
                                    && (role == SpaceRole.MANAGER
                                    || role == SpaceRole.MANAGER_CONTENT))
                        } else {
                            (fragment.showManagerSpace
                                    && (role == SpaceRole.MANAGER
                                    || role == SpaceRole.MANAGER_CONTENT)
                                    || role == SpaceRole.OWNER)
                        }
                    }
                    val coSpaceState = if (isSpaceOwner) ItemState.ENABLED else ItemState.DISABLED
                    val coSpaceGroup = NotebookItem(false, coSpace.id,
                            null, false,
                            coSpace.name, true, 0, 0,
                            coSpaceState, true)
                    coSpaceGroupsItems.add(coSpaceGroup)
                    val coSpaceNotebooks = ArrayList<NotebookItem>()
                    // Child notebooks are loaded only when notes are being moved, not a notebook.
                    // They take the space's enabled state.
                    if (!fragment.isMoveNotebook) {
                        val coSpaceNotebookModel = CoSpaceNotebookQueries().queryNotebooks(coSpace.id)
                        val coSpaceNotebooksQuery: List<CoSpaceNotebookInfo>? = coSpaceNotebookModel.blockingGet(Collections
                                .emptyList())
                        if (coSpaceNotebooksQuery != null && coSpaceNotebooksQuery.size > 0) {
                            for (coSpaceNotebook in coSpaceNotebooksQuery) {
                                // In filter mode, a notebook is dropped only when it has a name
                                // and that name does not contain the filter text; unnamed
                                // notebooks are kept.
                                if (filteringMode && !StringUtils2.isEmpty(coSpaceNotebook.name) && !coSpaceNotebook.name.contains(filterText!!, true)) {
                                    continue
                                }
                                val stateNotebookTemp = if (isSpaceOwner) ItemState.ENABLED else ItemState.DISABLED
                                coSpaceNotebooks.add(NotebookItem(false, coSpaceNotebook.id,
                                        coSpaceNotebook.spaceId, false,
                                        coSpaceNotebook.name, false,
                                        0, 0,
                                        stateNotebookTemp, true))
                            }
                        }
                    }
                    groups.add(ExpandableNotebooks(coSpace.name, coSpaceGroup, coSpaceNotebooks))
                }
            }
            return coSpaceGroupsItems.size > 0
        }
        
        /**
         * Returns null for a null or empty cursor, which the callers' !! does not allow. A type of
         * 1 or 2 in the first column is read as a linked notebook, and any other type as a local
         * one.
         */
        private fun readNotebookInfo(fragment: NotebookPickerFragment, cursor: Cursor?): NotebookListModel.NotebookInfo? {
            var builder: NotebookListModel.NotebookInfo? = null
            if (cursor != null && cursor.getCount() > 0) {
                val type = cursor.getInt(0)
                if (type != 1 && type != 2) {
                    builder = fragment.account.notebooks().notebookInfoFromCursor(cursor, null, false)
                } else {
                    builder = fragment.account.notebooks().linkedNotebookInfoFromCursor(cursor, null, false)
                }
            }
            return builder
        }
    }
}
