/*
 * Adapts the invite callback into a standalone function object that just calls it.
 */
package com.obnevio.verse.space.compose.manage

internal class InviteClickForwarder(
    private val onInviteClicked: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        onInviteClicked()
    }
}
