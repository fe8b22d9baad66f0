/*
 * Shows the user's workspaces in a RecyclerView that is driven by the presenter's state stream,
 * with pull-to-refresh, a lazily inflated empty view, and menu actions for creating a workspace or
 * opening settings. observeSearchResults builds SearchRequest values from the search relay and a
 * flag that follows sync completions. onStart subscribes to presenter.observeState and pushes each
 * non-loading state into the adapter, the empty view and the scroll position, and onStop disposes
 * that subscription. onCreateView must run before onStart, because the subscriber uses listView
 * and listAdapter. Activity results form a chain: a successful create result opens the detail
 * screen, and returning from it reloads the workspace dashboard.
 */
package com.evernote.ui.workspace.list

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView

import androidx.annotation.MenuRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import app.android.extensions.activityScope
import app.reactive.extensions.observeOnMainThread
import com.evernote.AppSettings
import com.evernote.DiAndroidActivityComponent
import com.evernote.client.SyncEvents
import com.evernote.client.SyncService
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.database.dao.WorkspaceDataObject
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.ObservableFragment
import com.evernote.ui.RecyclerViewHeaderAdapter
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.ui.workspace.create.CreateWorkspaceActivity
import com.evernote.ui.workspace.create.CreateWorkspaceTabletActivity
import com.evernote.ui.workspace.detail.WorkspaceDashboardLoader
import com.evernote.ui.workspace.detail.WorkspaceDashboardWebView
import com.evernote.ui.workspace.detail.WorkspaceDetailFragment
import com.obnevio.login.AppGlobals
import com.evernote.util.DeviceUtil
import com.jakewharton.rxrelay2.BehaviorRelay
import com.obnevio.verse.R

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import logging.Logger

class WorkspacesListFragment : ObservableFragment<SharingProviderComponent, SearchRequest, PaymentManager, QaClickListener>(), QaClickListener {

    private lateinit var listView: RecyclerView
    private lateinit var emptyViewStub: ViewStub
    private lateinit var emptyImage: ImageView
    private lateinit var listAdapter: RecyclerViewHeaderAdapter<WorkspaceDataObject>
    private lateinit var disposables: CompositeDisposable

    /**
     * Starts with an empty string so combineLatest in observeSearchResults can emit at once
     * instead of waiting for a query.
     */
    private val searchSubject: BehaviorRelay<String> = BehaviorRelay.createDefault("")
    private lateinit var workspaceDashboardLoader: WorkspaceDashboardLoader

    private lateinit var emptyView: ViewGroup

    override fun getDialogId(): Int = 5625

    override fun isSearchBarHidden(): Boolean = false

    override fun getFragmentName(): String = "WorkspacesListFragment"

    /**
     * Only sync message intents are consumed, and their "message" extra is shown. Returning false
     * leaves every other intent unhandled.
     */
    override fun handleIntent(context: Context, intent: Intent): Boolean {
        if (isSyncMessageIntent(intent)) {
            showSyncMessage(intent.getStringExtra("message"))
            return true
        }
        return false
    }

    /**
     * The filter is always configured, but it is handed to the activity only while the fragment is
     * attached.
     */
    override fun updateSyncIntentFilter(syncIntent: IntentFilter) {
        configureSyncIntentFilter(syncIntent)
        if (isAttachedToActivity) {
            mActivity.setSyncIntentFilter(syncIntent)
        }
    }

