/*
 * Click listener with no arguments that forwards each call to the close callback.
 */
package com.obnevio.verse.main.compose

internal class CloseClickHandler(
    private val onCloseClicked: () -> Unit
) : Function0<Unit> {
    override fun invoke() {
        onCloseClicked.invoke()
    }
}
