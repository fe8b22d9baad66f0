/*
 * Wraps the given callback as a no-argument function that forwards each click unchanged.
 */
package com.obnevio.verse.main.compose

internal class ManagerSpaceClickHandler(
    private val onManagerSpaceClicked: () -> Unit
) : () -> Unit {
    override fun invoke() {
        onManagerSpaceClicked.invoke()
    }

}
