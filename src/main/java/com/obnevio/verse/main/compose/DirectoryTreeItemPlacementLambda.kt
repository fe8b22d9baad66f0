/*
 * Supplies a lazy list item that draws the directory tree footer.
 */
package com.obnevio.verse.main.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * animateItemPlacement needs the LazyItemScope receiver and the experimental opt-in; it animates
 * the footer when its list position changes.
 */
@OptIn(ExperimentalFoundationApi::class)
internal val DirectoryTreeItemPlacementLambda: @Composable LazyItemScope.() -> Unit = {
    DirectoryTreeFooter(modifier = Modifier.animateItemPlacement())
}
