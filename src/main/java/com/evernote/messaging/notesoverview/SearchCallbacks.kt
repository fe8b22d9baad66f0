package com.evernote.messaging.notesoverview

import com.evernote.ui.SearchHeaderManager

/** Shows or hides the screen's search row. */
internal class SearchHeaderCallback(private val fragment: SharedWithMeFragment) : SearchHeaderManager.HeaderCallback {
    override fun onHeaderVisibilityChanged(visible: Boolean) = fragment.updateSearchHeaderVisibility(visible)
}

/** Redraws the list for the new search words. */
internal class SearchResultsCallback(private val fragment: SharedWithMeFragment) : SearchHeaderManager.ResultsListener {
    override fun onResults(query: String) = fragment.adapter.notifyDataSetChanged()
}

/** On a search start (0) the sender filter panel closes; on its end (1) the full list returns. */
internal class SearchEventCallback(private val event: Int, private val fragment: SharedWithMeFragment) :
    SearchHeaderManager.SearchListener {
    override fun onSearchEvent() {
        if (event == 0) {
            fragment.removeChildFragment()
        } else {
            fragment.adapter.notifyDataSetChanged()
        }
    }
}

/** A business account's search covers every shared item, personal and business alike. */
internal class SearchScopeFilter : SearchHeaderManager.ScopeFilter {
    override fun includes(item: Any): Boolean = true
}
