/*
 * Backs a note search screen. It keeps the current keyword and condition in LiveData, pages search
 * results from SearchService through Paging 3 sources, and loads or clears the lists of recent
 * searches and recently read notes. A keyword must be in searchKeywordData before a pager loads,
 * because every load reads it from there. Page loads run on Dispatchers.IO through small function
 * classes that call back into the view model. Page-number loads go through loadSearchResult, which
 * fetches and caches the space's private/public note group, filters hits by permission for the
 * search type, then fetches each note to build rows. Offset loads query notes by notebook guids
 * with no filtering. The note group and lastSearchPageCount are shared between loads, and
 * updateSpaceGuid resets the group.
 */
package com.obnevio.verse.search.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import com.evernote.client.Account
import com.google.gson.Gson
import com.obnevio.login.accountManager
import com.obnevio.login.appContext
import com.obnevio.verse.R
import com.obnevio.verse.datalayer.model.req.GetNoteGroupByIsPrivateParameterAsyncReq
import com.obnevio.verse.datalayer.model.req.GetNoteParameterAsyncReq
import com.obnevio.verse.datalayer.model.rsp.DataLayerResponseStatus
import com.obnevio.verse.datalayer.model.rsp.GetNoteGroupByIsPrivateParameterAsyncRsp
import com.obnevio.verse.main.repository.VerseNoteRepository
import com.obnevio.verse.search.data.bean.SearchResultData
import com.obnevio.verse.space.utils.VerseSpaceInfoHolder
import com.obnevio.verse.tag.view.adapter.VerseSearchRecordItem
import com.obnevio.verse.tag.view.adapter.VerseSearchResultItem
import account.isNonDefaultNonOwnedSpace
import search.SearchService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.obnevio.microservice.search.SearchHistoryResponse
import com.obnevio.microservice.search.StatusReply
import com.obnevio.verse.search.data.bean.RecentNote
import codes.ErrorCode
import exception.IllegalParameterException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import logging.Logger
import paging.EvernotePageKey
import paging.SearchPageKey
import search.SearchType

/**
 * The constructor takes the space to search, an optional root guid for the note group request, and
 * the guid of the open note, which only link-page searches need; spaceGuid is a var because
 * updateSpaceGuid replaces it.
 */
