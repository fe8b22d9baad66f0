package search

import com.obnevio.microservice.search.SearchHistoryRequest
import com.obnevio.microservice.search.SearchHistoryResponse
import com.obnevio.microservice.search.SearchRequest
import com.obnevio.microservice.search.SearchResponse
import com.obnevio.microservice.search.StatusReply
import com.obnevio.microservice.search.UnifiedSearchServiceGrpc
import io.grpc.stub.AbstractStub

/**
 * Page search, search history and note search over the unified search service. Calls block, so
 * callers run them off the main thread.
 */
class SearchService(stub: AbstractStub<*>) {

    private val blockingStub = UnifiedSearchServiceGrpc.newBlockingStub(stub.channel)

    /**
     * isShareLink runs the search as a dry run, so the keyword is not saved to the history.
     */
    fun searchPages(
        pageIndex: Int,
        pageSize: Int,
        nTitle: String,
        nCondition: String,
        isShareLink: Boolean
    ): SearchResponse? {
        return blockingStub.search(
            SearchRequest.newBuilder()
                .setKeyword(nTitle)
                .setFilter(nCondition)
                .setPageNum(pageIndex)
                .setPageSize(pageSize)
                .setDryRun(isShareLink)
                .build()
        )
    }

    fun searchNotes(linkedNotebookGuid: String?, notebookGuid: String?, keyword: String, offset: Int, pageSize: Int): SearchResponse? {
        val filter = listOfNotNull(
            linkedNotebookGuid?.let { "linkedNotebookGuid==$it" },
            notebookGuid?.let { "notebookGuid==$it" }
        ).joinToString(";")
        return searchPages(offset / pageSize + 1, pageSize, keyword, filter, true)
    }

    fun recentHistory(): SearchHistoryResponse =
        blockingStub.history(SearchHistoryRequest.getDefaultInstance())

    fun deleteAllHistoryResponse(): StatusReply =
        blockingStub.clearSearchHistories(SearchHistoryRequest.getDefaultInstance())
}
