/*
 * Zero-argument action that forwards each call to onCloseClicked.
 */
package com.obnevio.verse.message.compose

internal class CloseClickAction(private val onCloseClicked: () -> Unit) : (() -> Unit) {
    override fun invoke() = onCloseClicked()
}
