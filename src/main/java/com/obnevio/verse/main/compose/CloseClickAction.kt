/*
 * Forwards each click to the given close callback, unchanged.
 */
package com.obnevio.verse.main.compose

internal class CloseClickAction(private val onCloseClicked: () -> Unit) : () -> Unit {
    override fun invoke() {
        onCloseClicked()
    }
}
