package com.obnevio.verse.compose.theme

import androidx.compose.ui.unit.dp

/**
 * Shared size constants in density-independent pixels.
 */
object VerseDimens {
    val smallSize = 10.dp
    val largeSize = 50.dp

    /** Height of the home screen's top bar (space name and notice button). */
    val topBarHeight = 50.dp
}
