/*
 * Shows one workspace's notebooks and notes in a list, under a collapsing toolbar that holds the
 * workspace title, member avatars and a search row. User input is pushed into
 * WorkspaceDetailViewModel as one merged stream: menu choices, dialog results, new intents, search
 * text, sort order, item clicks and skittle readiness. The view model's state stream is split in
 * onStart into subscriptions that update the adapter, the title, the restrictions, the members and
 * the screens to launch. Those subscriptions sit in one CompositeDisposable that onStop clears, so
 * state reaches the views only between onStart and onStop. onCreate must run first, because it
 * injects the view model factory and reads the workspace name and GUID from the arguments,
 * throwing when either is missing.
 */
package com.evernote.ui.workspace.detail

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.MenuRes
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.evernote.Evernote
import com.evernote.Pref
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.android.state.State
import com.evernote.model.workspace.WorkspaceRestrictions
import com.evernote.client.Account
import com.evernote.database.dao.WorkspaceOrder
import com.evernote.shared.base.app.ComponentHolder
import com.evernote.shared.dagger.component.lookup.fragment.FragmentComponents
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.notebook.NotebookRenameUtil
import com.evernote.ui.skittles.ToolbarController
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.ui.widget.EditTextContainerView
import com.evernote.ui.avatar.Viewer
import com.evernote.ui.widget.ViewPresenceLayout
import com.evernote.ui.workspace.detail.pager.WorkspacePagerFragment
import com.evernote.ui.workspace.manage.ManageWorkspaceActivity
import com.evernote.ui.workspace.manage.ManageWorkspaceTabletActivity
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceUtil
import com.evernote.util.ToastUtils
import com.evernote.util.ViewUtils
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.jakewharton.rxrelay2.BehaviorRelay
import com.jakewharton.rxrelay2.PublishRelay
import com.obnevio.verse.R
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxbinding3.widget.textChanges
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Implements ViewPresenceLayout.Owner so it can be handed to membersLayout.setOwner in
 * onCreateView, and ComponentHolder so getComponent can expose the lazily built dagger component.
 */
class WorkspaceDetailFragment : EvernoteFragment(), ViewPresenceLayout.Owner, ComponentHolder {

    // Created on first access; the view model is bound to this fragment's lifecycle

    private val viewModel: WorkspaceDetailViewModel by object : ReadOnlyProperty<Fragment, WorkspaceDetailViewModel> {

        // Caches the model so that ViewModelProviders and addObserver run only once per fragment
        // instance; without the cache, every access would register another lifecycle observer.
        private var model: WorkspaceDetailViewModel? = null

        // Reads factory, so the first access must come after the inject call in onCreate; in this
        // class the first access is in onStart.
        override fun getValue(thisRef: Fragment, property: KProperty<*>): WorkspaceDetailViewModel {
            if (model == null) {
                model = ViewModelProviders.of(thisRef, factory)
                        .get(WorkspaceDetailViewModel::class.java)
                        .also { thisRef.lifecycle.addObserver(ObservableViewModelInstructor(it)) }
            }
            return model!!
        }
    }

    /**
     * Looked up in the activity rather than in this fragment's view; setToolbarTitle checks
     * isInitialized before using it, so titles delivered before onCreateView are ignored.
     */
    private lateinit var toolbarLayout: CollapsingToolbarLayout

    internal lateinit var skittle: ToolbarController

    // Destroyed together with the view

    private var activeSkittle: ToolbarController? = null

    /**
     * disableToolbarScrolling checks that this is initialized before changing the toolbar's scroll
     * flags.
     */
    private lateinit var coordinatorLayout: CoordinatorLayout

    // Only me when just one person in the Workspace
    private lateinit var onlyMeText: TextView

    // Side by side faces of everybody in the Workspace

    private lateinit var membersLayout: ViewPresenceLayout

    // The object through which renaming notebooks is done

    private lateinit var mNotebookRenameUtil: NotebookRenameUtil

    // Somewhere to display the Notebooks within a Workspace

    internal lateinit var listAdapter: WorkspaceDetailAdapter

