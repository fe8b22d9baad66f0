package com.evernote.ui

import android.app.Activity
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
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

    /** How far the list is moved in while a search is active. */
    interface LayoutConfig {
        fun getTopOffset(): Int

        fun getBottomOffset(): Int
    }

    private var layoutConfig: LayoutConfig? = null
    private var scrollToTopAction: Runnable? = null
    private var actionModeCallback: ActionMode.Callback? = null
    private var actionMode: ActionMode? = null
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

    fun setLayoutConfig(config: LayoutConfig) {
        layoutConfig = config
    }

    /** Run in place of jumping to the list's first row when results come in. */
    fun setScrollToTopAction(action: Runnable) {
        scrollToTopAction = action
    }

    /** Told of the action mode that stands for an active search; closing it ends the search. */
    fun setActionModeCallback(callback: ActionMode.Callback) {
        actionModeCallback = callback
    }

    fun isSearchActive(): Boolean = query.isNotEmpty()

    /** Whether [item], titled [title], is shown under the current search. */
    fun matches(item: Any, title: String): Boolean =
        !isSearchActive() || (title.contains(query, ignoreCase = true) && scopeFilter?.includes(item) != false)

    fun exitSearch() {
        query = ""
        padList(-1)
        actionMode?.let { actionMode = null; it.finish() }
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
                val starting = !isSearchActive()
                query = words
                startListener?.onSearchEvent()
                headerCallback.onHeaderVisibilityChanged(false)
                if (starting) {
                    padList(1)
                    actionModeCallback?.let { actionMode = activity.startActionMode(SearchMode(it)) }
                }
                resultsListener?.onResults(query)
                scrollToTopAction?.run() ?: listView.setSelection(0)
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Moves the list in by the layout's offsets (sign 1) or back out (-1). */
    private fun padList(sign: Int) {
        val config = layoutConfig ?: return
        listView.setPadding(listView.paddingLeft, listView.paddingTop + sign * config.getTopOffset(),
            listView.paddingRight, listView.paddingBottom + sign * config.getBottomOffset())
    }

    /** The search's action mode: the given callback sees it; closing it by hand ends the search. */
    private inner class SearchMode(private val callback: ActionMode.Callback) : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.title = query
            return callback.onCreateActionMode(mode, menu)
        }

        override fun onPrepareActionMode(mode: ActionMode, menu: Menu): Boolean = callback.onPrepareActionMode(mode, menu)

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean = callback.onActionItemClicked(mode, item)

        override fun onDestroyActionMode(mode: ActionMode) {
            callback.onDestroyActionMode(mode)
            if (actionMode === mode) {
                actionMode = null
                exitSearch()
            }
        }
    }
}
