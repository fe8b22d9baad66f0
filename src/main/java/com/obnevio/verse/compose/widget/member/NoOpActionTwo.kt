/*
 * Do-nothing callback for a further slot needing a no-argument action.
 */
package com.obnevio.verse.compose.widget.member

private object NoOpActionTwo : () -> Unit {

    override fun invoke() {
    }
}
