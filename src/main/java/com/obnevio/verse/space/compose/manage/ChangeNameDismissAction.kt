/*
 * Closes the name-change dialog by clearing its flag, and leaves the typed text in its holder.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState

/* 名称修改关闭弹框 */
internal class ChangeNameDismissAction(
    private val showChangeSpaceNameDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showChangeSpaceNameDialog.value = false
    }
}
