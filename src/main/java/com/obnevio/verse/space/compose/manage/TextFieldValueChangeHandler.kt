/*
 * Stores the TextFieldValue exactly as the field reports it, so unlike the String handler the
 * cursor and selection are kept.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

/* 名称修改弹框文本框变动处理 */
internal class TextFieldValueChangeHandler(
    private val inputTextFiledValueHolder: MutableState<TextFieldValue>,
) : (TextFieldValue) -> Unit {
    override fun invoke(text: TextFieldValue) {
        inputTextFiledValueHolder.value = text
    }
}
