/*
 * Returns a handler that restarts the search each time a pair arrives, without reading the pair's
 * contents. If a refresh is already pending, it first clears the adapter. It then marks a refresh
 * pending and collects paged results for the fragment's search type into the adapter.
 */
package com.obnevio.verse.search.view

import androidx.lifecycle.lifecycleScope
import androidx.paging.PagingData
import kotlinx.coroutines.launch
import search.SearchType

@JvmSynthetic
internal fun SearchStateChangeHandler(fragment: VerseSearchResultFragment) = { _: Pair<String, String> ->
  if (fragment.isPendingRefresh) {
    // Submitting empty paging data clears the previous query's rows before the new results arrive.
    fragment.adapter.submitData(fragment.lifecycle, PagingData.empty())
    fragment.adapter.notifyDataSetChanged()
  }
  fragment.setPendingRefresh()
  fragment.lifecycleScope.launch {
    when (fragment.searchType) {
      SearchType.SearchTypeNormal,
      SearchType.SearchTypeLinkPage,
      SearchType.SearchTypeTag,
      -> {
        fragment.viewModel.getSearchResults(fragment.searchType).collect {
          fragment.adapter.submitData(it)
        }
      }
      SearchType.SearchTypeLinkEvernote -> {
        fragment.viewModel.getEvernoteSearchResults().collect {
          fragment.adapter.submitData(it)
        }
      }
      else -> {
      }
    }
  }
}
