/*
 * Provides a lazy-list row that shows the shared failed-with-retry content for the message list.
 * Its retry action is a MessageFootRetry bound to the same paging items.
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

internal class MessageFootItem(
    private val messages: LazyPagingItems<VerseMessage>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 16dp padding above and below, plus the 30dp height, makes the row 62dp tall in
        // total.
        VerseCommonContentFailedWithRetry(
            modifier = Modifier
                .padding(top = 16.dp, bottom = 16.dp)
                .height(30.dp),
            onRetryClicked = MessageFootRetry(messages),
        )
    }
}
