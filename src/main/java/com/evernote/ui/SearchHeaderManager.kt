package com.evernote.ui

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * The search row at the top of a list: tapping its button asks for words, and while a search is
 * active the list shows only what matches them.
 */
class SearchHeaderManager(
    private val activity: Activity,
    private val fragment: Fragment,
    private val hint: String,
    private val headerCallback: HeaderCallback,
    private val header: ViewGroup,
    private val searchButton: View,
    private val listView: ListView
) : View.OnClickListener {

    /** Told whether the search row should show. */
    interface HeaderCallback {
        fun onHeaderVisibilityChanged(visible: Boolean)
    }

    /** Told the words of each new search. */
    interface ResultsListener {
        fun onResults(query: String)
    }

    /** Told that a search started or ended. */
    interface SearchListener {
        fun onSearchEvent()
    }

    /** Which rows a search may find. */
    interface ScopeFilter {
        fun includes(item: Any): Boolean
    }

    private var scopeFilter: ScopeFilter? = null
    private var resultsListener: ResultsListener? = null
    private var startListener: SearchListener? = null
    private var endListener: SearchListener? = null

    /** The words searched for; empty while no search is active. */
    var query: String = ""
        private set

    fun setScopeFilter(filter: ScopeFilter) {
        scopeFilter = filter
    }

    fun setOnResultsListener(listener: ResultsListener) {
        resultsListener = listener
    }

    fun setOnSearchStartListener(listener: SearchListener) {
        startListener = listener
    }

    fun setOnSearchEndListener(listener: SearchListener) {
        endListener = listener
    }

    fun isSearchActive(): Boolean = query.isNotEmpty()

    /** Whether [item], titled [title], is shown under the current search. */
    fun matches(item: Any, title: String): Boolean =
        !isSearchActive() || (title.contains(query, ignoreCase = true) && scopeFilter?.includes(item) != false)

    fun exitSearch() {
        query = ""
        headerCallback.onHeaderVisibilityChanged(true)
        endListener?.onSearchEvent()
        resultsListener?.onResults(query)
    }

    override fun onClick(view: View) {
        if (!fragment.isAdded) {
            return
        }
        val input = EditText(activity).apply { this.hint = this@SearchHeaderManager.hint }
        AlertDialog.Builder(activity)
            .setView(input)
            .setPositiveButton(android.R.string.search_go) { _, _ ->
                val words = input.text.toString().trim()
                if (words.isEmpty()) {
                    return@setPositiveButton
                }
                query = words
                startListener?.onSearchEvent()
                headerCallback.onHeaderVisibilityChanged(false)
                resultsListener?.onResults(query)
                listView.setSelection(0)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}
