/*
 * Empties the name input, then hides the name-change dialog. Unlike the plain dismiss action, the
 * typed text is dropped.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/* 名称修改弹框 清空输入并关闭 */
internal class ChangeNameResetAction(
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
    private val showChangeSpaceNameDialog: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        inputTextFiledValueHolder.value = TextFieldValue()
        showChangeSpaceNameDialog.value = false
    }
}
