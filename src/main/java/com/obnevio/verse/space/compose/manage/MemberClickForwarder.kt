/*
 * Passes a clicked member to the callback only when it is non-null, so null clicks do nothing.
 */
package com.obnevio.verse.space.compose.manage

import verse.model.VerseMember

internal class MemberClickForwarder(
    private val onMemberClicked: (VerseMember) -> Unit,
) : (VerseMember?) -> Unit {
    override fun invoke(member: VerseMember?) {
        member?.let(onMemberClicked)
    }
}
