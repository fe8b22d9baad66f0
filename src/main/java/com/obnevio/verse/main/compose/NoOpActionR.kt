/*
 * A singleton action with no arguments; each call returns at once without doing anything.
 */
package com.obnevio.verse.main.compose

internal object NoOpActionR : () -> Unit {

    override fun invoke() {
        // Do nothing.
    }
}
