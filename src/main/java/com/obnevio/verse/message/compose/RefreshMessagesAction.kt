/*
 * Zero-argument action that forwards a refresh request to MessageViewModel, handing it the same
 * LazyPagingItems the list displays.
 */
package com.obnevio.verse.message.compose

import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.message.viewmodel.MessageViewModel
import model.VerseMessage

internal class RefreshMessagesAction(
    private val messageViewModel: MessageViewModel,
    private val verseMessages: LazyPagingItems<VerseMessage>
) : Function0<Unit> {
    override fun invoke() {
        messageViewModel.refreshMessages(verseMessages)
    }
}
