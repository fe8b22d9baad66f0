/*
 * Opens the permission popup and resets the keyboard-after-change flag that
 * PermissionChangedAction raises after a role change.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState

private class ShowPermissionPopupAction(
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>,
    private val showKeyboardAfterUserChangedPermission: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSelectedPermissionPopupWindow.value = true
        showKeyboardAfterUserChangedPermission.value = false
    }
}
