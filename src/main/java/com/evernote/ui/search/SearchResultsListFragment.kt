package com.evernote.ui.search

import com.evernote.ui.NoteListFragment

/** The notes a search found, listed like any note list under the search arguments. */
open class SearchResultsListFragment : NoteListFragment()
