/*
 * Adapts the two-argument permission-change callback into a single-role callback by binding the
 * member captured at construction.
 */
package com.obnevio.verse.space.compose.member

import com.obnevio.microservice.verse.meta.VerseRole
import verse.model.VerseMember

private class PermissionChangeForwarder(
    val onSpaceMemberPermissionChangedByUser: (spaceMember: VerseMember, role: VerseRole) -> Unit,
    val spaceMember: VerseMember,
) : (VerseRole) -> Unit {
    override fun invoke(it: VerseRole) {
        onSpaceMemberPermissionChangedByUser(spaceMember, it)
    }
}