class VerseSearchResultViewModel(
    private var spaceGuid: String,
    private val rootGuid: String?,
    private val currentNoteGuid: String?,
    internal val mSearchRepository: SearchService,
    internal val gson: Gson,
    internal val verseNoteRepository: VerseNoteRepository,
) : ViewModel() {

    /**
     * First is the keyword and second a condition string such as "type==tag" or "from==link". Both
     * paging loaders read it at load time, and a load with no value set fails.
     */
    val searchKeywordData = MutableLiveData<Pair<String, String>>()
    val searchResultData = MutableLiveData<SearchResultData>()
    val searchKeyword = MutableLiveData<String>()

    /**
     * Holds maps keyed by note guid for the space's private and public notes.
     * fetchPrivateNoteGroup fills it only on a SUCCESS status, and updateSpaceGuid clears it.
     */
    private var noteGroup: GetNoteGroupByIsPrivateParameterAsyncRsp.Content? = null
    /**
     * Counts the hits in the last searchPages reply before any permission filtering, so filtered
     * pages do not end paging early; SearchResultLoadPageCoroutine compares it with the key's page
     * size.
     */
    private var lastSearchPageCount = 0
    val recentRecords = MutableLiveData<List<VerseSearchRecordItem>?>()
    val historyDeleted = MutableLiveData<Boolean>()
    val hintVisible = MutableLiveData<Boolean>()
    val refreshRequested = MutableLiveData<Boolean>()
    val account: Account = accountManager().account

    private suspend fun fetchPrivateNoteGroup() {
        // Builds the request from the current spaceGuid and rootGuid; a null reply or any other
        // status leaves noteGroup unchanged.
        val rsp = GetNoteGroupByIsPrivateParameterAsyncReq(
            GetNoteGroupByIsPrivateParameterAsyncReq.GetNoteGroupByIsPrivateReq(spaceGuid, rootGuid)
        ).let {
            verseNoteRepository.getNoteGroupByIsPrivate(it)
        }

        if (rsp?.result?.status == DataLayerResponseStatus.SUCCESS) {
            noteGroup = rsp.result?.content
        }
    }


    fun postSearchKeyword(keyword: String) {
        // postValue may be called from any thread but lands later, so reading searchKeywordData
        // right away can still give the previous pair; the empty condition marks a plain keyword
        // search.
        searchKeywordData.postValue(Pair(keyword, ""))
    }

    fun searchTagColor(keyword: String) {
        // Assigning value sets the pair at once and must happen on the main thread.
        searchKeywordData.value = keyword to "type==tag;detail==color"
    }

    fun searchFromLink(keyword: String) {
        // The link dialog hands each keyword posted here back to this call: the same search is not posted again.
        if (searchKeywordData.value != keyword to "from==link") searchKeywordData.postValue(keyword to "from==link")
    }

    fun searchTag(keyword: String) {
        searchKeywordData.value = keyword to "type==tag"
    }

    /**
     * Returns null when the note group cannot be fetched, when a link search has no current note,
     * or when any step throws; otherwise returns the rows for one page, led on page 1 by a count
     * row when isShowTitle is set.
     */
    internal suspend fun loadSearchResult(
        keyword: String,
        searchCondition: String,
        params: SearchPageKey,
        isShowTitle: Boolean,
        searchType: SearchType,
    ): List<VerseSearchResultItem>? {
        return try {
            Logger.i("getSearchResult spaceGuid:$spaceGuid")

            // The private/public note group is fetched lazily and cached until the space
            // changes; a failed fetch leaves it null, so the next load retries, and without it no
            // results are returned at all because every permission filter below depends on it.
            if (noteGroup == null) {
                fetchPrivateNoteGroup()
            }
            if (noteGroup == null) {
                return null
            }

            val result = mutableListOf<VerseSearchResultItem>()
            // isShareLink is true for every result search; saveKeywordHistory is the only caller
            // that passes false.
            val searchResult = mSearchRepository.searchPages(
                pageIndex = params.pageNum,
                pageSize = params.pageSize,
                nTitle = keyword,
                nCondition = searchCondition,
                isShareLink = true
            )
            // A null reply counts as 0, which the page loader treats as a short page, so paging
            // stops.
            lastSearchPageCount = searchResult?.dataList?.size ?: 0

            var searchNoteList = searchResult?.dataList
            if (searchType == SearchType.SearchTypeLinkPage) {
                // A link-page search without a current note returns null, and the page loader
                // turns that into an error.
                val currentNoteGuid = currentNoteGuid ?: return null
                // The open note's visibility picks the filter. From a private note only the user's
                // own private notes qualify; otherwise only public notes qualify. For example,
                // from a public note a hit found only in privateNoteList is dropped.
                val isPrivateNode = noteGroup?.privateNoteList?.containsKey(currentNoteGuid) == true
                Logger.i("currentNoteGuid:$currentNoteGuid,isPrivateNode: $isPrivateNode")

                // 权限过滤
                searchNoteList = searchNoteList?.filter {
                    if (isPrivateNode) {
                        isOwnPrivateNote(it.guid)
                    } else {
                        noteGroup?.publicNoteList?.containsKey(it.guid) == true
                    }
                }

                // This filter keeps the open note out of its own link targets.
                searchNoteList = searchNoteList?.filter { it.guid != currentNoteGuid }
            } else if (searchType == SearchType.SearchTypeNormal || searchType == SearchType.SearchTypeTag) {
                // Hits are limited to the user's private notes and public notes only when
                // isNonDefaultNonOwnedSpace holds for the current space state. With no space
                // state, or with any other search type, hits pass unfiltered.
                val spaceVo = VerseSpaceInfoHolder.getSpaceState().value
                val isMember = spaceVo?.let { isNonDefaultNonOwnedSpace(it) } ?: false
                if (isMember) {
                    searchNoteList = searchNoteList?.filter {
                        isOwnPrivateNote(it.guid) ||
                                noteGroup?.publicNoteList?.containsKey(it.guid) == true
                    }
                }
            }

            val searchResultList = mutableListOf<VerseSearchResultItem>()

            // Each remaining hit costs one getNote call, made one after another. Title, slot, icon
            // and type come from that note, while the text snippet comes from the search hit.
            searchNoteList?.forEach { note ->
                val noteRsp = verseNoteRepository.getNote(
                    GetNoteParameterAsyncReq(
                        GetNoteParameterAsyncReq.NoteReq(
                            spaceGuid = spaceGuid,
                            guid = note.guid
                        )
                    )
                )
                val noteContent = noteRsp?.result?.content
                val noteInfo = noteContent?.note

                // Hits whose note cannot be loaded or is not enabled are skipped, so a page can
                // hold fewer rows than the server returned.
                if (noteInfo?.enabled != true) return@forEach

                val data = SearchResultData(
                    noteGuid = note.guid,
                    spaceGuid = spaceGuid,
                    title = noteInfo.title,
                    slotGuid = noteInfo.slotGuid,
                    content = note.content,
                    emoji = noteInfo.iconOrDefault,
                    noteType = noteInfo.type
                )

                // 2 marks a result row; the header added below uses 1.
                searchResultList.add(VerseSearchResultItem(data, 2))
            }

            // The header goes only on page 1 and counts the rows that survived filtering; for
            // example, 20 hits with 3 disabled give a count of 17. A null reply adds no header.
            if (isShowTitle && params.pageNum == 1 && searchResult != null) {
                val res = appContext().resources
                // Tag and colour-tag conditions use the note title string; every other condition
                // uses the page title string.
                val titleText = if (searchCondition == "type==tag;detail==color" || searchCondition == "type==tag") {
                    res.getString(R.string.search_result_note_title, searchResultList.size)
                } else {
                    res.getString(R.string.search_result_page_title, searchResultList.size)
                }
                result.add(VerseSearchResultItem(titleText, 1))
            }

            result.addAll(searchResultList)
            result
        } catch (e: Throwable) {
            // Any failure, including one from the note group fetch or a getNote call, gives null,
            // which the page loader reports as an error.
            Logger.e("getSearchResult exception: $e")
            null
        }
    }

    internal fun searchEvernoteNotes(
        keyword: String,
        params: EvernotePageKey
    ): List<VerseSearchResultItem>? {
        return try {
            val result = mutableListOf<VerseSearchResultItem>()
            // Offset and page size come from the key, and the key's spaceGuid and rootGuid are
            // sent as the linked notebook and notebook guids.
            val searchResult = mSearchRepository.searchNotes(
                linkedNotebookGuid = params.spaceGuid,
                notebookGuid = params.rootGuid,
                keyword = keyword,
                offset = params.offset,
                pageSize = params.pageSize
            )

            // No permission filter or getNote call happens here: every hit becomes a result row
            // with its own title, empty content and a fixed emoji.
            searchResult?.dataList?.map { note ->
                VerseSearchResultItem(
                    SearchResultData(
                        noteGuid = note.guid,
                        title = note.title,
                        content = "",
                        emoji = "\ud83d\udcc4"
                    ), 2
                )
            }?.let {
                result.addAll(it)
            }

            result
        } catch (e: Throwable) {
            Logger.e("getSearchEverNoteResult exception: $e")
            null
        }
    }

    private fun isOwnPrivateNote(noteGuid: String): Boolean {
        // With no note group loaded, no note counts as the user's own.
        val privateNoteList = noteGroup?.privateNoteList ?: return false

        return if (!privateNoteList.containsKey(noteGuid)) {
            false
        } else {
            // A note counts as own when its private entry contains the current account's user id
            // as text; a guid missing from privateNoteList never counts.
            privateNoteList[noteGuid]?.contains(accountManager().account.userId.toString()) == true
        }
    }

    fun saveKeywordHistory() {
        // Runs on IO and ignores the reply. With no keyword set nothing is sent; otherwise the
        // request uses page 1, size 1, an empty condition and isShareLink false. Errors are only
        // logged.
        viewModelScope.launch(Dispatchers.IO) {
            try {
                Logger.i("saveKeywordHistory")
                val keyword = searchKeywordData.value?.first
                if (keyword == null) return@launch
                mSearchRepository.searchPages(1, 1, keyword, "", false)
            } catch (e: Throwable) {
                Logger.e("saveKeywordHistory exception $e")
            }
        }
    }

    fun deleteAllHistory() {
        viewModelScope.launch {
            try {
                // withContext accepts the function object as its block, so the request runs on IO
                // and the result comes back on the view model scope's main dispatcher, where
                // historyDeleted can be set directly.
                val result = withContext(
                    Dispatchers.IO,
                    DeleteAllHistoryResponseCoroutine(this@VerseSearchResultViewModel)
                )

                // Only a SUCCESS code sets historyDeleted; other codes and exceptions leave it
                // untouched.
                if (result?.code == ErrorCode.SUCCESS) {
                    historyDeleted.value = true
                }
            } catch (e: Throwable) {
                Logger.e("deleteAllHistory exception $e")
            }
        }
    }

    fun getRecentRecord() {
        viewModelScope.launch {
            try {
                val records = withContext(
                    Dispatchers.IO,
                    RecentRecordListCoroutine(this@VerseSearchResultViewModel)
                )

                // Set on the main dispatcher after both sources finish; a failure in either is
                // caught below and leaves recentRecords unchanged.
                recentRecords.value = records
            } catch (e: Throwable) {
                Logger.e("getRecentRecord exception: $e")
            }
        }
    }

    /**
     * Each call builds a new Pager. The loaders ignore PagingConfig's load size and use the page
     * size in their own keys, and cachedIn shares loaded pages among collectors until
     * viewModelScope ends.
     */
    fun getEvernoteSearchResults() = Pager(
        PagingConfig(
            pageSize = 10000,
            prefetchDistance = 1,
            initialLoadSize = 10000
        )
    ) {
        SearchEvernoteResultPagingSource()
    }.flow.cachedIn(viewModelScope)

    /**
     * searchType fixes, for every page of this pager, how loadSearchResult filters and whether
     * page 1 has a header.
     */
    fun getSearchResults(searchType: SearchType) = Pager(
        PagingConfig(
            pageSize = 10000,
            prefetchDistance = 1,
            initialLoadSize = 10000
        )
    ) {
        SearchResultPagingSource(searchType)
    }.flow.cachedIn(viewModelScope)

    fun requestRefresh() {
        refreshRequested.value = true
    }

    fun updateSearchKeyword(keyword: String) {
        searchKeyword.value = keyword
    }

    /**
     * Changing the space clears the cached note group, so it is fetched again for the new
     * space.
     */
    fun updateSpaceGuid(spaceGuid: String) {
        this.spaceGuid = spaceGuid
        noteGroup = null
    }

    fun showHint() {
        hintVisible.value = true
    }

    inner class SearchEvernoteResultPagingSource :
        PagingSource<EvernotePageKey, VerseSearchResultItem>() {
        /**
         * The factory object builds this key once per paging source; it is used only when the
         * paging library passes no key, as on the first load.
         */
        internal val evernoteParams: EvernotePageKey by lazy(SearchEvernoteResultInitialKeyFactory)

        /**
         * Moves the load to IO. Any exception, including a missing keyword or a null result,
         * becomes LoadResult.Error instead of reaching the collector.
         */
        override suspend fun load(params: LoadParams<EvernotePageKey>): LoadResult<EvernotePageKey, VerseSearchResultItem> {
            return try {
                withContext(
                    Dispatchers.IO,
                    SearchEvernoteResultLoadPageCoroutine(params, this@SearchEvernoteResultPagingSource, this@VerseSearchResultViewModel)
                )
            } catch (e: Exception) {
                // 处理异常
                Logger.e("VerseTagSearch load exception $e")
                LoadResult.Error(e)
            }
        }

        /**
         * Returning null makes every refresh start again from the initial key at offset 0.
         */
        override fun getRefreshKey(state: PagingState<EvernotePageKey, VerseSearchResultItem>): EvernotePageKey? {
            return null
        }
    }

    inner class SearchResultPagingSource(internal val searchType: SearchType) :
        PagingSource<SearchPageKey, VerseSearchResultItem>() {
        /**
         * Starts at page 1 and is used whenever the paging library passes no key.
         */
        internal val searchParams: SearchPageKey by lazy(SearchResultInitialKeyFactory)

        override suspend fun load(params: LoadParams<SearchPageKey>): LoadResult<SearchPageKey, VerseSearchResultItem> {
            return try {
                withContext(
                    Dispatchers.IO,
                    SearchResultLoadPageCoroutine(
                        params,
                        this@SearchResultPagingSource,
                        this@VerseSearchResultViewModel
                    )
                )
            } catch (e: Exception) {
                // 处理异常
                Logger.e("VerseTagSearch load exception $e")
                LoadResult.Error(e)
            }
        }

        /**
         * A refresh therefore always restarts at page 1 rather than near the visible items.
         */
        override fun getRefreshKey(state: PagingState<SearchPageKey, VerseSearchResultItem>): SearchPageKey? {
            return null
        }
    }


    /**
     * Moves getRecentRead onto IO so it can run beside the history request.
     */
    private suspend fun recentReadCoroutine(): List<RecentNote>? = withContext(Dispatchers.IO) {
        getRecentRead()
    }

    class DeleteAllHistoryResponseCoroutine(
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> StatusReply {
        /**
         * Called as the block of deleteAllHistory's withContext, so it runs on IO.
         */
        override suspend fun invoke(scope: CoroutineScope): StatusReply =
            model.mSearchRepository.deleteAllHistoryResponse()
    }

    class RecentRecordListCoroutine(
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> List<VerseSearchRecordItem> {
        override suspend fun invoke(scope: CoroutineScope): List<VerseSearchRecordItem> {
            // Both requests start before either is awaited, so they run at the same time in the
            // given scope; an exception in either propagates out of withContext.
            val recentHistoryDeferred = scope.async { model.mSearchRepository.recentHistory() }
            val recentReadDeferred = scope.async { model.recentReadCoroutine() }
            val recentHistory: SearchHistoryResponse? = recentHistoryDeferred.await()
            val recentRead: List<RecentNote>? = recentReadDeferred.await()
            val result = arrayListOf<VerseSearchRecordItem>()
            // The list is a type-1 header, up to 5 history entries of type 2, a type-3 header,
            // then every recent note as type 4. For example, 7 history entries and 2 recent notes
            // give 1 + 5 + 1 + 2 = 9 items. A failed history reply drops only the history section,
            // and each header appears only when its list is non-empty.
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
        /**
         * Paging starts at page number 1.
         */
        override fun invoke(): SearchPageKey = SearchPageKey(1)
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
            // Normal and tag searches show the page-1 header, so this flag is also passed as
            // isShowTitle.
            val isPlusPageSize = source.searchType.let {
                it == SearchType.SearchTypeNormal || it == SearchType.SearchTypeTag
            }
            // The !! makes a load with no keyword throw, and requireNotNull turns a null from
            // loadSearchResult into an exception; load catches both as LoadResult.Error.
            val result: List<VerseSearchResultItem> = requireNotNull(
                model.loadSearchResult(
                    model.searchKeywordData.value?.first!!,
                    model.searchKeywordData.value?.second ?: "",
                    currentKey, isPlusPageSize, source.searchType
                )
            ) { "Exception Get Data" }
            // Page 1 has no previous key.
            val prePageNumber = if (currentPage > 1) SearchPageKey(currentPage - 1) else null
            // the first page of a normal or tag search holds one item more than the page size
            val nextPageNumber = if (isPlusPageSize) {
                // On later pages the full size counts; page 1 drops its extra item, so 21 items
                // with a page size of 20 gives 20.
                if (currentPage > 1) result.size else result.size - 1
            } else result.size
            // A short page ends paging: nextKey is only set when the server's page count equals
            // the key's page size, e.g. 20 of 20 asks for page currentPage + 1.
            val nextKey = if (model.lastSearchPageCount == currentKey.pageSize) SearchPageKey(currentPage + 1) else null
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "preKey = $prePageNumber , nextKey = $nextKey", null)
            }
            // An empty first page is reported as an error rather than as an empty Page; for
            // example, a normal search whose page 1 holds only the header gives 1 - 1 = 0.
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
        /**
         * Paging starts at offset 0.
         */
        override fun invoke(): EvernotePageKey = EvernotePageKey(0)
    }

    class SearchEvernoteResultLoadPageCoroutine(
        private val params: PagingSource.LoadParams<EvernotePageKey>,
        private val source: SearchEvernoteResultPagingSource,
        private val model: VerseSearchResultViewModel
    ) : suspend (CoroutineScope) -> PagingSource.LoadResult<EvernotePageKey, VerseSearchResultItem> {
        override suspend fun invoke(
            scope: CoroutineScope
        ): PagingSource.LoadResult<EvernotePageKey, VerseSearchResultItem> {
            // Falls back to the lazily built offset-0 key on the first load and on refresh.
            val currentKey = params.key ?: source.evernoteParams
            val result: List<VerseSearchResultItem> = requireNotNull(
                model.searchEvernoteNotes(
                    model.searchKeywordData.value?.first!!,
                    currentKey,
                )
            ) { "Exception Get Data" }
            val prePageNumber = if (currentKey.offset > 0) EvernotePageKey(currentKey.offset - 50) else null
            // A full page asks for the next offset; for example, offset 0 with a page size of 50
            // and 50 hits gives offset 50. A shorter page ends paging.
            val nextPageNumber = if (result.size == currentKey.pageSize) {
                EvernotePageKey(currentKey.pageSize + currentKey.offset)
            } else null
            if (Logger.isLoggable(4, null)) {
                Logger.log(4, "preKey = $prePageNumber , nextKey = $nextPageNumber", null)
            }
            // No hits at offset 0 is reported as an error, while an empty later page is returned
            // as a normal last page.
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
