/*
 * Forwards a clicked member to the callback only when it is non-null, and ignores null clicks.
 */
package com.obnevio.verse.space.compose.manage

import verse.model.VerseMember

internal class LastMemberClickForwarder(
    private val onMemberClicked: (VerseMember) -> Unit,
) : (VerseMember?) -> Unit {
    override fun invoke(member: VerseMember?) {
        member?.let(onMemberClicked)
    }
}
