/*
 * A no-argument callback for the head retry row that calls retry on the held paging items when
 * invoked.
 */
package com.obnevio.verse.message.compose

import androidx.paging.compose.LazyPagingItems
import model.VerseMessage

internal class MessageHeadRetry(
    private val messages: LazyPagingItems<VerseMessage>,
) : () -> Unit {
    override fun invoke() {
        messages.retry()
    }
}
