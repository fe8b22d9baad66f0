/*
 * Guards the invite action. The callback runs only when the user's role in the space is not REVIEW
 * and the note's tree type is not DEFAULT_SHARE; otherwise a no-permission toast is shown.
 */
package com.obnevio.verse.main.compose

import com.evernote.util.ToastUtils
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.UserRole
import com.obnevio.verse.R
import com.obnevio.verse.main.model.DirectoryTreeType

internal class InviteClickHandler(
    private val userPermissionInSpace: UserRole,
    private val noteInDirectoryTreeType: DirectoryTreeType,
    private val onInviteClick: () -> Unit
) : () -> Unit {
    override fun invoke() {
        // Both conditions must hold, so a non-REVIEW role on a DEFAULT_SHARE note still gets the
        // toast.
        if (userPermissionInSpace.roleEnum != RoleEnum.REVIEW && noteInDirectoryTreeType != DirectoryTreeType.DEFAULT_SHARE) {
            onInviteClick()
        } else {
            ToastUtils.show(R.string.share_no_permission, 1)
        }
    }
}
