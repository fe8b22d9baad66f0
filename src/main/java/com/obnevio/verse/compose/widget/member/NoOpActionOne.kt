/*
 * Do-nothing callback for slots that need a no-argument action.
 */
package com.obnevio.verse.compose.widget.member

private object NoOpActionOne : () -> Unit {

    override fun invoke() {
    }
}
