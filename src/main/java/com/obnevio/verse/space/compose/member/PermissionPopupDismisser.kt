/*
 * Callback that closes the permission popup by setting its shared visibility state to false.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.runtime.MutableState

private class PermissionPopupDismisser(
    val showSelectedPermissionPopupWindow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSelectedPermissionPopupWindow.value = false
    }
}