    /**
     * Assigned in every onCreateView, so its adapter is null again after the view is recreated,
     * and the first state then attaches listAdapter afresh.
     */
    internal lateinit var recyclerView: RecyclerView
    /**
     * getRefreshOffset reads the first visible position from this manager.
     */
    private lateinit var layoutManager: LinearLayoutManager

    // Disposables which are cleared when this Fragment stops

    private val disposables = CompositeDisposable()

    /**
     * Because a BehaviorRelay replays its latest value, each new subscription in onStart receives
     * SkittleIsReady(false), or whatever was last accepted, as soon as it subscribes.
     */
    private val skittleReadyRelay = BehaviorRelay.createDefault(WorkspaceDetailUiState.SkittleIsReady(false))

    /**
     * Menu actions, dialog results and workspace GUID changes from new intents are accepted here,
     * and onStart merges them into the view model's input.
     */
    internal val uiStateRelay = PublishRelay.create<WorkspaceDetailUiState>()

    private lateinit var searchContainer: ViewGroup
    /**
     * Set to the same inflated search row as searchContainer; getRefreshOffset measures its
     * height.
     */
    private lateinit var searchHeader: ViewGroup

    private lateinit var editTextContainerView: EditTextContainerView

    @State
    private var order: WorkspaceOrder = WorkspaceOrder.DEFAULT

    /**
     * Starts empty and is replaced each time the view model emits a NotebookSelected action.
     */
    private var selectedNotebookGuid: String = ""

    /**
     * Built on first use, which is the inject call in onCreate, and then reused by getComponent,
     * so every caller sees the same component.
     */
    private val workspaceDetailComponent by lazy {
        val builder = FragmentComponents.findComponent(this, WorkspaceDetailComponentProvider::class.java)
                .workspaceDetailComponentBuilder()
        builder.fragment(this)
        builder.build()
    }

    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // Effective restrictions for this Workspace

    internal lateinit var effectiveRestrictions: WorkspaceRestrictions

    /**
     * Set from the arguments in onCreate; the manage-screen intent and the new-notebook dialog
     * both read it.
     */
    internal lateinit var workspaceGuid: String

    /*********************************************************************************************\
     * PUBLIC METHODS
    \*********************************************************************************************/

    fun getOrder(): WorkspaceOrder {
        return order
    }

    fun setOrder(newOrder: WorkspaceOrder) {
       order = newOrder
    }

    fun getSelectedNotebookGuid(): String {
        return selectedNotebookGuid
    }

    fun setSelectedNotebookGuid(notebookGuid: String) {
        selectedNotebookGuid = notebookGuid
    }

    /**
     * Returns the lazy component, so a call made before onCreate would build it early.
     */
    override fun getComponent(): Any {
        return workspaceDetailComponent
    }

    override fun getFragmentName(): String {
        return "WorkspaceDetailFragment"
    }

    /**
     * super.onCreate runs only after injection and both argument checks, so a missing name or GUID
     * throws before the base class sets anything up.
     */
    override fun onCreate(savedInstanceState: Bundle?) {

        // inject our dependencies

        workspaceDetailComponent.inject(this)

        // setup state

        val workspaceName = arguments?.run {
            getString("EXTRA_WORKSPACE_NAME")
        } ?: throw IllegalArgumentException("Missing workspace name")

        setFragmentTitle(workspaceName)

        // Used only by buildDialog to create the new-notebook name dialog.
        mNotebookRenameUtil = NotebookRenameUtil(this, account)

        // initialize our default restrictions

        effectiveRestrictions = WorkspaceRestrictions().apply {
            // Notebook creation is blocked by default, so the New notebook menu item stays hidden
            // until the view model delivers the real restrictions through
            // onEffectiveRestrictionChanged.
            setNoCreateNotebooks(true)
        }

        // A missing GUID throws here even when the name was present.
        workspaceGuid = arguments?.run {
            getString("EXTRA_WORKSPACE_GUID")
        } ?: throw IllegalArgumentException("Missing workspace GUID")

        super.onCreate(savedInstanceState)
    }

