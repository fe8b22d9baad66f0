/*
 * Binds one member to the two-argument permission callback, giving a handler that needs only the
 * newly chosen role.
 */
package com.obnevio.verse.main.member.compose

import com.obnevio.microservice.verse.meta.VerseRole
import verse.model.VerseMember

internal class PermissionChangeHandler(
    private val onNoteMemberPermissionChangedByUser: (VerseMember, VerseRole) -> Unit,
    private val noteMember: VerseMember
) : Function1<VerseRole, Unit> {
    override fun invoke(it: VerseRole) {
        onNoteMemberPermissionChangedByUser(noteMember, it)
    }
}
