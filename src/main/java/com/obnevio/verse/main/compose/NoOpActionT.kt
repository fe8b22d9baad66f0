/*
 * A singleton no-argument callback; invoking it has no side effects.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionT : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