    /**
     * When the new intent has extras, they replace the arguments, and both the GUID and the name
     * extras must then be present or the !! assertions throw; with no extras nothing changes.
     */
    override fun handleNewIntent(intent: Intent): Boolean {

        // handle new intent

        intent.extras?.run {

            // update our arguments

            arguments = this

            // setup state

            uiStateRelay.accept(
                    WorkspaceDetailUiState.SetWorkspaceGuid(arguments!!.getString("EXTRA_WORKSPACE_GUID")!!))

            // setup UI

            setFragmentTitle(arguments!!.getString("EXTRA_WORKSPACE_NAME")!!)

            // Redraws the toolbar so the title set just above is shown.
            refreshToolbar()
        }

        super.handleNewIntent(intent)
        // Returns false after calling super, whether or not the intent had extras.
        return false
    }

    override fun handleBroadcast(context: Context, intent: Intent): Boolean {

        // handle our intent

        return when {
            // Only message broadcasts are consumed, by showing their "message" extra and returning
            // true; every other broadcast returns false.
            isMessageIntent(intent) -> {

                // handle the intent

                showMessage(intent.getStringExtra("message"))

                // handled

                true
            }
            else -> false
        }
    }

    override fun addSyncIntentActions(syncIntent: IntentFilter) {
        addDefaultSyncActions(syncIntent)
        // Adds the local notebook update action on top of the default sync actions.
        syncIntent.addAction("com.obnevio.action.NOTEBOOK_LOCAL_UPDATED")

        // The filter is passed to the activity only while attached; otherwise it is just filled
        // in.
        if (isAttachedToActivity) {
            mActivity.setSyncIntentFilter(syncIntent)
        }
    }

    /**
     * Request code 352 is the one used to open the manage screen in onOptionsItemSelected; the
     * result code is not checked, and that code never reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {

            // the manage screen may ask us to leave this screen as well

            352 -> data?.run {
                // Leaves only when the data carries the flag set to true; null data or a missing
                // flag keeps the screen open.
                if (getBooleanExtra("EXTRA_LEAVE_DETAIL_SCREEN", false)) {

                    // exit the screen

                    finishActivity()
                }
            }

            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The manage branch returns early; every other matched item falls through to the final return
     * true, and unmatched items go to super.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Picks the tablet or phone manage activity from DeviceUtil.isTablet and sends the
            // workspace GUID along.
            R.id.manage_space -> {

                // setup the intent

                val intent = Intent(mActivity,
                        if (DeviceUtil.isTablet())
                            ManageWorkspaceTabletActivity::class.java
                        else
                            ManageWorkspaceActivity::class.java)
                        .putExtra("EXTRA_WORKSPACE_GUID", workspaceGuid)

                // start our activity

                startActivityForResult(intent, 352)

                return true
            }

            // add new notebook

            R.id.new_notebook -> uiStateRelay.accept(WorkspaceDetailUiState.NewNotebook)

            // web link

            R.id.copy_space_web_link -> uiStateRelay.accept(WorkspaceDetailUiState.CopyWebLink)

            // native link

            R.id.copy_space_native_link -> uiStateRelay.accept(WorkspaceDetailUiState.CopyNativeLink)

            // Opens the preferences screen without expecting a result.
            R.id.settings -> startActivity(Intent(mActivity, EvernotePreferenceActivity::class.java))

            else -> {
                return super.onOptionsItemSelected(item)
            }
        }

        return true
    }

    /**
     * A null menu makes every call here a no-op.
     */
    override fun updateMenuItems(menu: Menu?) {

        // update state of menu items

        effectiveRestrictions.run {
            when {
                // The new-notebook item follows isNoCreateNotebooks, in both directions.
                isNoCreateNotebooks -> menu?.findItem(R.id.new_notebook)?.setVisible(false)
                else -> menu?.findItem(R.id.new_notebook)?.setVisible(true)
            }
        }

        // The link items are only ever made visible here; when the preference is off, their
        // visibility stays as the menu resource declares it.
        if (Pref.Test.SHOW_WORKSPACE_LINKS.value) {
            menu?.findItem(R.id.copy_space_web_link)?.setVisible(true)
            menu?.findItem(R.id.copy_space_native_link)?.setVisible(true)
        }
    }

