/*
 * Builds reusable Compose dialogs: a two-button cancel/confirm bar, a text-input dialog and a
 * plain message dialog. Both dialogs compose only while showDialog is true and draw the same
 * padded, bordered, shadowed white card, with an optional title, optional content text, and
 * finally bottomOptionContent, which defaults to DefaultBottomDialogOption. The input dialog is
 * controlled: the caller holds the TextFieldValue and replaces it through onValueChanged, and its
 * default bottom bar enables confirm only when the trimmed text is not empty. Neither dialog hides
 * itself on a click, so the caller must set showDialog to false from its callbacks.
 */
package com.obnevio.verse.compose.common

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow

/*
 *  des:  各种Dialog
 */

/**
 * 默认的BottomDialog Option，由取消和确定组成
 */
@Composable
fun DefaultBottomDialogOption(
    modifier: Modifier = Modifier,
    onCancelClicked: () -> Unit = {},
    onConfirmClicked: () -> Unit = {},
    confirmTextColor: Color = VerseColorPalette.getEnabledColor(),
    confirmFontWeight: FontWeight = FontWeight.W400,
    confirmButtonClickIsEnable: Boolean = true,
    confirmText: String = stringResource(id = R.string.tag_dialog_ok)
) {
    // Read once during composition so both click lambdas can clear focus, which takes focus away
    // from any focused field before the caller's callback runs.
    val focusManager = LocalFocusManager.current
    // The caller's modifier goes on this top divider, not on the Row, so a padding such as top =
    // 20.dp from the input dialog adds space above the divider and pushes the whole bar down.
    Spacer(
        modifier
            .fillMaxWidth()
            .height(0.5.dp)
            .background(
                VerseColorPalette.backgroundColor
            )
    )
    // The bar is a fixed 54dp tall, and each button Box has weight 1f, so the two buttons split
    // the width equally on either side of the 0.5dp divider.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp), horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // clip comes before clickable, so the press indication stays inside the rounded
        // bottom-start corner.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .clip(
                    shape = RoundedCornerShape(
                        bottomStart = 6.dp
                    )
                )
                .clickable {
                    // Focus is cleared first, so focus has already left any field by the time the
                    // caller reacts to the click.
                    focusManager.clearFocus()
                    // The cancel button has no enabled flag and always calls this callback.
                    onCancelClicked()
                },
            contentAlignment = Alignment.Center
        ) {
            // The cancel label's text, color and weight are fixed here, and callers cannot change
            // them.
            Text(
                text = stringResource(id = R.string.tag_dialog_cancel),
                color = MaterialTheme.colors.primary,
                fontSize = 16.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Center
            )
        }
        // The top and bottom padding are applied before fillMaxHeight, so within the 54dp row the
        // line is 54 − 14 − 14 = 26dp tall and centered.
        Spacer(
            modifier = Modifier
                .padding(top = 14.dp, bottom = 14.dp)
                .width(0.5.dp)
                .fillMaxHeight()
                .background(VerseColorPalette.backgroundColor)
        )
        // When confirmButtonClickIsEnable is false, taps do nothing and show no indication. The
        // label's color does not follow this flag, so callers pass a color that matches it, as the
        // input dialog's default bar does.
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxSize()
                .clip(
                    shape = RoundedCornerShape(
                        bottomEnd = 6.dp
                    )
                )
                .clickable(enabled = confirmButtonClickIsEnable, onClick = {
                    focusManager.clearFocus()
                    onConfirmClicked()
                }),
            contentAlignment = Alignment.Center
        ) {
            // No textAlign is set here, because the Box's contentAlignment already centers this
            // single line.
            Text(
                text = confirmText,
                color = confirmTextColor,
                fontSize = 16.sp,
                fontWeight = confirmFontWeight
            )
        }
    }
}

/**
 * VerseCommon 输入 Dialog
 */
