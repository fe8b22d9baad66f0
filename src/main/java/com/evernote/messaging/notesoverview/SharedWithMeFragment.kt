/*
 * Shows the content shared with the user as a list driven by SharedWithMeViewModel. Each new state
 * from the view model updates the adapter, filter bar, empty views, snackbar and floating sort
 * header. Injection runs in onCreate, views are built in onViewCreated, and the Rx wiring is made
 * in onStart and cleared in onStop. User actions, sort and filter results and sync broadcasts go
 * into the view model as UiEvent values and come back as new state. Views are looked up through
 * getCachedView, which remembers findViewById results until the view is destroyed.
 */
package com.evernote.messaging.notesoverview

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.obnevio.login.AppGlobals
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.client.MessageSyncService
import com.evernote.client.tracker.EventTracker2 as Tracker
import com.evernote.eninkcontrol.ListUtils
import com.evernote.messaging.AttachmentItem
import com.evernote.messaging.notesoverview.AttachmentGroup.MessageOrderType
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment.FilterType
import com.evernote.messaging.notesoverview.filter.SharedWithMeFilterFragment.ShareFilterItem
import com.evernote.messaging.notesoverview.shortcut.CreateShortcutDialog
import com.evernote.messaging.notesoverview.shortcut.ShortcutArgs
import com.evernote.messaging.notesoverview.sort.SortOptionsArguments
import com.evernote.messaging.notesoverview.sort.SortOptionsDialogFragment
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.ui.EvernotePreferenceActivity
import com.evernote.ui.SearchHeaderManager
import com.evernote.ui.avatar.AvatarImageView
import com.evernote.ui.tablet.TabletMainActivity
import com.evernote.ui.widget.CustomSwipeRefreshLayout
import com.evernote.util.DeviceUtil
import com.evernote.util.MenuUtils
import com.evernote.util.ViewUtils
import com.google.android.material.snackbar.Snackbar
import com.jakewharton.rx.replayingShare
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.scrollEvents
import com.obnevio.base.BaseFragment
import com.obnevio.verse.R
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.rxkotlin.withLatestFrom
import org.jetbrains.anko.AnkoLogger
import java.util.HashMap
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Acts as the filter listener for its SharedWithMeFilterFragment child, so a chosen filter arrives
 * in onFilterSelected.
 */
