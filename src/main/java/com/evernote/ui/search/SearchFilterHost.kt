package com.evernote.ui.search

import com.evernote.ui.SearchActivity

/** The screen that holds the search filters the refine screen edits. */
interface SearchFilterHost {
    fun getFilterValue(filterType: RefineSearchFragment.FilterType): Any?

    fun setFilterState(
        notebook: SearchActivity.NotebookParam?, tags: ArrayList<String>?, attachments: ArrayList<String>?,
        todos: ArrayList<String>?, location: SearchActivity.LocationParam?, dates: ArrayList<SearchActivity.DateParam>?
    )
}
