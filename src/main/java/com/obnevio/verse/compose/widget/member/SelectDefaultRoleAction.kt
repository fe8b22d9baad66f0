/*
 * Picks a default role from a loaded permission list: it prefers the first EDITOR role and falls
 * back to the first REVIEW role.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState
import com.obnevio.microservice.verse.meta.RoleEnum
import com.obnevio.microservice.verse.meta.VerseRole
import popup.PopupWindowUiState

private class SelectDefaultRoleAction(
    private val verseMemberPermissionListLoadState: PopupWindowUiState?,
    private val currentSelectedPermissionRole: MutableState<VerseRole?>
) : () -> Unit {

    override fun invoke() {
        // The state must be Loaded, or this cast throws. With roles [REVIEW, EDITOR], the loop
        // stops at EDITOR and selects it.
        first@ for (role in (verseMemberPermissionListLoadState as PopupWindowUiState.Loaded).roles) {
            if (role.roleEnum == RoleEnum.EDITOR) {
                currentSelectedPermissionRole.value = role
                break@first
            }
        }
        // The fallback runs only while the selection is still null. The earlier cast lets the loop
        // read roles directly.
        if (currentSelectedPermissionRole.value == null) {
            second@ for (role in verseMemberPermissionListLoadState.roles) {
                if (role.roleEnum == RoleEnum.REVIEW) {
                    currentSelectedPermissionRole.value = role
                    break@second
                }
            }
        }
    }
}
