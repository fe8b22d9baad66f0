/*
 * Loads notice messages from MessageNoticeRepository one page at a time for the Paging library,
 * keyed by an integer page cursor that starts at 0. load runs listNotice on the IO dispatcher and
 * wraps each returned notice in a VerseMessage. A missing response, data or list, or any exception
 * thrown while loading, becomes a LoadResult.Error instead of escaping.
 */
package com.obnevio.verse.message.repository.paging

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.obnevio.verse.message.repository.MessageNoticeRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import model.VerseMessage

internal class VerseMessagePagingSource(private val verseMessageRepository: MessageNoticeRepository) :
    PagingSource<Int, VerseMessage>() {

    /**
     * Finds the page nearest the anchor and rebuilds that page's own cursor from a neighbour's
     * key: prevKey 2 gives 3, and with no prevKey, nextKey 1 gives 0. If neither key exists, the
     * result is null.
     */
    override fun getRefreshKey(state: PagingState<Int, VerseMessage>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.let { page ->
                page.prevKey?.plus(1) ?: page.nextKey?.minus(1)
            }
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, VerseMessage> {
        return try {
            withContext(Dispatchers.IO) {
                val startCursor = params.key ?: 0 // 起始游标，0表示第一页
                // noinspection InjectDispatcher
                val noticeResp = verseMessageRepository.listNotice(startCursor)

                Logger.d { "load: $startCursor" }
                // A null response, data or list throws here, so the catch below turns it into an
                // error page.
                val notices: List<VerseMessage> = noticeResp?.data?.noticesList?.map {
                    VerseMessage(it)
                } ?: throw IllegalArgumentException("Failed to invoke the listNotice API")

                // Page 0 has no prevKey. Page 3 gets prevKey 2, and gets nextKey 4 only while the
                // response's hasMore is true.
                LoadResult.Page(
                    data = notices,
                    prevKey = if (startCursor == 0) null else startCursor - 1,
                    nextKey = noticeResp?.data?.takeIf { it.hasMore }?.let { startCursor + 1 }
                )
            }
        } catch (ex: Exception) {
            Logger.e { "VerseMessagePagingSource load: $ex" }
            LoadResult.Error(ex)
        }
    }
}
