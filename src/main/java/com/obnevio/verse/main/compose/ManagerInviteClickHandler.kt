/*
 * Chooses which destination the manager-invite callback receives, using the same role and
 * tree-type test as InviteClickHandler.
 */
package com.obnevio.verse.main.compose

import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.verse.main.model.DirectoryTreeType
import verse.model.VerseDestination

internal class ManagerInviteClickHandler(
    private val onManagerInviteClick: (VerseDestination) -> Unit,
    private val userPermissionInSpace: UserRole,
    private val noteInDirectoryTreeType: DirectoryTreeType
) : () -> Unit {
    override fun invoke() {
        // The result is Overview only when the role is not REVIEW and the type is not
        // DEFAULT_SHARE; otherwise it is Detail. Unlike InviteClickHandler, the callback is called
        // in every case.
        onManagerInviteClick(
            if (userPermissionInSpace.roleEnum != RoleEnum.REVIEW && noteInDirectoryTreeType != DirectoryTreeType.DEFAULT_SHARE) VerseDestination.Overview else VerseDestination.Detail
        )
    }
}
