/*
 * A callback that does nothing, for slots that need a no-argument action.
 */
package com.obnevio.verse.space.compose.manage

internal object EmptyAction : () -> Unit {
    override fun invoke() = Unit
}
