/*
 * Two overloads of a single-line text input: one holds a TextFieldValue, which also carries the
 * cursor and selection, and the other holds a plain String. Both hoist the value to the caller,
 * who gets each accepted edit through onValueChanged and must pass it back in for the field to
 * change. Edits longer than maxCharLength are dropped. A remembered focus flag drives an animated
 * border colour. Any keyboard action clears focus and reports the current text.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material.LocalTextStyle
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obnevio.verse.compose.common.ability.CommonAutoRequestFocusX
import com.obnevio.verse.compose.theme.VerseColorPalette

/**
 * The caller must store the TextFieldValue handed to onValueChanged and pass it back, or the field
 * keeps showing the old text and cursor.
 */
@Composable
fun VerseCommonInput(
    modifier: Modifier = Modifier,
    hintString: String = "",
    innerUserInputTextFiledValue: TextFieldValue,
    maxCharLength: Int = 30,
    focusRequester: FocusRequester = remember { FocusRequester() },
    autoRequestFocus: Boolean = false,
    onKeyboardInputDoneClicked: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChanged: (TextFieldValue) -> Unit,
) {

    // Read during composition so that the keyboard-action lambda can clear focus later.
    val focusManager = LocalFocusManager.current

    // Written only by onFocusChanged below and read only for the border colour; remember keeps it
    // across recompositions.
    var innerIsFocus by remember {
        mutableStateOf(false)
    }

    // The same requester is attached to the text field below, so any request made through it
    // targets this field.
    if (autoRequestFocus) {
        CommonAutoRequestFocusX(focusRequester)
    }

    // When the field is unfocused and empty, the border takes the fill colour and so looks
    // invisible. When it is focused or holds text, the border is accent-coloured, and tween
    // animates the change.
    val borderColor = animateColorAsState(
        targetValue = if (!innerIsFocus && innerUserInputTextFiledValue.text.isEmpty()) {
            VerseColorPalette.background
        } else {
            VerseColorPalette.accent
        }, animationSpec = tween()
    )

    // The box has a fixed 44dp height, and the border and background share the small theme shape;
    // contentAlignment centres the text field vertically.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(1.dp, borderColor.value, MaterialTheme.shapes.small)
            .background(VerseColorPalette.background, MaterialTheme.shapes.small),
        contentAlignment = Alignment.Center
    ) {
        // The keyboard action clears focus first, which sets innerIsFocus to false. It then
        // reports the text from the parameter as of the last composition.
        BasicTextField(
            value = innerUserInputTextFiledValue,
            onValueChange = {
                if (it.text.length <= maxCharLength) {
                    // An over-long edit is dropped whole, not truncated. With a limit of 30, a
                    // paste that would make 35 characters leaves the value unchanged. A
                    // selection-only change passes whenever the text is within the limit.
                    onValueChanged(it)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focusState -> //observe focus event
                    innerIsFocus = focusState.isFocused
                }
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            textStyle = LocalTextStyle.current.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start
            ),
            keyboardActions = KeyboardActions(onAny = {
                focusManager.clearFocus()
                onKeyboardInputDoneClicked(innerUserInputTextFiledValue.text)
            }),
            singleLine = true,
            maxLines = 1,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField ->
                if (innerUserInputTextFiledValue.text.isEmpty()) {
                    // The hint shares the field's area and is drawn only while the text is empty;
                    // visualTransformation does not apply to it.
                    Text(
                        text = hintString, color = VerseColorPalette.hint,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )

                }
                innerTextField()
            },
            cursorBrush = SolidColor(MaterialTheme.colors.primary)
        )

    }

}


/**
 * BasicTextField tracks the selection internally here, so the caller sees only the text string.
 */
@Composable
fun VerseCommonInput(
    modifier: Modifier = Modifier,
    hintString: String = "",
    innerUserInputString: String,
    maxCharLength: Int = 30,
    focusRequester: FocusRequester = remember { FocusRequester() },
    autoRequestFocus: Boolean = false,
    onKeyboardInputDoneClicked: (String) -> Unit,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    onValueChanged: (String) -> Unit,
) {

    val focusManager = LocalFocusManager.current

    var innerIsFocus by remember {
        mutableStateOf(false)
    }

    if (autoRequestFocus) {
        CommonAutoRequestFocusX(focusRequester)
    }

    // The colour rule matches the TextFieldValue overload, keyed on the plain string.
    val borderColor = animateColorAsState(
        targetValue = if (!innerIsFocus && innerUserInputString.isEmpty()) {
            VerseColorPalette.background
        } else {
            VerseColorPalette.accent
        }, animationSpec = tween()
    )

    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(44.dp)
            .border(1.dp, borderColor.value, MaterialTheme.shapes.small)
            .background(VerseColorPalette.background, MaterialTheme.shapes.small),
        contentAlignment = Alignment.Center
    ) {
        BasicTextField(
            value = innerUserInputString,
            onValueChange = {
                if (it.length <= maxCharLength) {
                    // The limit counts String.length. With a limit of 30, typing a 31st character
                    // is ignored and onValueChanged is not called.
                    onValueChanged(it)
                }
            },
            modifier = Modifier
                .focusRequester(focusRequester)
                .onFocusChanged { focusState -> //observe focus event
                    innerIsFocus = focusState.isFocused
                }
                .padding(start = 16.dp, end = 16.dp)
                .fillMaxWidth()
                .wrapContentHeight(),
            textStyle = LocalTextStyle.current.copy(
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start
            ),
            keyboardActions = KeyboardActions(onAny = {
                focusManager.clearFocus()
                onKeyboardInputDoneClicked(innerUserInputString)
            }),
            singleLine = true,
            maxLines = 1,
            visualTransformation = visualTransformation,
            decorationBox = { innerTextField ->
                if (innerUserInputString.isEmpty()) {
                    // The hint is drawn beneath innerTextField and only while the string is empty.
                    Text(
                        text = hintString, color = VerseColorPalette.hint,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400
                    )

                }
                innerTextField()
            },
            cursorBrush = SolidColor(MaterialTheme.colors.primary)
        )

    }

}
