package com.evernote.ui.search

import com.evernote.ui.NoteListFragment

/** The notes a search found, listed like any note list under the search arguments. */
open class SearchResultsListFragment : NoteListFragment() {

    /** The service's results for [query] arrived: the list takes the query and reads its rows again. */
    fun updateSearchQuery(query: String?) {
        searchQuery = query
        refreshList()
    }
}
