/*
 * A singleton no-argument action whose invoke has an empty body and no effect.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionQ : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
