package com.evernote.ui.workspace.list

import io.reactivex.Observable

/**
 * The workspaces list as its presenter sees it: the searches to run.
 */
interface QaClickListener {
    fun observeSearchResults(): Observable<SearchRequest>

    fun onSearchCleared()

    fun getProgressViewEndOffset(): Int

    fun isSearchBarHidden(): Boolean
}
