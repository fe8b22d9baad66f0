/*
 * Adapts the directory tree top bar into a composable function object, forwarding the space and
 * notice callbacks and the message tips state unchanged.
 */
package com.obnevio.verse.main.compose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class DirectoryTreeSpaceTipsContent(
    private val onSpaceClick: () -> Unit,
    private val onNoticeClick: () -> Unit,
    private val messageTipsUiState: State<Any?>,
) : @Composable () -> Unit {
    @Composable
    override operator fun invoke() {
        DirectoryTreeTopBar(
            onSpaceClick = onSpaceClick,
            onNoticeClick,
            messageTipsUiState
        )
    }
}