    @MenuRes
    override fun getMenuResource(): Int = R.menu.workspace_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The loader comes from the activity's DI component and is used later when the detail
        // screen returns with request 9738.
        workspaceDashboardLoader = ComponentInjector.getComponent(
            mActivity, DiAndroidActivityComponent::class.java
        ).workspaceDashboardLoader()
    }

    override fun createPresenter(): PaymentManager {
        return PaymentManager(AppGlobals.prefs(), account.workspaceDao())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        setToolbarTitle(mActivity.getString(R.string.workspaces))

        val root = inflater.inflate(R.layout.workspace_list_fragment, container, false) as ViewGroup
        setToolbar(root.findViewById(R.id.toolbar))

        emptyViewStub = root.findViewById(R.id.empty_view)
        listView = root.findViewById(R.id.list)
        listView.layoutManager = LinearLayoutManager(mActivity)

        val pullToRefreshContainer: SwipeRefreshLayout = root.findViewById(R.id.pull_to_refresh_container)
        // The refresh gesture is blocked while the given child view or the list can still scroll
        // up (direction -1), so a pull only refreshes once the list is at its very top.
        pullToRefreshContainer.setOnChildScrollUpCallback { _, view ->
            if (view?.canScrollVertically(-1) == true) {
                true
            } else {
                listView.canScrollVertically(-1)
            }
        }
        setupPullToRefresh(pullToRefreshContainer, this)
        // The adapter starts empty and is attached to listView only when the first non-loading
        // state arrives in onStart.
        listAdapter = WorkspacesListAdapter(this, listOf())
        return root
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            9737 -> {
                // Without RESULT_OK or data nothing happens. Missing GUID or name extras become
                // empty strings through orEmpty before the detail intent is built.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AppGlobals.prefs().spacesOnboarding().setValue(false)
                    launchForResult(
                        this,
                        WorkspaceDetailFragment.createIntent(
                            account,
                            data.getStringExtra("EXTRA_CREATED_WORKSPACE_GUID").orEmpty(),
                            data.getStringExtra("EXTRA_CREATED_WORKSPACE_NAME").orEmpty()
                        ),
                        9738,
                        null
                    )
                }
            }
            9738 -> {
                // Runs for any result code from the detail screen, reloading the dashboard into
                // the web view shared through getOrCreate, within the activity's scope.
                workspaceDashboardLoader.load(
                    WorkspaceDashboardWebView.getOrCreate(mActivity),
                    mActivity.activityScope()
                )
            }
            else -> {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    private fun updateEmptyView(visible: Boolean) {
        // A ViewStub can be inflated only once, so later calls reuse the inflated view. Setting
        // emptyImage here is what onConfigurationChanged checks before touching it.
        if (!::emptyView.isInitialized) {
            emptyView = emptyViewStub.inflate() as ViewGroup
        }
        emptyImage = emptyView.findViewById(R.id.imageView)
        emptyImage.setImageResource(
            if (AppSettings.USE_DARK_THEME.value) {
                R.drawable.vd_empty_space_image_dark
            } else {
                R.drawable.vd_empty_space_image_light
            }
        )
        // The theme and orientation are checked again on each call, so every state update
        // refreshes both the image and its visibility.
        emptyImage.visibility = getEmptyImageVisibility()
        emptyView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The empty view is only inflated once the list turned out empty.
        if (::emptyImage.isInitialized) {
            emptyImage.visibility = getEmptyImageVisibility()
        }
    }

    /**
     * Portrait shows the image on any device, and tablets show it in any orientation, so only a
     * phone in landscape hides it. With no context, the orientation test is false and only tablets
     * show it.
     */
    private fun getEmptyImageVisibility() =
        if ((context?.resources?.configuration?.orientation == Configuration.ORIENTATION_PORTRAIT) || DeviceUtil.isTablet()) {
            View.VISIBLE
        } else {
            View.GONE
        }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.create_space -> {
                // Tablets and phones get different creation activities, and both report back
                // through request 9737, which onActivityResult handles.
                startActivityForResult(
                    Intent(
                        mActivity,
                        if (DeviceUtil.isTablet()) {
                            CreateWorkspaceTabletActivity::class.java
                        } else {
                            CreateWorkspaceActivity::class.java
                        }
                    ),
                    9737
                )
                AppGlobals.tracker().trackEvent("space-created", "success", "1")
                true
            }

            R.id.settings -> {
                startActivity(Intent(mActivity, EvernotePreferenceActivity::class.java))
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onStart() {
        super.onStart()
        // The state is logged on every emission before the switch to the main thread, so the later
        // subscriber touches views only on the main thread.
        val workspacesTracker = presenter.observeState()
            .doOnNext {
                if (Logger.isLoggable(3, null)) {
                    Logger.log(3, null, null, "XDXDXDXDXD state $it")
                }
            }
            .observeOnMainThread()
        // A fresh container is made on each start to pair with the dispose in onStop, since a
        // disposed CompositeDisposable disposes anything added to it afterwards.
        disposables = CompositeDisposable()
        disposables += workspacesTracker
            .doOnNext {
                when {
                    it.error != null -> if (Logger.isLoggable(3, null)) {
                        Logger.log(3, null, null, "XDXDXDXDXD Error ${it.error}")
                    }
                    it.isLoading -> if (Logger.isLoggable(3, null)) {
                        Logger.log(3, null, null, "XDXDXDXDXD Progress")
                    }
                    else -> if (Logger.isLoggable(3, null)) {
                        Logger.log(3, null, null, "XDXDXDXDXD Arrays ${it.results}")
                    }
                }
            }
            .filter { !it.isLoading }
            .subscribe {
                mRefreshLayout.setProgressViewEndTarget(true, CustomSwipeRefreshLayout.triggerOffset)

                // The empty view is shown exactly when the results list is empty, and this also
                // holds for error states that carry no results.
                updateEmptyView(it.results.isEmpty())

                if (listView.adapter == null) {
                    listView.adapter = listAdapter
                }

                // The scroll waits for the next layout pass. The one-shot listener removes itself
                // and then scrolls to position 0, after the data update below has been laid out.
                if (it.scrollToTop) {
                    listView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            listView.removeOnLayoutChangeListener(this)
                            listView.scrollToPosition(0)
                        }
                    })
                }

                // This runs after the scroll listener is registered, so the layout triggered by
                // the new data is the one that performs the scroll.
                listAdapter.updateData(it.results)
            }
    }

    override fun onStop() {
        // disposables is lateinit, so this relies on onStart having run first.
        disposables.dispose()
        super.onStop()
    }

    override fun observeSearchResults(): Observable<SearchRequest> {
        // The start value and each sync completion both become true, and flatMap expands each one
        // into true followed by false. distinctUntilChanged drops repeats, so a sync gives the
        // sequence true then false, and a second sync gives true then false again.
        val properties: Observable<Boolean> = SyncService.observeEvent(SyncEvents.SyncCompleted::class.java)
            .map { true }
            .startWith(true)
            .flatMap({ Observable.just(true, false) }, false)
            .distinctUntilChanged()

        // A new SearchRequest is emitted whenever the query or the sync flag changes, with an
        // empty string as the second argument.
        return Observable.combineLatest(
            searchSubject,
            properties
        ) { query, properties ->
            return@combineLatest SearchRequest(query, "", properties)
        }
    }

    override fun getProgressViewEndOffset(): Int = CustomSwipeRefreshLayout.triggerOffset

    override fun onSearchCleared() {
        // NOOP.
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onKeyEvent(keyCode: Int, event: KeyEvent): Boolean = false

}