    override fun isToolbarEnabled(): Boolean {
        return true
    }

    @MenuRes
    override fun getMenuResId(): Int {
        return R.menu.workspace_detail_menu
    }

    /**
     * The toolbar, collapsing toolbar, only-me text, coordinator and member avatars are all found
     * in the activity, so its layout must contain those ids; only the list and the refresh
     * container come from the inflated fragment layout.
     */
    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        super.onCreateView(inflater, container, savedInstanceState)

        // Inflated without attaching to the container, and returned as this fragment's view.
        val viewGroup = inflater.inflate(R.layout.workspaces_detail_fragment, container, false) as ViewGroup

        setToolbar(mActivity.findViewById<Toolbar>(R.id.toolbar))

        // Get a reference to the toolbar layout

        toolbarLayout = mActivity.findViewById(R.id.collapsing_toolbar)

        // Get a reference to the text which is visible when only one of us is
        // in the Workspace

        onlyMeText = mActivity.findViewById(R.id.only_me)

        // Get a reference to the coordinator layout

        coordinatorLayout = mActivity.findViewById(R.id.coordinator_layout)

        // set the title for the Toolbar

        toolbar.setTitle(getFragmentTitle())

        // Only the left and right padding take the dimension, truncated to whole pixels by toInt;
        // the top and bottom padding are kept.
        editTextContainerView = EditTextContainerView.inflate(inflater, null, false).apply {

            // Grab the start/end values and use them for the padding

            mActivity.resources.getDimension(R.dimen.shared_with_workchat_left_right_padding)
                    .toInt().run {
                        setPadding(
                                this,
                                paddingTop,
                                this,
                                paddingBottom) }
        }

        // The safe call leaves the hint unset when the container has no edit text.
        editTextContainerView.editText?.run {
            setHint(R.string.workspace_search)
        }

        // setup the recycler view

        layoutManager = LinearLayoutManager(mActivity)

        // initialize our list adapter

        listAdapter = WorkspaceDetailAdapter(emptyList(), emptyList(), order)

        recyclerView = viewGroup.findViewById(R.id.list)

        recyclerView.layoutManager = layoutManager

        // pull to refresh

        val refreshLayout = viewGroup.findViewById<SwipeRefreshLayout>(R.id.pull_to_refresh_container)
        // Since && binds tighter than ||, pulling to refresh is blocked while either the given
        // child or the list can still scroll up (direction -1); a refresh can start only at the
        // top of the list.
        refreshLayout.setOnChildScrollUpCallback { _, view ->
            view != null && view.canScrollVertically(-1) || recyclerView.canScrollVertically(-1)
        }
        // Passes this fragment as the refresh listener; its onPullToRefresh has an empty body.
        setupRefreshLayout(refreshLayout, this)

        // =====================================================================================
        // SEARCH
        // =====================================================================================

        (inflater.inflate(R.layout.list_search_layout, null, false) as ViewGroup)
                .apply {

                    // Grab the start/end values and use them for the padding

                    mActivity.resources.getDimension(R.dimen.shared_with_workchat_left_right_padding)
                            .toInt().run {
                                // Same padding rule as the edit text container: the dimension goes
                                // on both sides, and the vertical padding is kept.
                                setPadding(
                                        this,
                                        paddingTop,
                                        this,
                                        paddingBottom) }
                }
                .run {

                    // store the reference

                    searchContainer = this
                    searchHeader = this

                    // The hint is kept to one line and cut off with an ellipsis at its end.
                    findViewById<TextView>(R.id.search_hint)?.run {
                        ellipsize = TextUtils.TruncateAt.END
                        setSingleLine(true)
                        setText(R.string.workspace_search)
                    }
                }

        // avatar list view of the current participants

        membersLayout = mActivity.findViewById(R.id.users_on_space)