@Composable
fun VerseCommonInputDialog(
    modifier: Modifier = Modifier,
    showDialog: Boolean = false,
    innerUserInputTextFieldValue: TextFieldValue,
    onKeyboardInputDoneClicked: (String) -> Unit,
    onValueChanged: (TextFieldValue) -> Unit,
    title: String? = null,
    content: String? = null,
    hint: String = "",
    autoRequestFocus: Boolean = false,
    dialogProperties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    onDismissRequest: () -> Unit = {},
    onCancelClicked: () -> Unit = {},
    onConfirmClicked: () -> Unit = {},
    confirmFontWeight: FontWeight = FontWeight.W400,
    bottomOptionContent: @Composable () -> Unit = {
        val confirmTextColor = animateColorAsState(
            targetValue = if (innerUserInputTextFieldValue.text.trim()
                    .isEmpty()
            ) VerseColorPalette.getDisabledColor() else VerseColorPalette.getEnabledColor(),
            animationSpec = tween()
        )
        DefaultBottomDialogOption(modifier = Modifier.padding(top = 20.dp), onCancelClicked = onCancelClicked,
            onConfirmClicked = onConfirmClicked,
            confirmTextColor = confirmTextColor.value, confirmFontWeight = confirmFontWeight, confirmButtonClickIsEnable = innerUserInputTextFieldValue.text.trim()
            .isNotEmpty())
    },
) {
    // When this is false nothing is composed. The default properties ignore taps outside the card,
    // so back press is the only path to onDismissRequest. Neither dialog's bottom bar hides the
    // dialog. In the input dialog's default bar, the confirm color animates between the disabled
    // and enabled colors. For example, "  " trims to empty and gives the disabled color with
    // clicks off, while "ab " gives the enabled color with clicks on.
    if (showDialog) {
        // With usePlatformDefaultWidth false, fillMaxWidth spans the window. The 38dp padding is
        // applied before border, shadow and background, so all three are drawn inside that inset.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = dialogProperties,
            content = {
                Box(
                    modifier = modifier
                        .padding(start = 38.dp, end = 38.dp)
                        .fillMaxWidth()
                        .border(
                            0.5.dp,
                            VerseColorPalette.borderColor,
                            MaterialTheme.shapes.medium
                        )
                        .drawColoredShadow(
                            VerseColorPalette.backgroundColor,
                            0.1f,
                            6.dp,
                            0.dp,
                            10.dp,
                            40.dp,
                            0.dp,
                        )
                        .background(
                            Color.White, MaterialTheme.shapes.medium
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // Children are stacked and centered horizontally, and each one sets its own
                    // 20dp side padding.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // Only null hides the title. An empty string still takes up its 20dp top
                        // padding. Long titles are cut to one line with an ellipsis.
                        if (title != null) {
                            Text(
                                text = title,
                                modifier = Modifier.padding(
                                    start = 20.dp, top = 20.dp, end = 20.dp
                                ),
                                color = MaterialTheme.colors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W500,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // Content is centered and limited to 3 lines at a 24sp line height, so it
                        // is at most about 72sp tall before the ellipsis.
                        if (content != null) {
                            Text(
                                text = content,
                                modifier = Modifier.padding(
                                    start = 20.dp, top = 9.dp, end = 20.dp
                                ),
                                color = VerseColorPalette.getDescriptionColor(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400,
                                letterSpacing = 0.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 24.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )
                        }
                        // The caller's value and hint are passed straight through.
                        // onKeyboardInputDoneClicked takes a String, while onConfirmClicked takes
                        // nothing, so a confirm handler must read the text from the caller's own
                        // state.
                        VerseCommonInput(
                            modifier = Modifier.padding(start = 20.dp, top = 15.dp, end = 20.dp),
                            hintString = hint,
                            innerUserInputTextFiledValue = innerUserInputTextFieldValue,
                            autoRequestFocus = autoRequestFocus,
                            onKeyboardInputDoneClicked = onKeyboardInputDoneClicked,
                            onValueChanged = onValueChanged
                        )
                        // This is composed last, below the input. A custom lambda replaces the
                        // whole default bar, including its empty-text check.
                        bottomOptionContent()
                    }
                }
            },
        )
    }
}

/**
 * Same card as VerseCommonInputDialog without the input field. The default bar gets a 15dp top
 * padding instead of 20dp, uses the given confirmTextColor unchanged, and its confirm button is
 * always clickable, with confirmText from the caller.
 */
@Composable
fun VerseCommonNormalDialog(
    modifier: Modifier = Modifier,
    showDialog: Boolean = false,
    title: String? = null,
    content: String? = null,
    dialogProperties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    onDismissRequest: () -> Unit = {},
    onCancelClicked: () -> Unit = {},
    onConfirmClicked: () -> Unit = {},
    confirmTextColor: Color = VerseColorPalette.getEnabledColor(),
    confirmFontWeight: FontWeight = FontWeight.W400,
    confirmText: String = stringResource(id = R.string.tag_dialog_ok),
    bottomOptionContent: @Composable () -> Unit = {
        DefaultBottomDialogOption(
            modifier = Modifier.padding(top = 15.dp),
            onCancelClicked = onCancelClicked,
            onConfirmClicked = onConfirmClicked,
            confirmTextColor = confirmTextColor,
            confirmFontWeight = confirmFontWeight,
            confirmText = confirmText
        )
    },
) {
    // Nothing is composed while showDialog is false, and the dialog stays open after a click until
    // the caller sets this to false.
    if (showDialog) {
        // The properties and card modifiers match the input dialog, so the two dialogs look the
        // same apart from the input field.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = dialogProperties,
            content = {
                Box(
                    modifier = modifier
                        .padding(start = 38.dp, end = 38.dp)
                        .fillMaxWidth()
                        .border(
                            0.5.dp,
                            VerseColorPalette.borderColor,
                            MaterialTheme.shapes.medium
                        )
                        .drawColoredShadow(
                            VerseColorPalette.backgroundColor,
                            0.1f,
                            6.dp,
                            0.dp,
                            10.dp,
                            40.dp,
                            0.dp,
                        )
                        .background(
                            Color.White, MaterialTheme.shapes.medium
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    // The column centers the optional texts and the bottom bar horizontally.
                    Column(
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // As in the input dialog, only null hides the title, and it is limited to
                        // one line.
                        if (title != null) {
                            // The title uses the theme's primary color at 18sp, weight W500.
                            Text(
                                text = title,
                                modifier = Modifier.padding(
                                    start = 20.dp, top = 20.dp, end = 20.dp
                                ),
                                color = MaterialTheme.colors.primary,
                                fontSize = 18.sp,
                                fontWeight = FontWeight.W500,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                        // When both title and content are null, the card shows only the bottom
                        // bar.
                        if (content != null) {
                            // Content is centered and cut with an ellipsis after 3 lines.
                            Text(
                                text = content,
                                modifier = Modifier.padding(
                                    start = 20.dp, top = 9.dp, end = 20.dp
                                ),
                                color = VerseColorPalette.getDescriptionColor(),
                                fontSize = 14.sp,
                                fontWeight = FontWeight.W400,
                                letterSpacing = 0.sp,
                                textAlign = TextAlign.Center,
                                lineHeight = 24.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 3
                            )
                        }
                        // The bottom bar is the card's last child and by default includes the top
                        // divider.
                        bottomOptionContent()
                    }
                }
            },
        )
    }
}
