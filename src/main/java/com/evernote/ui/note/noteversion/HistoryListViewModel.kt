/*
 * Holds the paging state for one note's version list and starts each page request through
 * NoteVersionApiHolder, with results published via liveData as HistoryListState values. isLoading
 * blocks overlapping requests, and the callback given to enqueue is built with this view model and
 * the refresh flag.
 */
package com.evernote.ui.note.noteversion

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.evernote.ui.note.bean.NoteVersionResponse
import com.evernote.ui.note.noteversion.api.NoteVersionApiHolder
import com.obnevio.login.AppGlobals
import com.obnevio.library.account.AccountType

class HistoryListViewModel(private val guid: String) : ViewModel() {

    val colors: Array<String>
    val liveData: MutableLiveData<HistoryListState>
    var isLoading: Boolean = false

    init {
        isLoading = false
        colors = arrayOf("#00BF66", "#00CBC6", "#0097FF", "#7D58D3", "#D94379", "#FF7A00", "#F0CE16", "#8BC206")
        liveData = MutableLiveData()
    }

    fun load(refresh: Boolean, now: Long) {
        // A second call while a request is in flight is dropped, not queued.
        if (isLoading) return
        isLoading = true
        // Each request asks for 10 versions at timestamp now, using the current account's shard
        // ID, its auth token (an empty string if null) and the business or individual account type
        // id.
        NoteVersionApiHolder.get()
                .fetchVersions(AppGlobals.accountManager().account.info().getShardId(), guid, now,
                        10, AppGlobals.accountManager().account.info().authToken ?: "",
                        (if (AppGlobals.accountManager().account.info().isBusiness()) AccountType.BUSINESS else AccountType.INDIVIDUAL).id)
                .enqueue(FileSharingAppAdapter(this, refresh))
    }

    class HistoryListState {
        /**
         * Defaults are a non-null empty response, refresh mode and not finished.
         */
        var response: NoteVersionResponse? = NoteVersionResponse()
        var isRefresh: Boolean = true
        var isFinished: Boolean = false
        var label: String = ""
    }

}
