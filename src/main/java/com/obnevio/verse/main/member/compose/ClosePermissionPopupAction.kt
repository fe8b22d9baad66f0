/*
 * Hides the permission popup by setting its shared visibility state to false when called.
 */
package com.obnevio.verse.main.member.compose

import androidx.compose.runtime.MutableState

internal class ClosePermissionPopupAction(
    private val showSelectedPermissionPopupWindow: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        showSelectedPermissionPopupWindow.value = false
    }
}
