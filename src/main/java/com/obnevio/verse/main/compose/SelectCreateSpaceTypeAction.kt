/*
 * Gives an optional screen-load request a non-null form, and a null request does nothing.
 */
package com.obnevio.verse.main.compose

internal class SelectCreateSpaceTypeAction(
    private val onRequestLoadSelectCreateSpaceTypeScreen: (() -> Unit)?
) : () -> Unit {

    override fun invoke() {
        onRequestLoadSelectCreateSpaceTypeScreen?.invoke()
    }
}
