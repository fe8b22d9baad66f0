/*
 * A singleton action that takes no arguments; calling it changes nothing.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionG : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
