/*
 * Forwards a chosen space type to the optional callback; a null callback silently drops the
 * selection.
 */
package com.obnevio.verse.main.compose

import verse.model.SpaceType

internal class ForwardSelectionCallback(
    private val onRequestLoadCreateSpaceScreen: ((SpaceType) -> Unit)?
) : (SpaceType) -> Unit {
    override fun invoke(it: SpaceType) {
        onRequestLoadCreateSpaceScreen?.invoke(it)
    }
}
