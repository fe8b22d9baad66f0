/*
 * Provides a lazy-list row that draws the shared loading progress using the modifier passed in by
 * the caller.
 */
package com.obnevio.verse.message.compose

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLoadingProgress

internal class MessageHeadSpacer(
    private val modifier: Modifier,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // The 50dp height is chained after the caller's modifier rather than replacing it.
        VerseLoadingProgress(modifier = modifier.height(50.dp))
    }
}
