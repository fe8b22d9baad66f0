package com.obnevio.verse.search.view

/**
 * Where a posted search keyword comes from: the second value of the search keyword pair.
 */
internal object VerseSearchSource {
    const val SEARCH_HOT_ITEM = "from==hot"
}
