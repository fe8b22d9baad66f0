/*
 * Turns an optional callback into a non-null action, and a null callback does nothing.
 */
package com.obnevio.verse.main.compose

internal class ManagerAccountClickAction(
    private val onManagerAccountClicked: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        onManagerAccountClicked?.invoke()
    }
}
