/*
 * Shows a search page's recent-record list, switching between a RecyclerView of records and a
 * Compose empty state. onCreateView inflates the binding. onViewCreated then attaches the lazily
 * built adapter, subscribes to the view model's recent-records and history-deleted LiveData and to
 * the space state flow, and requests the records once. Each observed change replaces the adapter's
 * items wholesale and picks the data or empty view by list size. Adapter callbacks send taps back
 * into the shared view model or close the parent dialog.
 */
package com.obnevio.verse.search.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.obnevio.verse.base.VerseFragment
import com.obnevio.verse.databinding.FragmentSearchRecordBinding
import com.obnevio.verse.extentions.collectFlowWhenStarted
import com.obnevio.verse.search.data.bean.RecentNote
import com.obnevio.verse.search.viewmodel.VerseSearchResultViewModel
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.view.adapter.VerseSearchRecordAdapter
import com.obnevio.verse.utils.NetworkMonitor
import kotlinx.coroutines.launch
import logging.Logger
import org.koin.androidx.viewmodel.ext.android.viewModel

class VerseSearchRecordFragment: VerseFragment() {

    /**
     * Only requests the records; the recentRecords observer set in onViewCreated applies the
     * result.
     */
    internal fun reloadRecords() {
        viewModel.getRecentRecord()
    }

    internal fun showDataView() {
        // The guard skips the log call when that level is not loggable.
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showDataView", null)
        }

        // Both views are toggled together so exactly one is visible; with a null binding, before
        // onCreateView, nothing changes.
        binding?.recordList?.visibility = View.VISIBLE
        binding?.stateView?.visibility = View.GONE
    }

    internal fun showEmptyView() {
        if (Logger.isLoggable(4, null)) {
            Logger.log(4, "showEmptyView", null)
        }

        binding?.recordList?.visibility = View.GONE
        binding?.stateView?.let {
            it.visibility = View.VISIBLE
            // Content is set again on each call, replacing any earlier composition.
            it.setContent {
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally,
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight()
                ) {
                    // The two spacers split the free height 61:139, so the image and text sit
                    // 61/200, about 30%, of the leftover space down from the top.
                    Spacer(
                        Modifier.weight(61f)
                    )

                    Image(
                        painter = painterResource(id = R.drawable.ic_search_empty),
                        contentDescription = null
                    )

                    Text(
                        text = stringResource(id = R.string.verse_search_empty),
                        modifier = Modifier
                            .padding(top = 16.dp, bottom = 40.dp)
                    )

                    Spacer(
                        Modifier.weight(139f)
                    )
                }
            }
        }
    }

    // Shared with the parent fragment when there is one
    private val viewModel: VerseSearchResultViewModel by viewModel(ownerProducer = { parentFragment ?: this })

    /**
     * Built once per fragment instance, so it outlives view recreation and is attached to the new
     * list in onViewCreated.
     */
    internal val adapter by lazy {
        VerseSearchRecordAdapter(object : VerseSearchRecordAdapter.RecordActionListener {
            override fun onNoteSelected(record: RecentNote) {
                // Every callback returns early with a toast when offline, so no view model call or
                // dismissal happens without a connection.
                if (NetworkMonitor.isConnected.not()) {
                    ToastUtils.showResource(R.string.verse_network_error, 1)
                    return
                }

                // The record is opened in a coroutine tied to this fragment's lifecycle. The
                // parent is dismissed right after the launch call, but only if it is a
                // DialogFragment. Allowing state loss keeps the dismissal from throwing after
                // state is saved.
                lifecycleScope.launch {
                    showSuperNoteRecord(record)
                }

                (parentFragment as? DialogFragment)?.dismissAllowingStateLoss()
            }

            override fun onQuerySelected(keyword: String) {
                if (NetworkMonitor.isConnected.not()) {
                    ToastUtils.showResource(R.string.verse_network_error, 1)
                    return
                }

                viewModel.updateSearchKeyword(keyword)
            }

            override fun onClearSelected() {
                if (NetworkMonitor.isConnected.not()) {
                    ToastUtils.showResource(R.string.verse_network_error, 1)
                    return
                }

                viewModel.deleteAllHistory()
            }
        })
    }

    /**
     * Set in onCreateView; every access uses safe calls, so work done without a view is skipped.
     */
    private var binding: FragmentSearchRecordBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentSearchRecordBinding.inflate(inflater)
        return binding?.root
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Nested scrolling is off while hidden, so a hidden list does not take part in a parent's
        // nested scroll.
        binding?.recordList?.isNestedScrollingEnabled = hidden.not()
        super.onHiddenChanged(hidden)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.recordList?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@VerseSearchRecordFragment.adapter
        }

        // A null list is ignored. Otherwise the items are replaced and fully redrawn, and an empty
        // list shows the empty state.
        viewModel.recentRecords.observe(viewLifecycleOwner) {
            it?.let {
                adapter.setItems(it)
                adapter.notifyDataSetChanged()

                if (it.isEmpty()) {
                    showEmptyView()
                } else {
                    showDataView()
                }
            }
        }

        // Any non-null value clears the list and shows the empty state at once, then reloads so
        // the view shows whatever records remain.
        viewModel.historyDeleted.observe(viewLifecycleOwner) {
            it?.let {
                adapter.setItems(emptyList())
                adapter.notifyDataSetChanged()

                showEmptyView()

                reloadRecords()
            }
        }

        // Records are reloaded on each space state emission while the view is started.
        collectFlowWhenStarted(VerseSpaceInfoHolder.getSpaceState()) {
            reloadRecords()
        }

        // An explicit first request, so records load when the view is created.
        viewModel.getRecentRecord()
    }

    companion object {
        /** Read by the shared observer/click dispatchers before they pass a value on; its value is not used. */
        const val stableFlag = 0
    }
}
