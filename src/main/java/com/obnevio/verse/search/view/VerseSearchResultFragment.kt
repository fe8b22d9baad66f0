/*
 * Shows the paged results of a keyword search in a RecyclerView and swaps it with a Compose status
 * area that shows loading, empty or error content. Searches arrive through the view model's
 * searchKeywordData. Each one sets pendingRefresh and shows the spinner, and the adapter's
 * load-state listener then picks the empty, error or data view once paging reports back. Tapping a
 * result posts it to the view model's searchResultData. A drag on the list asks the view model for
 * a refresh when networkAvailable allows it. Listeners added in onViewCreated are removed in
 * onDestroyView, after which binding is null and the show methods do nothing.
 */
package com.obnevio.verse.search.view

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.LoadStates
import androidx.paging.PagingData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.FragmentVerseTagResultBinding
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.view.adapter.VerseSearchFooterAdapter
import com.obnevio.verse.tag.view.adapter.VerseSearchResultAdapter
import com.obnevio.verse.utils.NetworkMonitor
import account.KeyboardVisibilityDetector
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel
import search.SearchType

class VerseSearchResultFragment : VerseFragment() {
    private var binding: FragmentVerseTagResultBinding? = null
    /**
     * Read from the arguments in onViewCreated; only SearchTypeNormal saves keyword history when a
     * result is tapped.
     */
    internal var searchType: SearchType = SearchType.SearchTypeNormal
    /**
     * Gates the drag-triggered refresh: the scroll listener clears it after one request, and in
     * this code only refreshNetworkAvailable can set it again.
     */
    private var networkAvailable = true
    /**
     * Built with this fragment as its argument; it is added to networkMonitor in onViewCreated and
     * removed again in onDestroyView.
     */
    private val connectionListener: KeyboardVisibilityDetector.KeyboardStateListener =
        VerseSearchResultKeyboardListener(this)

    /**
     * Stays null until onViewCreated creates it, so the calls here and in refreshNetworkAvailable
     * go through null-safe access.
     */
    private var networkMonitor: KeyboardVisibilityDetector? = null

    /**
     * Lazy and held by the fragment itself, so the same adapter outlives each view; that is why
     * onDestroyView must detach the load-state listener.
     */
    internal val adapter: VerseSearchResultAdapter by lazy {
        VerseSearchResultAdapter { searchResultData ->
            if (!NetworkMonitor.isConnected) {
                ToastUtils.showResource(R.string.verse_network_error, android.widget.Toast.LENGTH_LONG)
                return@VerseSearchResultAdapter
            }
            // Other search types post the result without recording the keyword.
            if (searchType == SearchType.SearchTypeNormal) {
                viewModel.saveKeywordHistory()
            }
            viewModel.searchResultData.value = searchResultData
        }
    }
    private val footerAdapter: VerseSearchFooterAdapter by lazy {
        VerseSearchFooterAdapter()
    }
    // Shared with the parent fragment when there is one
    internal val viewModel: VerseSearchResultViewModel by viewModel(ownerProducer = { parentFragment ?: this })
    /**
     * Stays false until the first keyword arrives; while it is false, NotLoading states and
     * space-state emissions change nothing.
     */
    private var pendingRefresh = false
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    /** Whether a search has started since the view was made. */
    internal val isPendingRefresh: Boolean
        get() = pendingRefresh

    internal fun setPendingRefresh() {
        pendingRefresh = true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentVerseTagResultBinding.inflate(inflater)
        return binding!!.root
    }

