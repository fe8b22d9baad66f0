/*
 * Zero-argument action that re-runs any failed page loads through LazyPagingItems.retry().
 */
package com.obnevio.verse.message.compose

import androidx.paging.compose.LazyPagingItems
import model.VerseMessage

internal class RetryMessagesAction(
    private val verseMessages: LazyPagingItems<VerseMessage>
) : Function0<Unit> {
    override fun invoke() {
        verseMessages.retry()
    }
}
