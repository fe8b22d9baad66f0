/*
 * A second suspend action with an empty body; calling it does nothing.
 */
package com.obnevio.verse.main.compose

internal class EmptySuspendActionB : suspend () -> Unit {

    override suspend fun invoke() {
        // do nothing
    }
}
