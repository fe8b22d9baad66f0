/*
 * A no-argument callback object that calls retry on the held paging items whenever it is invoked.
 */
package com.obnevio.verse.message.compose

import androidx.paging.compose.LazyPagingItems
import model.VerseMessage

internal class MessageFootRetry(
    private val messages: LazyPagingItems<VerseMessage>,
) : () -> Unit {
    override fun invoke() {
        messages.retry()
    }
}
