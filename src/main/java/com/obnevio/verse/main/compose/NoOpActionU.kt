/*
 * A stateless singleton action that takes no arguments and does nothing when called.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionU : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
