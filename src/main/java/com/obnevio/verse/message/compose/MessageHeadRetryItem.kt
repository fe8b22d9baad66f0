/*
 * Provides the lazy-list row for the head of the message list, showing the shared
 * failed-with-retry content. Its retry action is a MessageHeadRetry built around the same paging
 * items.
 */
package com.obnevio.verse.message.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.paging.compose.LazyPagingItems
import com.obnevio.verse.compose.common.VerseCommonContentFailedWithRetry
import model.VerseMessage

internal class MessageHeadRetryItem(
    private val messages: LazyPagingItems<VerseMessage>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // It uses the same 16dp top and bottom padding and 30dp height as MessageFootItem, so the
        // head and foot retry rows are the same size.
        VerseCommonContentFailedWithRetry(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .height(30.dp),
            onRetryClicked = MessageHeadRetry(messages),
        )
    }
}
