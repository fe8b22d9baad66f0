package com.obnevio.verse.compose.common

import androidx.compose.animation.core.SpringSpec
import androidx.compose.ui.unit.dp

/**
 * Default values for swipe handling.
 */
object SwipeDefaults {
    /**
     * The default animation spec.
     */
    val springSpec = SpringSpec<Float>()

    /**
     * The default swipe threshold.
     */
    val swipeThreshold = 125.dp
}
