/*
 * Replaces the name input with a TextFieldValue built from the plain string, so the selection
 * falls back to TextRange.Zero on every keystroke.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/* 名称修改弹框文本框变动处理 */
internal class NameTextChangeHandler(
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        inputTextFiledValueHolder.value = TextFieldValue(text)
    }
}
