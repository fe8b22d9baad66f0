/*
 * A member callback that ignores the VerseMember it receives and does nothing.
 */
package com.obnevio.verse.space.compose.manage

import verse.model.VerseMember

internal object NoOpMemberHandler : (VerseMember) -> Unit {
    override fun invoke(it: VerseMember) = Unit
}
