package com.obnevio.verse.search.viewmodel

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obnevio.microservice.search.SearchResponse
import com.obnevio.microservice.search.StatusReply
import com.obnevio.verse.search.data.bean.RecentNote
import com.obnevio.verse.tag.view.adapter.VerseSearchRecordItem
import com.obnevio.verse.tag.view.adapter.VerseSearchResultItem
import errors.ErrorCode
import exception.IllegalParameterException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import logging.Logger
import paging.EvernotePageKey
import paging.SearchPageKey
import search.SearchType

open class VerseSearchResultViewModel {

    suspend fun deleteAllHistory(): Boolean = withContext(Dispatchers.IO) {
        val statusReply = withContext(
            Dispatchers.IO,
            DeleteAllHistoryResponseCoroutine(this@VerseSearchResultViewModel)
        )
        // Only ErrorCode.SUCCESS counts as deleted; any other code returns false.
        statusReply.code == ErrorCode.SUCCESS
    }

    suspend fun getRecentRecord(): List<VerseSearchRecordItem> =
        withContext(Dispatchers.IO, RecentRecordListCoroutine(this))

    private suspend fun recentReadCoroutine(): List<RecentNote>? = withContext(Dispatchers.IO) {
        searchRecentRead()
    }

    class DeleteAllHistoryResponseCoroutine(
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> StatusReply {
        override suspend fun invoke(scope: CoroutineScope): StatusReply =
            model.getSearchRepository().deleteAllHistoryResponse()
    }

    class RecentRecordListCoroutine(
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> List<VerseSearchRecordItem> {
        override suspend fun invoke(scope: CoroutineScope): List<VerseSearchRecordItem> {
            // Both lookups start before either is awaited so they run concurrently in the caller's
            // scope.
            val recentHistoryDeferred = scope.async { model.getSearchRepository().recentHistory() }
            val recentReadDeferred = scope.async { model.recentReadCoroutine() }
            val recentHistory: SearchResponse? = recentHistoryDeferred.await()
            val recentRead: List<RecentNote>? = recentReadDeferred.await()
            val result = arrayListOf<VerseSearchRecordItem>()
            // History is shown only on a SUCCESS reply; a header item of type 1 precedes at most
            // five history entries of type 2.
            if (recentHistory != null && recentHistory.code == ErrorCode.SUCCESS) {
                if (!recentHistory.dataList.isNullOrEmpty()) {
                    result.add(VerseSearchRecordItem("", 1))
                }
                recentHistory.dataList?.take(5)?.map {
                    VerseSearchRecordItem(it, 2)
                }?.let {
                    result.addAll(it)
                }
            }
            // Recently read notes follow history, with a header of type 3 added only when the list
            // is non-empty; a null list adds nothing.
            recentRead?.let {
                if (it.isNotEmpty()) {
                    result.add(VerseSearchRecordItem("", 3))
                }
                result.addAll(it.map { note ->
                    VerseSearchRecordItem(note, 4)
                })
            }
            return result
        }
    }

    object SearchResultInitialKeyFactory : () -> SearchPageKey {
        override fun invoke(): SearchPageKey = SearchPageKey(1)
    }

    inner class SearchResultPagingSource(
        internal val searchType: SearchType
    ) : PagingSource<SearchPageKey, VerseSearchResultItem>() {

        /**
         * Used when Paging supplies no key, i.e. the first load starts at page 1.
         */
        internal val searchParams: SearchPageKey by lazy(SearchResultInitialKeyFactory)

        /**
         * No refresh key, so a refresh always restarts from the initial key.
         */
        override fun getRefreshKey(state: PagingState<SearchPageKey, VerseSearchResultItem>): SearchPageKey? = null

        override suspend fun load(
            params: LoadParams<SearchPageKey>
        ): LoadResult<SearchPageKey, VerseSearchResultItem> = withContext(
            Dispatchers.IO,
            SearchResultLoadPageCoroutine(params, this, this@VerseSearchResultViewModel)
        )
    }

    class SearchResultLoadPageCoroutine(
        private val params: PagingSource.LoadParams<SearchPageKey>,
        private val source: SearchResultPagingSource,
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> PagingSource.LoadResult<SearchPageKey, VerseSearchResultItem> {
        override suspend fun invoke(
            scope: CoroutineScope
        ): PagingSource.LoadResult<SearchPageKey, VerseSearchResultItem> {
            val currentKey = params.key ?: source.searchParams
            val currentPage = currentKey.page
            val isPlusPageSize = source.searchType.let {
                it == SearchType.SearchTypeNormal || it == SearchType.SearchTypeTag
            }
            // A null result from loadSearchResult fails the load with IllegalArgumentException;
            // the first keyword is required and throws if searchKeywordData or its first value is
            // null.
            val result: List<VerseSearchResultItem> = requireNotNull(
                model.loadSearchResult(
                    model.searchKeywordData.value?.first!!,
                    model.searchKeywordData.value?.second ?: "",
                    currentKey, isPlusPageSize, source.searchType
                )
            ) { "Exception Get Data" }
            // Page numbers start at 1, so page 1 has no previous key.
            val prePageNumber = if (currentPage > 1) SearchPageKey(currentPage - 1) else null
            // the first page of a normal or tag search holds one item more than the page size
            val nextPageNumber = if (isPlusPageSize) {
                // On later pages the full size counts; page 1 drops its extra item, so 21 items
                // with a page size of 20 gives 20 and a next key.
                if (currentPage > 1) result.size else result.size - 1
            } else result.size
            // A short page ends paging: nextKey is only set when the adjusted count equals the
            // key's page size, e.g. 20 of 20 asks for page currentPage + 1.
            val nextKey = if (nextPageNumber == currentKey.pageSize) SearchPageKey(currentPage + 1) else null
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "preKey = $prePageNumber , nextKey = $nextKey", null)
            }
            // An empty first page is reported as a load error rather than an empty page, so
            // callers can show an empty state; empty later pages just end the list.
            return if (nextPageNumber == 0 && currentPage == 1) {
                PagingSource.LoadResult.Error(IllegalParameterException())
            } else {
                PagingSource.LoadResult.Page(
                    data = result,
                    prevKey = prePageNumber,
                    nextKey = nextKey
                )
            }
        }
    }

    object SearchEvernoteResultInitialKeyFactory : () -> EvernotePageKey {
        override fun invoke(): EvernotePageKey = EvernotePageKey(0)
    }

    inner class SearchEvernoteResultPagingSource : PagingSource<EvernotePageKey, VerseSearchResultItem>() {

        /**
         * Used when Paging supplies no key, so the first load starts at offset 0.
         */
        internal val evernoteParams: EvernotePageKey by lazy(SearchEvernoteResultInitialKeyFactory)

        override fun getRefreshKey(state: PagingState<EvernotePageKey, VerseSearchResultItem>): EvernotePageKey? = null

        override suspend fun load(
            params: LoadParams<EvernotePageKey>
        ): LoadResult<EvernotePageKey, VerseSearchResultItem> = withContext(
            Dispatchers.IO,
            SearchEvernoteResultLoadPageCoroutine(params, this, this@VerseSearchResultViewModel)
        )
    }

    class SearchEvernoteResultLoadPageCoroutine(
        private val params: PagingSource.LoadParams<EvernotePageKey>,
        private val source: SearchEvernoteResultPagingSource,
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> PagingSource.LoadResult<EvernotePageKey, VerseSearchResultItem> {
        override suspend fun invoke(
            scope: CoroutineScope
        ): PagingSource.LoadResult<EvernotePageKey, VerseSearchResultItem> {
            val currentKey = params.key ?: source.evernoteParams
            val result: List<VerseSearchResultItem> = requireNotNull(
                model.searchEvernoteNotes(
                    model.searchKeywordData.value?.first!!,
                    currentKey,
                )
            ) { "Exception Get Data" }
            // Previous offsets step back by a fixed 50 rather than by the key's page size, so
            // offset 100 yields a previous key at 50.
            val prePageNumber = if (currentKey.offset > 0) EvernotePageKey(currentKey.offset - 50) else null
            // Offsets are item counts starting at 0: a full page at offset 0 with page size 50
            // gives a next key at offset 50; a short page ends paging.
            val nextPageNumber = if (result.size == currentKey.pageSize) {
                EvernotePageKey(currentKey.pageSize + currentKey.offset)
            } else null
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "preKey = $prePageNumber , nextKey = $nextPageNumber", null)
            }
            // An empty result at offset 0 is turned into a load error, the same as an empty first
            // page in the paged search.
            return if (result.isEmpty() && currentKey.offset == 0) {
                PagingSource.LoadResult.Error(IllegalParameterException())
            } else {
                PagingSource.LoadResult.Page(
                    data = result,
                    prevKey = prePageNumber,
                    nextKey = nextPageNumber
                )
            }
        }
    }
}