        membersLayout.setAvatarTemplates(R.layout.space_member_avatar, R.layout.space_member_avatar_collapsed, "")
        // Hands this fragment to the avatar layout as its owner.
        membersLayout.setOwner(this)

        return viewGroup
    }

    /**
     * Destroys the active skittle and drops the reference before super, so it does not outlive the
     * view.
     */
    override fun onDestroyView() {
        // Let the active skittle know that it's time to go away

        activeSkittle?.onDestroy()

        activeSkittle = null

        super.onDestroyView()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // hook with super

        super.onConfigurationChanged(newConfig)
    }

    /**
     * Dialog id 5626 is the one showRenameNotebookDialog requests; any other id goes to super.
     */
    override fun buildDialog(id: Int): Dialog {
        return when (id) {

            // new notebook name dialog

            5626 -> mNotebookRenameUtil.createDialog(workspaceGuid, true, null, null,
                    object : NotebookRenameUtil.RenameCallback {
                        override fun onNotebookRenamed(account: Account?,
                                                       oldNotebookName: String?,
                                                       newName: String?,
                                                       notebookGuid: String?,
                                                       isSharedNotebook: Boolean,
                                                       isLinkedNotebook: Boolean,
                                                       isKeepOffline: Boolean,
                                                       tag: String?) {

                            // Forwards the chosen name and the keep-offline flag to the view
                            // model; a null name makes the !! assertion throw.
                            uiStateRelay.accept(WorkspaceDetailUiState.RenameNotebook(newName!!, isKeepOffline))
                        }
                    })

            // call super

            else -> super.buildDialog(id)
        }
    }

    /**
     * A fixed id, different from the 5626 handled in buildDialog.
     */
    override fun getDialogId(): Int {
        // return the dialog identifier

        return 5625
    }

    override fun onPullToRefresh() {}

    override fun handleKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return false
    }

    override fun onStart() {

        // hook with super

        super.onStart()

        // Each state is logged, moved to the main thread and shared through replayingShare, so all
        // the subscriptions below use one upstream subscription, and each later one gets the last
        // state at once.
        val stateObservable: Observable<WorkspaceViewState> = viewModel.observeState()
                .doOnNext(StateLogger).observeOn(AndroidSchedulers.mainThread()).replayingShare() // the views change on the main thread only

        // RecyclerView updates

        disposables.add(stateObservable
                .map(WorkspaceExtractor)
                .doOnNext(LoadStateLogger)
                .filter(StateFilter)
                .distinctUntilChanged()
                .subscribe {
                    // On an error the activity is finished and a generic error toast is shown.
                    if (it.error != null) {

                        // show a toast

                        finishActivity()
                        ToastUtils.show(R.string.unknown_error)
                    } else {

                        // Empty only when both lists are empty: 0 notebooks and 3 notes is not
                        // empty. The cast below requires this fragment to sit inside a
                        // WorkspacePagerFragment.
                        val isEmpty = it.notebooks.isEmpty() && it.notes.isEmpty()

                        // grab the parent

                        (parentFragment as WorkspacePagerFragment)
                                .showEmptyState(isEmpty, effectiveRestrictions.isNoCreateNotebooks)

                        // Populate the adapter

                        if (recyclerView.adapter == null) {
                            // The first state fills the adapter before it is attached; later
                            // states go through notifyDataSetChanged with the new lists.
                            listAdapter.replaceItems(it.notebooks, it.notes)
                            recyclerView.adapter = listAdapter
                        } else {
                            listAdapter.notifyDataSetChanged(it.notebooks, it.notes)
                        }
                    }
                })

        // Every state that passes ItemFilter sets the toolbar's scroll flags to 0; this class has
        // no call that restores them.
        disposables.add(stateObservable
                .map(WorkspaceDataMapper)
                .filter(ItemFilter)
                .subscribe {
                    disableToolbarScrolling()
                })

        // Only states that pass WORKSPACE_FILTER feed the title, restriction and
        // workspace-consumer subscriptions below.
        val validDataObjectsObservable = stateObservable
                .filter(WorkspaceFilter.WORKSPACE_FILTER)

        // listen for workspace name changes

        disposables.add(validDataObjectsObservable
                .map(WorkspaceNameMapper)
                .distinctUntilChanged()
                .subscribe { title ->
                    setToolbarTitle(title)
                })

        // distinctUntilChanged keeps repeated equal restrictions from invalidating the options
        // menu again.
        disposables.add(validDataObjectsObservable
                .map(RestrictionsExtractor)
                .distinctUntilChanged()
                .subscribe { workspaceRestrictions ->
                    onEffectiveRestrictionChanged(workspaceRestrictions)
                })

        disposables.add(validDataObjectsObservable.subscribe(WorkspaceStateConsumer<Any>(0, this)))

        // listen for membership updates

        val membersState = stateObservable
                .map(ItemExtractor)
                .distinctUntilChanged()
                .doOnNext(MembersLogger)

        // Each distinct members list redraws the avatars and switches the only-me text.
        disposables.add(membersState
                .subscribe { updateMembers(it) })

        // listen for skittle state updates

        disposables.add(stateObservable
                .filter(WorkspaceFilter.SKITTLE_FILTER)
                .subscribe(WorkspaceStateConsumer<Any>(1, this)))

        // commands

        val commandObservable = stateObservable
                .map(StateDataMapper)

        // Actions are sorted by type with ofType, so action types not listed below pass through
        // without any effect.
        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.CreateNotebookClicked::class.java)
                .subscribe {
                    onActionButtonClicked()
                })

        // Opens the dialog that buildDialog builds for id 5626.
        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.ShowRenameNotebook::class.java)
                .subscribe {
                    showRenameNotebookDialog()
                })

        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.ActionCompleted::class.java)
                .subscribe(PrimaryResultHandler))

        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.ActionFailed::class.java)
                .subscribe(SecondaryResultHandler))

        // An error is logged and shown as a toast; otherwise a present intent is launched, and a
        // result with neither does nothing.
        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.CreateNotebookResult::class.java)
                .subscribe {
                    if (it.error != null) {
                        val logger = logging.Logger.INSTANCE
                        if (logger.isLoggable(6, null)) {
                            logger.log(6, null, it.error, "Couldn't create new notebook inside of space")
                        }

                        ToastUtils.show(R.string.unknown_error)
                    } else if (it.intent != null) {

                        // launch our activity

                        startIntent(it.intent, -1)
                    }
                })

        // Only stores the GUID; nothing else in this class reacts to the change.
        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.NotebookSelected::class.java)
                .subscribe {
                    setSelectedNotebookGuid(it.notebookGuid)
                })

        disposables.add(commandObservable
                .ofType(WorkspaceViewState.WorkspaceAction.LaunchIntent::class.java)
                .subscribe {
                    // launch our activity

                    startIntent(it.intent, -1)
                })

        // let the view model know that we have started

        uiStateRelay.accept(WorkspaceDetailUiState.Started)

        // search text changes

        val searchQueries = editTextContainerView.editText!!.textChanges()
                .map(TextMapper)

        // listen for clicks on the elements in the RecyclerView

        val itemClicks = listAdapter
                .itemClickStream()
                .map(ItemClickMapper)

        // combine the search text with the sort order

        val pageData = Observable
                .combineLatest(searchQueries, listAdapter
                        .sortOrderStream()
                        .distinctUntilChanged()
                        .doOnNext(SortOrderMapper(this)), COMBINE_FUNCTION)

        // combineLatest emits only after both inputs have emitted once; textChanges emits the
        // current text on subscribe, so a first pair appears as soon as the sort stream emits.
        // Each distinct order is also handed to SortOrderMapper.
        val viewEvents = pageData
                .map(ViewEventMapper)

        // skittle is ready events

        val skittleData = skittleReadyRelay

        // push all events into the ViewModel

        disposables.add(Observable
                .merge(viewEvents, uiStateRelay,
                        itemClicks, skittleData)
                .subscribe(viewModel))
    }

    /**
     * clear disposes the subscriptions but keeps the container usable, so the next onStart can add
     * new ones.
     */
    override fun onStop() {

        // cleanup RX listeners

        disposables.clear()

        super.onStop()
    }

    override fun setToolbarTitle(title: String) {
        // Titles that arrive before onCreateView has found the collapsing toolbar are dropped.
        if (::toolbarLayout.isInitialized) {
            toolbarLayout.title = title
        }
    }

    override fun getRefreshOffset(): Int {

        // Find the first visible item

        return layoutManager.findFirstVisibleItemPosition()
                .run {

                    // calculate the expanded height

                    when (this) {
                        // At the top of the list the offset is the search row's height times 5/3
                        // with integer division: a height of 90 px gives 150. Further down the
                        // list the trigger offset is used.
                        0 -> ViewUtils.measureHeight(searchHeader) * 5 / 3
                        else -> CustomSwipeRefreshLayout.triggerOffset
                    }
                }

                // adjust to ensure it will be within the correct bounds

                .run {
                    // Raises the result to at least the trigger offset: with a trigger of 200, the
                    // 150 above becomes 200.
                    if (this < CustomSwipeRefreshLayout.triggerOffset)
                        CustomSwipeRefreshLayout.triggerOffset
                    else
                        this
                }

                .run {
                    if (this < CustomSwipeRefreshLayout.triggerOffset)
                        CustomSwipeRefreshLayout.triggerOffset
                    else
                        this
                }
    }

    /**
     * Stops the toolbar from scrolling when a coordinator layout is present.
     */
    internal fun disableToolbarScrolling() {
        // The cast assumes the collapsing toolbar's parent is an AppBarLayout; setting the flags
        // to 0 pins it, and requestLayout applies the change.
        if (::coordinatorLayout.isInitialized) {

            // make sure appbar is *NOT* scrolling

            (toolbarLayout.layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0

            // force the layout

            coordinatorLayout.requestLayout()
        }
    }

    /**
     * Receives each distinct members list from the state stream in onStart.
     */
    internal fun updateMembers(members: List<Viewer>) {

        // update the view

        membersLayout.setViewers(members, true)

        // adjust visibility of texts

        with(membersLayout) {
            when {
                // With 0 or 1 members the only-me text is shown and the avatars wrap their
                // content; with 3 members the text is hidden and the avatars fill the width.
                members.size <= 1 -> with(onlyMeText) {
                    visibility = View.VISIBLE

                    membersLayout.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT

                    membersLayout.requestLayout()
                }
                else -> with(onlyMeText) {
                    visibility = View.GONE

                    membersLayout.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT

                    membersLayout.requestLayout()
                }
            }
        }
    }

    /**
     * Replaces the restrictions that updateMenuItems reads, then invalidates the options menu so
     * that it is rebuilt from them.
     */
    internal fun onEffectiveRestrictionChanged(workspaceRestrictions: WorkspaceRestrictions) {

        // store the restrictions

        effectiveRestrictions = workspaceRestrictions

        // Make sure that the menu is updated to reflect the changes in restrictions

        mActivity.invalidateOptionsMenu()
    }

    internal fun showRenameNotebookDialog() {
        // Goes through the activity, which asks this fragment's buildDialog for id 5626.
        mActivity.betterShowDialog(5626)
    }

    companion object {

        /**
         * Builds the launch intent with the two extras that onCreate requires, so a screen opened
         * through it passes both argument checks.
         */
        fun createIntent(account: Account,
                         guid: String,
                         name: String): Intent {

            // setup the intent

            return Intent().apply {

                putExtra("EXTRA_WORKSPACE_GUID", guid)
                putExtra("EXTRA_WORKSPACE_NAME", name)

                // associate the account with the intent

                AppGlobals.accountManager().putAccountInIntent(this, account)

                val context = Evernote.getAppContext()
                if (DeviceUtil.isTablet()) {
                }
                // Targets WorkspaceDetailActivity through the application context on both phones
                // and tablets.
                setClass(context, WorkspaceDetailActivity::class.java)
            }
        }
    }
}