    override fun onDestroyView() {
        networkMonitor?.removeListener(connectionListener)
        // Without this, each new view would add one more listener to the long-lived adapter, and
        // the old listeners would keep switching the status views.
        loadStateListener?.let { adapter.removeLoadStateListener(it) }
        loadStateListener = null
        // With the binding cleared, every later show call becomes a no-op through the safe calls.
        binding = null
        super.onDestroyView()
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        // If arguments exist but hold no valid SearchType, the type falls back to
        // SearchTypeNormal; with no arguments at all, the current value stays.
        arguments?.let {
            searchType = it.getSerializable(ARGUMENT_KEY_SEARCH_TYPE) as? SearchType
                ?: SearchType.SearchTypeNormal
        }
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "VerseTagResultFragment initData searchType:$searchType", null)
        }
        // The list is shown first, before any search has switched to the spinner.
        showDataView()
        networkMonitor = KeyboardVisibilityDetector(activity)
        networkMonitor?.addListener(connectionListener)
        binding?.resultList?.apply {
            layoutManager = LinearLayoutManager(context)
            // The footer adapter renders the append load state below the results.
            adapter = this@VerseSearchResultFragment.adapter.withLoadStateFooter(footerAdapter)
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // One drag sends one refresh request; later drags do nothing until
                    // networkAvailable is true again.
                    if (newState == RecyclerView.SCROLL_STATE_DRAGGING && networkAvailable) {
                        networkAvailable = false
                        viewModel.requestRefresh()
                    }
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }
        // A refresh error is checked before pendingRefresh, so it switches views even if no search
        // has started yet.
        loadStateListener = {
            if (it.refresh is LoadState.Error) {
                // A first page with no result comes as IllegalParameterException: nothing was found.
                if ((it.refresh as LoadState.Error).error is exception.IllegalParameterException) showEmptyView() else showErrorView()
            } else if (pendingRefresh && it.refresh is LoadState.NotLoading) {
                // The empty view is chosen only once refresh has loaded, pagination has ended and
                // the adapter still holds zero items.
                if (adapter.itemCount == 0 && it.append.endOfPaginationReached) {
                    showEmptyView()
                } else {
                    // For example, the empty page from the hint observer reports zero items with
                    // endOfPaginationReached false, so it lands here and not in the empty view.
                    showDataView()
                }
            }
        }
        adapter.addLoadStateListener(loadStateListener!!)
        // The words of each search load their pages into the list.
        viewModel.searchKeywordData.observe(viewLifecycleOwner) { SearchStateChangeHandler(this)(it) }
        // Marks a search as started, which unlocks the empty/data switch and the space-state
        // refresh, and shows the spinner until the load-state listener replaces it.
        viewModel.searchKeywordData.observe(viewLifecycleOwner) {
            pendingRefresh = true
            showLoadingView()
        }
        viewModel.hintVisible.observe(viewLifecycleOwner) { hintVisible ->
            if (hintVisible == true) {
                // Clears the list with an empty page whose three states are all NotLoading with
                // endOfPaginationReached false.
                adapter.submitData(
                    lifecycle,
                    PagingData.empty(
                        LoadStates(
                            refresh = LoadState.NotLoading(false),
                            append = LoadState.NotLoading(false),
                            prepend = LoadState.NotLoading(false)
                        )
                    )
                )
                adapter.notifyDataSetChanged()
            }
        }
        // Each space-state emission reloads the results, but only after a search has started;
        // before that there is nothing to refresh.
        collectFlowWhenStarted(this, VerseSpaceInfoHolder.getSpaceState()) {
            if (pendingRefresh) {
                adapter.refresh()
            }
        }
    }

    /**
     * Each show method hides the list and replaces the whole Compose content of the status view,
     * so only the most recent call is visible.
     */
    internal fun showEmptyView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showEmptyView", null)
        }
        binding?.resultList?.visibility = View.GONE
        binding?.statusView?.apply {
            visibility = View.VISIBLE
            consumeWindowInsets = false
            setContent {
                MaterialTheme {
                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.verse_auto_loc_no_data),
                            contentDescription = null,
                            modifier = Modifier
                                .size(98.dp)
                        )
                        Text(
                            stringResource(id = R.string.verse_search_result_empty_notice),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(top = 35.dp)
                        )
                    }
                }
            }
        }
    }

    internal fun showLoadingView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showLoadingView", null)
        }
        binding?.resultList?.visibility = View.GONE
        binding?.statusView?.apply {
            visibility = View.VISIBLE
            consumeWindowInsets = false
            setContent {
                MaterialTheme {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator()
                    }
                }
            }
        }
    }

    internal fun showErrorView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showErrorView", null)
        }
        binding?.resultList?.visibility = View.GONE
        binding?.statusView?.apply {
            visibility = View.VISIBLE
            consumeWindowInsets = false
            setContent {
                MaterialTheme {
                    Column(
                        modifier = Modifier.fillMaxHeight(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Center
                    ) {
                        Image(
                            painter = painterResource(id = R.drawable.verse_auto_loc_no_data),
                            contentDescription = null,
                            modifier = Modifier
                                .size(98.dp)
                        )
                        Text(
                            stringResource(id = R.string.verse_search_result_no_network),
                            style = MaterialTheme.typography.bodyMedium,
                            color = MaterialTheme.colorScheme.onSurface,
                            fontSize = 14.sp,
                            modifier = Modifier.padding(top = 35.dp)
                        )
                        Box {
                            Text(
                                stringResource(R.string.verse_search_result_reload),
                                style = MaterialTheme.typography.bodyMedium,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 14.sp,
                                modifier = Modifier
                                    .border(
                                        width = 2.dp,
                                        color = MaterialTheme.colorScheme.onSurface,
                                        shape = CircleShape
                                    )
                                    .padding(vertical = 6.dp, horizontal = 22.dp)
                            )
                            // Laid over the reload text with matchParentSize, so a tap anywhere on
                            // the bordered pill counts.
                            Box(
                                modifier = Modifier
                                    .matchParentSize()
                                    .clickable {
                                        // retry asks the adapter to reload what failed; showing
                                        // the spinner bridges the gap until the load-state
                                        // listener picks the next view.
                                        this@VerseSearchResultFragment.adapter.retry()
                                        showLoadingView()
                                    }
                            )
                        }
                    }
                }
            }
        }
    }

    internal fun showDataView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showDataView", null)
        }
        binding?.resultList?.visibility = View.VISIBLE
        binding?.resultList?.setBackgroundColor(Color.WHITE)
        binding?.statusView?.visibility = View.GONE
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val stableFlag = 0

        private const val ARGUMENT_KEY_SEARCH_TYPE = "search_type"

        @JvmStatic
        fun refreshNetworkAvailable(fragment: VerseSearchResultFragment) {
            // A missing monitor counts as false and keeps drag refreshes blocked.
            fragment.networkAvailable = fragment.networkMonitor?.isVisible() ?: false
        }

        fun newInstance(
            searchType: SearchType
        ): VerseSearchResultFragment =
            VerseSearchResultFragment().apply {
                // The type is stored in the arguments rather than set on the field, so it survives
                // the system recreating the fragment, and onViewCreated reads it back.
                arguments = Bundle().apply {
                    putSerializable(ARGUMENT_KEY_SEARCH_TYPE, searchType)
                }
            }
    }
}
