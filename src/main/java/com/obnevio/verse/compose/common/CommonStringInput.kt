/*
 * A one-line text field with a trailing clear button. The caller owns the text: each edit and the
 * keyboard's done action both arrive through onValueChange.
 */
package com.obnevio.verse.compose.common

import androidx.compose.foundation.layout.Row
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.obnevio.verse.compose.theme.VerseColorPalette

/**
 * Single-line string input with a clear button shown while there is text.
 */
@Composable
fun CommonStringInput(
    modifier: Modifier = Modifier,
    hintText: String = "",
    textValue: String,
    focusRequester: FocusRequester = remember { FocusRequester() },
    onValueChange: (String) -> Unit,
    onClearClicked: (String) -> Unit
) {
    Row(modifier = modifier, verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the field all the row's width that the clear button leaves.
        VerseCommonInput(
            modifier = Modifier.weight(1f),
            hintString = hintText,
            innerUserInputString = textValue,
            focusRequester = focusRequester,
            onKeyboardInputDoneClicked = onValueChange,
            onValueChanged = onValueChange
        )
        // The button shows only while textValue is non-empty. Tapping it passes an empty string to
        // onClearClicked, and the field empties only once the caller sets textValue to it.
        if (textValue.isNotEmpty()) {
            IconButton(onClick = { onClearClicked("") }) {
                Icon(Icons.Filled.Clear, contentDescription = null, tint = VerseColorPalette.onBackground)
            }
        }
    }
}
