/*
 * Handles the name-change dialog's confirm button: it hides the dialog, sends the trimmed input
 * text to the view model, then empties the input holder.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.obnevio.verse.space.viewmodels.SpaceManageViewModel

/* 名称修改弹框 确认修改 */
internal class ChangeNameConfirmAction(
    private val spaceManageViewModel: SpaceManageViewModel,
    private val showChangeSpaceNameDialog: MutableState<Boolean>,
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
) : () -> Unit {

    override fun invoke() {
        showChangeSpaceNameDialog.value = false
        // The holder is read before it is emptied below. Input "  Team " is sent as "Team".
        spaceManageViewModel.changeSpaceName(inputTextFiledValueHolder.value.text.trim())
        inputTextFiledValueHolder.value = TextFieldValue()
    }
}
