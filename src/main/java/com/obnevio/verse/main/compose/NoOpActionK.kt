/*
 * A stateless singleton callback that takes no arguments and does nothing when invoked.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionK : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
