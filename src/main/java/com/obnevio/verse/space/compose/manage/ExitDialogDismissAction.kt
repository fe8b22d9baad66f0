/*
 * Hides the exit-space confirmation dialog by setting its shared visibility flag to false.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

/* 退出空间提示弹框 关闭 */
internal class ExitDialogDismissAction(
    private val showExitSpaceDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        showExitSpaceDialog.value = false
    }
}
