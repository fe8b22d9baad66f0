/*
 * Maps the paging refresh state of the search results to the fragment's visible view: data when
 * not loading, loading while loading, and the empty or error view on failure.
 */
package com.obnevio.verse.search.view

import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import network.NetworkException

/**
 * 页面数据刷新状态的监听
 */
internal class RefreshStateHandler(private val fragment: VerseSearchResultFragment) :
    (CombinedLoadStates) -> Unit {
    override fun invoke(combinedLoadState: CombinedLoadStates) {
        when (combinedLoadState.refresh) {
            is LoadState.NotLoading -> fragment.showDataView()

            is LoadState.Loading -> fragment.showLoadingView()

            is LoadState.Error -> {
                // A NetworkException shows the empty-result page; any other refresh failure shows
                // the error page.
                if ((combinedLoadState.refresh as LoadState.Error).error is NetworkException) {
                    fragment.showEmptyView()
                } else {
                    fragment.showErrorView()
                }
            }
        }
    }
}
