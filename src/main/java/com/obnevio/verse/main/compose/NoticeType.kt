/*
 * Forwards the end of a vertical fling to parent nested-scroll nodes, passing the same Y velocity
 * as both consumed and available.
 */
package com.obnevio.verse.main.compose

import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class NoticeType(private val nestedScrollDispatcher: NestedScrollDispatcher) {
    suspend operator fun invoke(coroutineScope: CoroutineScope, velocityY: Float) {
        // This runs in the caller's scope, so invoke returns without waiting for the dispatch to
        // finish.
        coroutineScope.launch {
            nestedScrollDispatcher.dispatchPostFling(
                Velocity(0f, velocityY),
                Velocity(0f, velocityY),
            )
        }
    }
}
