/*
 * Shows the people who shared with the user, with a footer holding notes, notebooks and view-all
 * buttons, and reports the chosen filter to the parent fragment. onCreate injects the scheduler
 * and factory, which must happen before the view model is first read. onViewCreated builds the
 * footer and binds clicks. onStart subscribes to view model state and to view-all clicks, and
 * onStop drops both subscriptions. Each state rebuilds the sender list and sets whether the
 * view-all button is visible.
 */
package com.evernote.messaging.notesoverview.filter

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ListView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.evernote.android.arch.mvvm.ObservableViewModelInstructor
import com.evernote.shared.base.app.component.ComponentInjector
import com.evernote.messaging.notesoverview.NotesOverviewItem
import com.evernote.messaging.notesoverview.SharedByListAdapter
import com.evernote.ui.EvernoteFragment
import account.KeyboardUtils
import com.jakewharton.rxbinding2.view.clicks
import com.obnevio.verse.R
import io.reactivex.rxkotlin.plusAssign
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class SharedWithMeFilterFragment : EvernoteFragment() {

    /**
     * State arrives on whatever thread the view model emits on, so it is moved here before
     * touching views.
     */
    @Inject
    lateinit var mainScheduler: Scheduler
    @Inject
    lateinit var factory: ViewModelProvider.Factory

    // Resolved on first access, after injection has set the factory.
    private val viewModel: SharedWithMeFilterViewModel by object : ReadOnlyProperty<Fragment, SharedWithMeFilterViewModel> {
        // Caches the model so the provider lookup and the lifecycle observer registration happen
        // once per fragment instance; without the cache each read would add another observer.
        private var cached: SharedWithMeFilterViewModel? = null

        override fun getValue(thisRef: Fragment, property: KProperty<*>): SharedWithMeFilterViewModel {
            if (cached == null) {
                val model = ViewModelProviders.of(thisRef, factory).get(SharedWithMeFilterViewModel::class.java)
                // Registers an ObservableViewModelInstructor on this fragment's lifecycle, passing
                // it the model.
                thisRef.lifecycle.addObserver(ObservableViewModelInstructor(model))
                cached = model
            }
            return cached!!
        }
    }

    /**
     * Holds the two subscriptions made in onStart; clear() disposes them but keeps the container
     * usable, so the next onStart can add new ones.
     */
    private val disposables = CompositeDisposable()
    /**
     * Set in onViewCreated from the parent fragment; every click handler below reports through it.
     */
    private lateinit var listener: OnShareFilterSelectedListener

    /**
     * Null until the first state arrives, then reused for every later state.
     */
    private var listAdapter: SharedByListAdapter? = null
    private lateinit var viewAllButton: View

    interface OnShareFilterSelectedListener {
        fun onFilterSelected(item: ShareFilterItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the lateinit factory; reading viewModel before this line would fail on the
        // uninitialized factory.
        ComponentInjector.get(requireContext(), SharedWithMeFilterComponent::class.java)
                .sharedWithMeFilterComponentBuilder()
                .fragment(this)
                .build()
                .inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.shared_with_me_filter_screen, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The first read of viewModel here creates it. viewAllButton is already set, because
        // onViewCreated runs before onStart.
        disposables += viewModel.observeState()
                .observeOn(mainScheduler)
                .subscribe { state ->
                    populateSharedByList(state.sharedByUsers)
                    viewAllButton.visibility = if (state.showViewAllButton) View.VISIBLE else View.GONE
                }

        // The view model is the subscriber, so each click reaches it as a ViewAllClicked event.
        disposables += viewAllButton.clicks()
                .map(ViewAllClickMapper)
                .subscribe(viewModel)
    }

    override fun onStop() {
        // Stops state and click delivery while the fragment is not visible.
        disposables.clear()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list is passed as parent only for layout parameters; attachToRoot is false because
        // addFooterView adds the footer itself.
        val filterTypeContainer = LayoutInflater.from(requireContext())
                .inflate(R.layout.shared_with_me_filter_types, requireView().findViewById(R.id.shared_by_list), false)

        requireView().findViewById<ListView>(R.id.shared_by_list).addFooterView(filterTypeContainer)
        viewAllButton = filterTypeContainer.findViewById(R.id.btn_view_all)

        listener = try {
            parentFragment as OnShareFilterSelectedListener
        } catch (e: ClassCastException) {
            throw ClassCastException("Parent Fragment must implement OnShareFilterSelectedListener.")
        }

        requireView().findViewById<ListView>(R.id.shared_by_list).setOnScrollListener(object : AbsListView.OnScrollListener {
            override fun onScrollStateChanged(absListView: AbsListView, scrollState: Int) {
                // Runs on every scroll-state change, including the return to idle; if mActivity is
                // null, nothing happens.
                mActivity?.let { KeyboardUtils.hideKeyboard(it, requireView().findViewById(R.id.shared_by_list)) }
            }

            override fun onScroll(absListView: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}
        })
        val sharedByList = requireView().findViewById<ListView>(R.id.shared_by_list)
        sharedByList.onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(adapterView: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The cast allows null; a click on the footer yields no item and is ignored.
                val item = requireView().findViewById<ListView>(R.id.shared_by_list).getItemAtPosition(position) as NotesOverviewItem? ?: return
                // Only a row click sends a sender, paired with SHARED_BY_USER.
                listener.onFilterSelected(ShareFilterItem(FilterType.SHARED_BY_USER, item))
            }
        }

        // The notes and notebooks buttons send their type with a null sender.
        filterTypeContainer.findViewById<LinearLayout>(R.id.btn_notes_filter).setOnClickListener(FilterClickListener(FilterType.NOTES))
        filterTypeContainer.findViewById<LinearLayout>(R.id.btn_notebooks_filter).setOnClickListener(FilterClickListener(FilterType.NOTEBOOKS))
    }

    private fun populateSharedByList(users: List<NotesOverviewItem>) {
        // State can arrive when no view exists; in that case the update is dropped.
        if (view?.findViewById<ListView>(R.id.shared_by_list) == null) {
            return
        }
        // The first state creates the adapter and attaches it, and later states swap its items.
        // For example, the default state, then the truncated list, then the full list after
        // view-all all go through one adapter.
        listAdapter.let {
            if (it == null) {
                listAdapter = SharedByListAdapter(context, users)
                requireView().findViewById<ListView>(R.id.shared_by_list).adapter = listAdapter
            } else {
                listAdapter!!.updateItems(users)
                listAdapter!!.notifyDataSetChanged()
            }
        }
    }

    override fun getDialogId(): Int {
        return 5325
    }

    override fun getFragmentName() = "SharedWithMeFilterFragment"

    private inner class FilterClickListener(private val filterType: FilterType) : View.OnClickListener {
        override fun onClick(v: View) = listener.onFilterSelected(ShareFilterItem(filterType, null))
    }

    /**
     * No click in this fragment produces KEYWORD; it appears only through getDefault.
     */
    enum class FilterType {
        NOTES, NOTEBOOKS, SHARED_BY_USER, KEYWORD;
    }

    /**
     * Equality is by value as a data class, so any KEYWORD item with a null sender equals the
     * default.
     */
    data class ShareFilterItem(val filterType: FilterType, val sender: NotesOverviewItem?) {
        companion object {
            private val KEYWORD_ITEM = ShareFilterItem(FilterType.KEYWORD, null)

            @JvmStatic
            fun getDefault(): ShareFilterItem  = KEYWORD_ITEM
        }
    }
}
