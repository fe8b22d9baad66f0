package com.obnevio.verse.main.compose

/**
 * Forwards a click to the close callback without any arguments.
 */
internal class CloseClickAction(private val onCloseClicked: () -> Unit) : () -> Unit {

  override fun invoke() = onCloseClicked()
}