class SharedWithMeFragment : BaseFragment(),
        SharedWithMeFilterFragment.OnShareFilterSelectedListener, AnkoLogger {

    /**
     * Filled in by the injector in onCreate, and needed by the viewModel delegate, so viewModel
     * must not be read before onCreate has injected.
     */
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * Used by observeOn in onStart; the scroll subscription uses AndroidSchedulers.mainThread
     * directly instead.
     */
    @Inject
    lateinit var mainThreadScheduler: Scheduler

    private lateinit var searchHeader: ViewGroup
    /**
     * Created in onViewCreated; onStart subscribes to its click streams, so it relies on the view
     * already being created.
     */
    internal lateinit var adapter: SharedWithMeAdapter
    private lateinit var emptyView: ViewGroup
    private lateinit var emptyFilterView: ViewGroup

    internal lateinit var searchManager: SearchHeaderManager

    /**
     * Works as a lazy delegate: the first read gets the model from the factory and registers one
     * ObservableViewModelInstructor on the fragment lifecycle, and later reads return the stored
     * instance.
     */
    internal val viewModel: SharedWithMeViewModel by object : ReadOnlyProperty<Fragment, SharedWithMeViewModel> {
        private var value: SharedWithMeViewModel? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): SharedWithMeViewModel {
            if (value == null) {
                val model = ViewModelProviders.of(thisRef, viewModelFactory).get(SharedWithMeViewModel::class.java)
                thisRef.lifecycle.addObserver(ObservableViewModelInstructor(model))
                value = model
            }
            return value!!
        }
    }

    /**
     * Kept in step with the floating header by updateFloatingHeader and read by
     * shouldToolbarCastShadow, so the toolbar shadow is off while the header shows.
     */
    private var floatingHeaderVisible = false

    /**
     * True only when the fragment is created fresh; the first list emission in onStart reads it
     * and resets it, so the tablet auto-open happens once.
     */
    internal var initialLoad = false

    /**
     * Emptied with clear() in onStop rather than dispose(), so the same container can take the new
     * subscriptions made on the next onStart.
     */
    private val disposables = CompositeDisposable()

    /** Implementation of `OnShareFilterSelectedListener` */
    override fun onFilterSelected(filterItem: ShareFilterItem) {
        // Closes the filter child before the result goes to the view model, which then updates the
        // filter bar through the state stream.
        removeChildFragment()
        viewModel.accept(UiEvent.FilterResult(filterItem))
    }

    override fun shouldToolbarCastShadow(): Boolean {
        return !floatingHeaderVisible
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 6129 is the request code of the sort options dialog
        if (requestCode != 6129) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }
        // A result with no data or no extras is ignored, so cancelling the dialog leaves the order
        // unchanged.
        val extras: Bundle? = data?.extras
        if (extras != null) {
            viewModel.accept(UiEvent.SortResult(SortOptionsArguments.getOrder(extras)))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val componentBuilder = ComponentInjector.get(requireContext(), SharedWithMeComponentProvider::class.java)
                .sharedWithMeComponentBuilder()
        componentBuilder.fragment(this)
        componentBuilder.build().inject(this)

        setScreenTitle(getString(R.string.sharing_title))

        // A restored instance skips the tablet auto-open of the first item.
        initialLoad = savedInstanceState == null

        if (savedInstanceState == null) {
            // Only a fresh creation is tracked, so rotations and restores don't count as new
            // screen views.
            Tracker.trackScreen("/workChat_shared_content")
        }
    }

    override fun getDialogId(): Int {
        return 0
    }

    override fun getFragmentName(): String {
        return "SharedWithMeFragment"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.message_notes_overview_fragment, container, false)
    }

    override fun getOptionsMenuResId(): Int {
        return R.menu.messages_notes_overview_fragment
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cached views belong to the destroyed hierarchy, so they are dropped here and looked
        // up again after the view is recreated.
        viewCache?.clear()
    }

    override fun onPullToRefresh() {
        MessageSyncService.startSync(account)
    }

    /**
     * Handles the same three actions that addSyncActions registers; each one triggers a Refresh
     * event and reports the intent as handled, and any other action returns false.
     */
    override fun handleSyncEvent(context: Context, intent: Intent): Boolean {
        when (intent.action) {
            "com.obnevio.action.MESSAGE_SYNC_DONE",
            "com.obnevio.action.THREAD_STATE_UPDATED",
            "com.obnevio.action.ACTION_LINKED_NOTEBOOK_ADDED" -> {
                viewModel.accept(UiEvent.Refresh)
                return true
            }
        }
        return false
    }

    override fun addSyncActions(syncIntent: IntentFilter) {
        syncIntent.apply {
            addAction("com.obnevio.action.MESSAGE_SYNC_DONE")
            addAction("com.obnevio.action.THREAD_STATE_UPDATED")
            addAction("com.obnevio.action.ACTION_LINKED_NOTEBOOK_ADDED")
        }
    }

    override fun onFragmentVisibilityChanged(resumed: Boolean, foreground: Boolean) {
        // Passes along resumed but always passes true for foreground, whatever the caller
        // supplied.
        super.onFragmentVisibilityChanged(resumed, true)
    }

    /**
     * Places the pull-to-refresh indicator below whatever covers the list top. With the list at
     * its top and a 60 px search header, the offset is 60*5/3 = 100. When scrolled with a visible
     * 48 px floating header, it is 96. The result never drops below DEFAULT_END_TARGET.
     */
    override fun getRefreshViewEndPosition(): Int {
        val firstVisiblePosition = (getCachedView(R.id.list) as ListView).firstVisiblePosition
        val offset: Int = when {
            firstVisiblePosition == 0 -> ViewUtils.measureHeight(searchHeader) * 5 / 3
            getCachedView(R.id.floating_header) != null
                    && getCachedView(R.id.floating_header)?.visibility == View.VISIBLE ->
                getCachedView(R.id.floating_header)!!.height * 2
            else -> CustomSwipeRefreshLayout.DEFAULT_END_TARGET
        }
        return Math.max(CustomSwipeRefreshLayout.DEFAULT_END_TARGET, offset)
    }

    override fun isOptionsMenuEnabled(): Boolean {
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.sync -> {
                // The spinner is shown right away because the manual sync is not started by a pull
                // gesture.
                showRefreshing()
                MessageSyncService.startSync(account)
                true
            }
            R.id.settings -> {
                startActivity(Intent(requireContext(), EvernotePreferenceActivity::class.java))
                true
            }
            R.id.sort_options -> {
                Tracker.trackInternalEvent("internal_android_option", "MessageNotesOverview", "sort", 0L)
                Tracker.trackEvent("sharing", "show_sort_by", "blank", 0L)
                // The current order goes into the dialog arguments so it opens with that
                // selection. The choice comes back through onActivityResult via the target
                // fragment request code.
                val messageOrderType = viewModel.currentOrder()
                val dialogFragment = SortOptionsDialogFragment()
                dialogFragment.arguments = Bundle().apply {
                    SortOptionsArguments.buildArguments(this, messageOrderType)
                }
                dialogFragment.setTargetFragment(this, 6129)
                dialogFragment.show(requireFragmentManager(), "SortOptionsDialogFragment")
                true
            }
            R.id.create_android_shortcut -> {
                Tracker.trackInternalEvent("internal_android_option", "MessageNotesOverview", "createShortcut", 0L)
                // The shortcut carries the account, the screen title and the host intent extras.
                // When there is no host intent, an empty bundle stands in for the extras.
                val account = account
                val screenTitle = mScreenTitle
                val intent = getHostIntent();
                val extras = (intent?.extras ?: Bundle.EMPTY);
                val dialogFragment = CreateShortcutDialog()
                dialogFragment.arguments = Bundle().apply {
                    AppGlobals.accountManager.putAccount(this, account)
                    ShortcutArgs.putScreenTitle(this, screenTitle)
                    ShortcutArgs.putExtras(this, extras)
                }
                dialogFragment.show(childFragmentManager, "CreateShortcutDialog")
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Tracker.trackPageEvent("SHARING_NOTE", "Share_with_me_page", "ShowPage", null)

        // The toolbar comes from the included layout, and its icons are replaced with the green
        // variants.
        mToolbar = getCachedView(R.id.toolbar_include) as Toolbar
        mToolbar.overflowIcon = resources.getDrawable(R.drawable.ic_more_green)
        mToolbar.navigationIcon = resources.getDrawable(R.drawable.ic_back_green)

        (getCachedView(R.id.pull_to_refresh_container) as SwipeRefreshLayout).also {
            mRefreshLayout = it
            // Pull-to-refresh may start only when neither the child view nor the list can scroll
            // further up. A missing child or list counts as unable to scroll.
            it.setOnChildScrollUpCallback { _, child ->
                child?.canScrollVertically(-1) ?: false ||
                        (getCachedView(R.id.list) as? ListView)?.canScrollVertically(-1) ?: false
            }
            setupPullToRefresh(it, this)
        }

        val inflater = LayoutInflater.from(requireContext())
        // Inflated with the list as parent but not attached, so list layout params apply. It is
        // then added as a list header view, so it scrolls with the items.
        searchHeader = inflater.inflate(R.layout.list_search_layout,
                getCachedView(R.id.list) as ListView, false) as ViewGroup
        val searchButton = searchHeader.findViewById<View>(R.id.search_button)
        searchHeader.findViewById<TextView>(R.id.search_hint).apply {
            ellipsize = TextUtils.TruncateAt.END
            setSingleLine(true)
            setText(R.string.find_shared_note_notebooks)
        }
        (getCachedView(R.id.list) as ListView).addHeaderView(searchHeader)
        searchManager = SearchHeaderManager(requireActivity(), this,
                requireActivity().getString(R.string.find_shared_note_notebooks),
                SearchHeaderCallback(this), searchHeader, searchButton,
                getCachedView(R.id.list) as ListView)
        // Only business accounts get a search scope filter.
        if (account.info().isBusiness()) {
            searchManager.setScopeFilter(SearchScopeFilter())
        }
        searchManager.setOnResultsListener(SearchResultsCallback(this))
        // The integer tells the shared callback type which event fired: 0 for search start and 1
        // for search end.
        searchManager.setOnSearchStartListener(SearchEventCallback(0, this))
        searchManager.setOnSearchEndListener(SearchEventCallback(1, this))

        searchButton.setOnClickListener(searchManager)

        // Attached directly to the container, so later lookups of filter_item_view and the clear
        // button inside filter_bar_container find the inflated bar.
        inflater.inflate(R.layout.filter_bar_layout, getCachedView(R.id.filter_bar_container) as FrameLayout,
                true)

        ViewUtils.adjustForTheme(requireActivity(),
                    getCachedView(R.id.filter_bar_container) as FrameLayout , true)

        adapter = SharedWithMeAdapter(requireActivity(), account, this, searchManager)
        (getCachedView(R.id.list) as ListView).adapter = adapter
    }

    fun closeSearch() {
        // May be called before onViewCreated has created the search manager, hence the
        // initialization check.
        if (::searchManager.isInitialized && searchManager.isSearchActive()) {
            searchManager.exitSearch()
        }
    }

    /**
     * Hides the first child of the search header while a search is active, even when show is true.
     */
    internal fun updateSearchHeaderVisibility(show: Boolean) {
        (searchHeader.getChildAt(0) as View).visibility =
                if (show && searchManager.isSearchActive().not()) View.VISIBLE else View.GONE
    }

    /**
     * Removes whatever fragment sits in the child container, if any, and always hides the
     * container.
     */
    internal fun removeChildFragment() {
        childFragmentManager.findFragmentById(R.id.child_fragment_container)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
        (getCachedView(R.id.child_fragment_container) as FrameLayout).visibility = View.GONE
    }

    fun getSortOrderLabel(messageOrderType: MessageOrderType): String {
        return when (messageOrderType) {
            MessageOrderType.DATE -> getString(R.string.sort_date_shared)
            MessageOrderType.TITLE -> getString(R.string.title)
            MessageOrderType.SHARED -> getString(R.string.shared_by)
        }
    }

    /**
     * The empty view is a ViewStub, and a stub can be inflated only once. The isInitialized check
     * ensures it is inflated and its texts are set on the first show only, while the image is
     * reset on every show.
     */
    internal fun updateEmptyView(show: Boolean) {
        if (show) {
            if (!::emptyView.isInitialized) {
                emptyView = (view!!.findViewById<ViewStub>(R.id.empty_view)).inflate() as ViewGroup
                emptyView.findViewById<TextView>(R.id.empty_view_title)
                        .setText(R.string.shared_is_empty_title)
                emptyView.findViewById<TextView>(R.id.empty_view_text)
                        .setText(R.string.shared_is_empty_desc)
            }
            emptyView.visibility = View.VISIBLE
            emptyView.findViewById<ImageView>(R.id.empty_view_image)
                    .setImageResource(R.drawable.redesign_shortcut_empty)
        } else if (::emptyView.isInitialized) {
            emptyView.visibility = View.GONE
        }
    }

    /**
     * Inflates its ViewStub on first use, like updateEmptyView; hiding before the first show does
     * nothing.
     */
    internal fun updateFilterEmptyView(show: Boolean) {
        if (show) {
            if (!::emptyFilterView.isInitialized) {
                emptyFilterView = (view!!.
                        findViewById<ViewStub>(R.id.filter_empty_view)).inflate() as ViewGroup
            }
            emptyFilterView.visibility = View.VISIBLE
        } else if (::emptyFilterView.isInitialized) {
            emptyFilterView.visibility = View.GONE
        }
    }

    /**
     * Rebuilds the filter chip from scratch on each call. A null filter hides the whole bar. The
     * toolbar is refreshed afterwards in both cases.
     */
    internal fun updateFilterBar(filter: ShareFilterItem?) {
        val filterItemView = (getCachedView(R.id.filter_bar_container) as FrameLayout).
                                findViewById<FrameLayout>(R.id.filter_item_view)
        filterItemView.removeAllViews()
        if (filter != null) {
            (getCachedView(R.id.filter_bar_container) as FrameLayout).visibility = View.VISIBLE
            when (filter.filterType) {
                FilterType.NOTES -> {
                    addFilterItemView(filterItemView, R.string.notes,
                            filter.filterType)
                }
                FilterType.NOTEBOOKS -> {
                    addFilterItemView(filterItemView, R.string.notebooks,
                            filter.filterType)
                }
                FilterType.SHARED_BY_USER -> {
                    val userFilterView = LayoutInflater.from(requireContext())
                            .inflate(R.layout.shared_by_filter_item, null, false)
                    filterItemView.addView(userFilterView)
                    // A SHARED_BY_USER filter must carry a sender; a null sender throws here.
                    val sender = filter.sender!!
                    userFilterView.findViewById<TextView>(R.id.shared_by_name)
                            .apply {
                                setTextAppearance(R.style.shared_filter_bar_text)
                                text = sender.name
                            }
                    userFilterView.findViewById<AvatarImageView>(R.id.shared_by_avatar)
                            .loadImage(sender.avatarUrl)
                }
                FilterType.KEYWORD ->
                    TODO()
            }
        } else {
            (getCachedView(R.id.filter_bar_container) as FrameLayout).visibility = View.GONE
        }
        MenuUtils.updateToolbar(requireActivity(), this)
    }

    /**
     * The flag is stored even when the header view is absent, so the toolbar shadow still follows
     * the requested visibility.
     */
    internal fun updateFloatingHeader(visible: Boolean, title: String?) {
        floatingHeaderVisible = visible
        if (getCachedView(R.id.floating_header) != null) {
            getCachedView(R.id.floating_header)!!.visibility = if (visible) View.VISIBLE
                                                                    else View.INVISIBLE
            MenuUtils.updateToolbar(requireActivity(), this)
            getCachedView(R.id.floating_header)!!.findViewById<TextView>(R.id.title).text = title
        }
    }

    /**
     * Inflated with a null root, which the lint suppression covers, and only then added to the
     * parent.
     */
    @SuppressLint("InflateParams")
    private fun addFilterItemView(parent: ViewGroup, @StringRes resId: Int, type: FilterType) {
        val filterTypeView = LayoutInflater.from(requireContext())
                .inflate(R.layout.shared_filter_type_item, null, false)
        parent.addView(filterTypeView)
        filterTypeView.findViewById<TextView>(R.id.filter_text).setText(resId)
        // Only NOTES gets the all-notes icon; every other type uses the notebook icon.
        val icon = when (type) {
            FilterType.NOTES -> R.mipmap.ic_notebook_allnote
            else -> R.drawable.redesign_vd_notebook
        }
        filterTypeView.findViewById<ImageView>(R.id.filter_icon).setImageResource(icon)
    }

    override fun onStart() {
        super.onStart()

        // Items and order are split into separate deduplicated streams. replayingShare lets
        // several subscribers share one upstream and gives late subscribers the last value.
        val messages = viewModel.observeState()
                .map { state -> state.items }
                .distinctUntilChanged()
                .replayingShare()

        val orderAndState = viewModel.observeState()
                .map { state -> state.order }
                .distinctUntilChanged()
                .replayingShare()

        // combineLatest waits until both list and order have emitted, then fires on either change.
        // OrderWithList builds the value that is destructured into list and order.
        disposables += Observable.combineLatest(messages, orderAndState, OrderWithList<Any, Any, Any>())
                .observeOn(mainThreadScheduler)
                .subscribe { (list, order) ->
                    adapter.setGroups(list, order)
                    if (initialLoad) {
                        initialLoad = false

                        val activity = requireActivity()

                        // On tablets with an empty detail pane, the first load opens the adapter
                        // item at position 1, but only if it is an AttachmentItem.
                        val item: Any? = adapter.getItem(1)

                        if (item is AttachmentItem &&
                                DeviceUtil.isTablet()
                                && activity is TabletMainActivity
                                && activity.isDetailPaneEmpty()) {
                            adapter.openItem(item)
                        }
                    }
                }

        disposables += viewModel.observeState()
                .map { state -> state.filterBar }
                .distinctUntilChanged()
                .observeOn(mainThreadScheduler)
                .subscribe { filterBar ->
                    updateFilterBar(filterBar.filterItem)
                }

        // This subscription has no distinctUntilChanged, so it runs on every state emission and
        // shows the snackbar each time showFle is true.
        disposables += viewModel.observeState()
                .observeOn(mainThreadScheduler)
                .subscribe { state ->
                    updateEmptyView(state.showEmptyView)
                    updateFilterEmptyView(state.showFilterEmptyView)
                    if (state.showFle) {
                        Snackbar.make(getCachedView(R.id.search_list_root_container) as LinearLayout,
                                R.string.shared_with_me_fle, Snackbar.LENGTH_LONG).show()
                    }
                }

        // The floating header shows the current sort label, and its arrow turns to 180 degrees
        // when the order is reversed and back to 0 otherwise.
        disposables += orderAndState
                .observeOn(mainThreadScheduler)
                .subscribe { order ->
                    getCachedView(R.id.floating_header)!!.findViewById<TextView>(R.id.sort_order)
                            .text = getSortOrderLabel(order.orderType)
                    getCachedView(R.id.floating_header)!!.findViewById<ImageView>(R.id.down_arrow).animate()
                            .rotation((if (order.reverse) 180f else 0f))
                }

        val listState = (getCachedView(R.id.list) as ListView).scrollEvents()

        // The floating header shows once the list is non-empty and scrolled past position 0. The
        // sticky title index subtracts the list header count, so firstVisibleItem 3 with one
        // header looks up index 2. Scroll events before the first item emission are dropped by
        // withLatestFrom. startWith makes the header start hidden with an empty title.
        disposables += listState
                .withLatestFrom(messages) { event, groups ->
                    val visible = event.totalItemCount() != 0 && event.firstVisibleItem() > 0
                    val title = ListUtils.findStickyHeaderTitle(groups,
                            event.firstVisibleItem() - (getCachedView(R.id.list) as ListView).headerViewsCount)
                    Pair(visible, title ?: "")
                }
                .distinctUntilChanged()
                .startWith(Pair(false, ""))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { (visible, title) ->
                    updateFloatingHeader(visible, title)
                    (getCachedView(R.id.pull_to_refresh_container) as SwipeRefreshLayout)
                            .setProgressViewEndTarget(true, getRefreshViewEndPosition())
                }

        // Taps on the floating header and on a group's order control are each paired with the
        // latest order. ReverseFlagMapper turns each pair into an event for the view model.
        disposables += Observable.merge(getCachedView(R.id.floating_header)!!.clicks(), adapter.groupOrderClicks())
                .withLatestFrom(orderAndState, ReverseFlagMapper())
                .subscribe(viewModel)

        disposables += adapter.itemClicks()
                .map { item -> UiEvent.ItemClicked(item) }
                .subscribe(viewModel)

        disposables += (getCachedView(R.id.filter_bar_container) as FrameLayout)
                .findViewById<ImageView>(R.id.clear_filter_text_image_view)
                .clicks()
                .map { UiEvent.ClearFilter }
                .subscribe(viewModel)
    }

    /**
     * Remembers findViewById results per id for the current view. A null lookup is stored as null
     * and retried on the next call. Returns null while the fragment has no view.
     */
    fun getCachedView(i: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var v = viewCache!![i]
        if (v == null) {
            val root = view ?: return null
            v = root.findViewById(i)
            viewCache!![i] = v
        }
        return v
    }

    override fun clearViewCache() {
        viewCache?.clear()
    }

    /**
     * Created lazily by getCachedView and emptied by onDestroyView and clearViewCache.
     */
    private var viewCache: HashMap<Int, View?>? = null

    override fun onStop() {
        // Ends every subscription made in onStart, so none of them outlives the visible period and
        // onStart can subscribe again without duplicates.
        disposables.clear()
        super.onStop()
    }
}
