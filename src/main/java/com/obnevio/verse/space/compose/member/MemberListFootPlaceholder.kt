/*
 * Returns a lazy-list item body that shows VerseLoadingProgress, sized by chaining a 50.dp height
 * onto the caller's modifier.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obnevio.verse.compose.common.VerseLoadingProgress

/**
 * This function is not composable itself; the returned lambda captures the modifier for later
 * composition.
 */
internal fun MemberListFootPlaceholder(modifier: Modifier): @Composable LazyItemScope.() -> Unit = {
    VerseLoadingProgress(
        modifier = modifier.height(50.dp)
    )
}
