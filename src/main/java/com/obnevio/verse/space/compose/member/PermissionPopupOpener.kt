/*
 * Click handler that opens the permission popup only when the permission list state is Loaded.
 */
package com.obnevio.verse.space.compose.member

import androidx.compose.runtime.MutableState
import com.evernote.util.ToastUtils
import popup.PopupWindowUiState

private class PermissionPopupOpener(
    val verseMemberPermissionListLoadState: PopupWindowUiState?,
    val showSelectedPermissionPopupWindow: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Any other state, including null, leaves the popup closed and shows an error toast
        // instead.
        if (verseMemberPermissionListLoadState is PopupWindowUiState.Loaded) {
            showSelectedPermissionPopupWindow.value = true
        } else
            ToastUtils.show(1, "获取权限失败，请稍后重试")
    }
}
