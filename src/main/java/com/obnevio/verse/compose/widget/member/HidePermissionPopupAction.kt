/*
 * Closes the permission popup by clearing the shared visibility flag that
 * ShowPermissionPopupAction sets to true.
 */
package com.obnevio.verse.compose.widget.member

import androidx.compose.runtime.MutableState

private class HidePermissionPopupAction(
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>
) : () -> Unit {

    override fun invoke() {
        showSelectedPermissionPopupWindow.value = false
    }
}
