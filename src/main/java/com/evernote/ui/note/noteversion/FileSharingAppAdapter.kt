package com.evernote.ui.note.noteversion

import com.evernote.ui.note.bean.NoteVersionResponse
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of a version-page request: posts the page (or a failed state) to the model and ends its
 * pending load.
 */
class FileSharingAppAdapter(
    private val model: HistoryListViewModel,
    private val refresh: Boolean
) : Callback<NoteVersionResponse> {

    override fun onResponse(call: Call<NoteVersionResponse>, response: Response<NoteVersionResponse>) {
        val state = HistoryListViewModel.HistoryListState()
        state.response = response.body()
        state.isRefresh = refresh
        state.isFinished = response.isSuccessful
        model.isLoading = false
        model.liveData.postValue(state)
    }

    override fun onFailure(call: Call<NoteVersionResponse>, t: Throwable) {
        val state = HistoryListViewModel.HistoryListState()
        state.isRefresh = refresh
        model.isLoading = false
        model.liveData.postValue(state)
    }
}
