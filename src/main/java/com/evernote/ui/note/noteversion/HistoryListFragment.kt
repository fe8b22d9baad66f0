/*
 * Shows a note's version history as a pull-to-refresh, paged list backed by HistoryListViewModel.
 * onCreateView wires the views, the scroll listener and the LiveData observer, then calls
 * onRefresh once to load the first page. Each load result arrives through viewModel.liveData,
 * where the observer either replaces the list (refresh) or appends to it (paging) and sets the
 * adapter footer from the response's more flag. The last response is kept in response, which gates
 * scroll-triggered paging, and tapping a row opens that version through gotoVersionDetail.
 */
package com.evernote.ui.note.noteversion

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evernote.client.Tracker
import com.evernote.ui.EvernoteFragment
import com.evernote.ui.helper.DisplayUtils
import com.evernote.ui.note.bean.NoteVersionResponse
import com.evernote.ui.phone.PhoneNoteActivityResolver
import com.obnevio.login.AppGlobals
import com.evernote.util.ToastUtils
import com.obnevio.verse.R
import com.evernote.shared.base.core.logging.Logger2

class HistoryListFragment : EvernoteFragment(), SwipeRefreshLayout.OnRefreshListener {

    //笔记GUID
    private lateinit var guid: String

    //提供数据
    private lateinit var adapter: HistoryListAdapter
    /**
     * Last finished response delivered by the observer; it stays null until the first load result
     * arrives, so reaching the end of the list before then triggers nothing.
     */
    private var response: NoteVersionResponse? = null
    private lateinit var viewModel: HistoryListViewModel

    //展示列表
    private lateinit var refreshNoteHistory: SwipeRefreshLayout
    private lateinit var rvNoteHistory: RecyclerView

    override fun getToolbarTitle() = getString(R.string.note_history_title)

