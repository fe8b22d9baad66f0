/*
 * A suspending action that takes no arguments; invoking it has no effect.
 */
package com.obnevio.verse.main.compose

internal class EmptySuspendAction() : suspend () -> Unit {

    override suspend fun invoke() {
        // Do nothing.
    }
}
