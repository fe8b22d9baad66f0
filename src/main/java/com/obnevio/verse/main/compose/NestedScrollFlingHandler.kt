package com.obnevio.verse.main.compose

import androidx.compose.ui.input.nestedscroll.NestedScrollDispatcher
import androidx.compose.ui.unit.Velocity
import kotlinx.coroutines.CoroutineScope

/**
 * Hands a finished vertical drag's fling to the nested scroll parents: first as pre-fling, the
 * rest as post-fling.
 */
internal class NestedScrollFlingHandler(
    private val dispatcher: NestedScrollDispatcher
) : suspend (CoroutineScope, Float) -> Unit {
    override suspend fun invoke(scope: CoroutineScope, velocity: Float) {
        val available = Velocity(0f, velocity)
        val consumed = dispatcher.dispatchPreFling(available)
        dispatcher.dispatchPostFling(consumed, available - consumed)
    }
}