    override fun getFragmentName(): String = HistoryListFragment::class.java.name

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_note_version_history, parent, false)
        val toolbar = root.findViewById<View>(R.id.toolbar) as Toolbar
        // 设置Toolbar
        initToolbar(toolbar)
        // A missing GUID argument falls back to an empty string, which is still passed to the view
        // model and the tracker.
        guid = requireArguments().getString("GUID", "")
        // The factory is needed because the view model takes the GUID in its constructor; being
        // scoped to this fragment, a recreated view reuses the same view model and its isLoading
        // state.
        viewModel = ViewModelProviders.of(this, HistoryListModelFactory(guid))[HistoryListViewModel::class.java]
        // 设置SwipeRefreshLayout监听
        refreshNoteHistory = root.findViewById(R.id.refreshNoteHistory)
        refreshNoteHistory.setOnRefreshListener(this)
        //设置RecyclerView 属性<LayoutManager/Adapter/Listener/OnScrollListener>
        rvNoteHistory = root.findViewById(R.id.rvNoteHistory)
        val manager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        rvNoteHistory.layoutManager = manager
        adapter = HistoryListAdapter(requireContext())
        rvNoteHistory.adapter = adapter
        adapter.listener = AlipayTask(this)
        rvNoteHistory.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Paging is checked only when scrolling stops: if the adapter's last item is fully
                // visible, another page is requested while the last response says more, otherwise
                // the footer switches to its finished state.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    response?.let {
                        if (manager.findLastCompletelyVisibleItemPosition() == adapter.itemCount - 1) {
                            if (it.more) {
                                if (Logger2.isLoggable(3, null)) {
                                    Logger2.log(3, null, null, "NoteVersionFragment onScrollStateChanged")
                                }
                                loadMore()
                            } else {
                                if (Logger2.isLoggable(3, null)) {
                                    Logger2.log(3, null, null, "NoteVersionFragment onScrollStateChanged noMore")
                                }
                                adapter.showLoadOver()
                            }
                        }
                    }
                }
            }
        })

        // 监听数据变化
        viewModel.liveData.observe(viewLifecycleOwner, Observer {
            if (Logger2.isLoggable(3, null)) {
                Logger2.log(3, null, null, "NoteVersionFragment response observe ---- ${it.isRefresh}")
            }
            // The offline toast appears on every emission while offline, whether or not that load
            // finished.
            if (DisplayUtils.isOffline(this.context)) {
                ToastUtils.show(R.string.offline_check_your_connection, 1)
            }
            // A refresh result always stops the spinner; an unfinished refresh empties the list
            // and returns before the footer and response are touched, so the previous response is
            // kept.
            if (it.isRefresh) {
                refreshNoteHistory.isRefreshing = false
                if (!it.isFinished) {
                    adapter.versions = ArrayList()
                    adapter.notifyDataSetChanged()
                    return@Observer
                } else {
                    it.response?.let { res ->
                        adapter.versions = res.data
                    }
                }
            } else {
                // An unfinished page load only resets the footer to its load-more state and
                // returns, leaving the loaded versions in place.
                if (!it.isFinished) {
                    adapter.showLoadMore()
                    return@Observer
                } else {
                    // A finished page is appended after the existing versions; the + builds a new
                    // list that replaces adapter.versions.
                    it.response?.let { res ->
                        adapter.versions = adapter.versions + res.data
                    }
                }
            }
            // Reached only for finished results, so the footer reflects the newest response's more
            // flag.
            it.response?.let { _ ->
                if (it.response!!.more) {
                    adapter.showLoadMore()
                } else {
                    adapter.showLoadOver()
                }
            }
            // This is the response whose more flag the scroll listener reads for the next paging
            // decision.
            response = it.response
            adapter.notifyDataSetChanged()
        })
        // Loads the first page as a refresh as soon as the view is built.
        onRefresh()
        Tracker.EventTracker2.logEvent("RTE", "show_noteversion_page", "", "note_id=$guid,user_id=${AppGlobals.accountManager().account.userId}")
        return root
    }

    override fun onRefresh() {
        // While a load is running, a pull gesture is cancelled by hiding the spinner instead of
        // starting another request.
        if (viewModel.isLoading) {
            if (Logger2.isLoggable(3, null)) {
                Logger2.log(3, null, null, "NoteVersionFragment onRefresh isLoading ")
            }
            refreshNoteHistory.isRefreshing = false
            return
        }
        refreshNoteHistory.isRefreshing = true;
        // The refresh cursor is the current time plus 24*60*60*1000 = 86,400,000 ms, one day
        // ahead, and goes through the view model to fetchVersions as its timestamp.
        val now = System.currentTimeMillis() + 24 * 60 * 60 * 1000
        viewModel.load(true, now)
    }

    private fun loadMore() {
        if (viewModel.isLoading) {
            if (Logger2.isLoggable(3, null)) {
                Logger2.log(3, null, null, "NoteVersionFragment loadMore isLoading")
            }
        } else {
            // The next page starts from the last loaded version's ts; for example a last ts of
            // 1,000 passes 1,000. With one or no versions the current time is used instead.
            val now = if (adapter.versions.size > 1) adapter.versions[adapter.versions.size - 1].ts else System.currentTimeMillis()
            viewModel.load(false, now)
            // The footer stays in its loading state until the observer replaces it with a new
            // result.
            adapter.showLoading()
        }
    }

    override fun getDialogId(): Int = 0

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun gotoVersionDetail(position: Int) {
        if (Logger2.isLoggable(3, null)) {
            Logger2.log(3, null, null, "##### NoteVersionFragment gotoVersionDetail")
        }
        // position indexes adapter.versions directly, so it must be a data position within that
        // list.
        val history = adapter.versions[position]
        val intent = Intent().apply {
            putExtra("note_guid", guid)
            putExtra("NOTE_TYPE", 4)
            putExtra("NAME", history.ts)
            putExtra("IS_FROM_RTE_HISTORY", true)
            putExtra("RTE_HISTORY_CONTENT", history)
            setClass(mActivity.applicationContext, PhoneNoteActivityResolver.resolve())
        }
        // Started from the hosting activity, so the result for request code 2 is delivered to the
        // activity's onActivityResult rather than to this fragment.
        requireActivity().startActivityForResult(intent, 2)
    }
}
