package com.evernote.ui.search

import android.app.Activity
import com.evernote.ui.NoteListFragment
import com.obnevio.verse.R

/** The notes a search found, listed like any note list under the search arguments. */
open class SearchResultsListFragment : NoteListFragment() {

    /** The service's results for [query] arrived: the list takes the query and reads its rows again. */
    fun updateSearchQuery(query: String?) {
        updateQuery(query)
        refreshList()
        updateHeader()
        updateToolbar()
    }

    /** The query the list was opened with ("KEY"), else the search that opened its note ("EXTRA_KEY"). */
    protected open fun getQueryKey(): String? = arguments?.getString("KEY")

    protected open fun getExtraKey(): String? = arguments?.getString("EXTRA_KEY")

    /** Whether the list is the screen itself rather than a pane beside a note. */
    protected open fun isPrimaryPane(): Boolean = true

    override fun onViewInitialized() {
        super.onViewInitialized()
        searchQuery = getQueryKey() ?: getExtraKey()
        if (isPrimaryPane()) {
            setupActivity(mActivity)
        }
        updateHeader()
    }

    /** The screen's title names the search. */
    protected open fun setupActivity(activity: Activity) {
        activity.title = getString(R.string.notes_search, searchQuery)
    }

    open fun updateQuery(query: String?) {
        searchQuery = query
    }

    protected open fun updateHeader() {
        listHeaderTitle?.text = getString(R.string.notes_search, searchQuery)
    }

    protected open fun updateToolbar() {
        mActivity?.invalidateOptionsMenu()
    }
}
