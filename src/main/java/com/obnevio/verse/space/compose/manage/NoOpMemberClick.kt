/*
 * Stateless singleton member-click handler whose invoke ignores the member it receives.
 */
package com.obnevio.verse.space.compose.manage

import verse.model.VerseMember

internal object NoOpMemberClick : (VerseMember) -> Unit {
    override fun invoke(member: VerseMember) {
    }
}
