/*
 * Lazy-list item that shows a loading indicator 50dp tall, sized from the caller's modifier. The
 * item scope it receives is unused.
 */
package com.obnevio.verse.message.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLoadingProgress

internal class MessageListFooterItem(private val modifier: Modifier) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(itemScope: LazyItemScope) {
        VerseLoadingProgress(modifier.height(50.dp))
    }
}
