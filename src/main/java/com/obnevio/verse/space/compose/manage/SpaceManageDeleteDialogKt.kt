/*
 * Shows a modal confirmation dialog for deleting a space, and enables its delete button only once
 * the typed text exactly matches the delete-space string resource. The caller owns all state: it
 * decides visibility through showDialog, holds the typed text, and receives each edit through
 * onValueChanged, so the dialog never stores input of its own. Each recomposition compares the
 * current text with the resource to pick a target color for the delete label. The animated value
 * of that color drives both how the label looks and whether the delete button can be clicked.
 */
package com.obnevio.verse.space.compose.manage

import androidx.compose.animation.animateColorAsState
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
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.obnevio.verse.compose.common.VerseCommonInput
import com.obnevio.verse.compose.theme.dialogBorderColor
import com.obnevio.verse.compose.theme.disabledTextColor
import com.obnevio.verse.compose.theme.dividerColor
import com.obnevio.verse.compose.theme.highlightTextColor
import com.obnevio.verse.compose.theme.secondaryTextColor
import com.obnevio.verse.extentions.drawColoredShadow
import com.obnevio.verse.R

/**
 * 删除空间的确认对话框，输入内容与“删除空间”文案一致时才可点击删除
 */
@Composable
fun SpaceManageDeleteDialog(
    modifier: Modifier= Modifier,
    showDialog : Boolean = false,
    innerUserInputString : String = "",
    autoRequestFocus : Boolean = false,
    onKeyboardInputDoneClicked: (String)-> Unit, // 键盘的回车、换行、完成按钮被点击
    onValueChanged : (String)  ->  Unit, //字符串发生改变的时候回调这个方法
    title : String?=null,
    content : String?=null,
    hint : String = stringResource(id = R.string.space_manage_confirm_delete_hint),
    dialogProperties: DialogProperties = DialogProperties(
        dismissOnBackPress = true,
        dismissOnClickOutside = false,
        usePlatformDefaultWidth = false
    ),
    onDismissRequest: () -> Unit = SpaceManageNoOpActionA,
    onCancelClicked: () -> Unit= SpaceManageNoOpActionB,
    onDeleteClicked: () -> Unit= SpaceManageNoOpActionC,
    confirmTextColor : Color = disabledTextColor()
) {
    // When showDialog is false nothing is composed, so a hidden dialog keeps no state; the typed
    // text survives only because the caller holds it.
    if(showDialog){
        // With the default properties a back press calls onDismissRequest but a tap outside does
        // not; the dialog stays on screen until the caller sets showDialog to false.
        Dialog(
            onDismissRequest = onDismissRequest,
            properties = dialogProperties,
        ){
            // The focus manager is read here, inside the dialog window, and handed to both button
            // actions along with their callbacks.
            val focusManager = LocalFocusManager.current
            // Horizontal padding of 38dp is applied before fillMaxWidth, so on a 360dp wide screen
            // the card is 284dp wide. The border and the white background use the same medium
            // theme shape so their corners line up.
            Box(modifier =
                modifier
                    .padding(start = 38.dp, end = 38.dp)
                    .fillMaxWidth()
                    .border(
                        0.5.dp,
                        dialogBorderColor(),
                        MaterialTheme.shapes.medium
                    )
                    .drawColoredShadow(dividerColor(), 0.1f, 6.dp, 0.dp, 10.dp, 40.dp, 0.dp)
                    .background(
                        color = Color.White,
                        shape = MaterialTheme.shapes.medium
                    ),
                contentAlignment = Alignment.Center){
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {

                    // The match is exact and case sensitive: a trailing space or any other extra
                    // character keeps the label in confirmTextColor. An empty input is rejected
                    // before the comparison runs.
                    val confirmColor =

                        if (innerUserInputString.isNotEmpty() && innerUserInputString == stringResource(id = R.string.space_manage_delete_space)) MaterialTheme.colors.error else confirmTextColor


                    // The clickable check below compares this animated value, not confirmColor,
                    // with the error color. The button therefore becomes enabled only once the
                    // fade into the error color ends, and it is disabled as soon as the color
                    // starts to move away. If the caller passes the error color as
                    // confirmTextColor, the button is enabled even when nothing matches.
                    val animatedColor = animateColorAsState(targetValue = confirmColor).value
                    //标题可选
                    title?.let {

                        // The title is limited to one line and is cut with an ellipsis, so a long
                        // title cannot push the input down.
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(start = 20.dp, top = 20.dp, end = 20.dp),
                            color = MaterialTheme.colors.primary,
                            fontSize = 18.sp,
                            fontWeight = FontWeight.W500,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    //描述可选
                    content?.let {

                        // The description is centered and capped at three lines before an
                        // ellipsis.
                        Text(
                            text = it,
                            modifier = Modifier
                                .padding(start = 20.dp, top = 9.dp, end = 20.dp),
                            color = secondaryTextColor(),
                            fontSize = 14.sp,
                            fontWeight = FontWeight.W400,
                            letterSpacing = 0.sp,
                            textAlign = TextAlign.Center,
                            lineHeight = 24.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 3
                        )
                    }


                    //确认输入框
                    VerseCommonInput(
                        modifier = Modifier
                            .padding(start = 20.dp, top = 15.dp, end = 20.dp),
                        innerUserInputString = innerUserInputString,
                        hintString = hint,
                        autoRequestFocus = autoRequestFocus,
                        onKeyboardInputDoneClicked = onKeyboardInputDoneClicked,
                        onValueChanged = onValueChanged)

                    // The hint is built from a head string, the delete-space string, and a foot
                    // string. Because the middle part uses the same resource as the comparison
                    // above, the phrase shown to the user is always the one that unlocks the
                    // button.
                    val spaceManageConfirmDeleteDescString = buildAnnotatedString {
                        append(stringResource(id = R.string.space_manage_confirm_delete_desc_head))
                        // Only the middle phrase gets the highlight color. The head and foot keep
                        // the secondary text color set on the Text below.
                        withStyle(style = SpanStyle(color = highlightTextColor(), fontWeight = FontWeight.Normal)) {
                            append(stringResource(id = R.string.space_manage_delete_space))
                        }
                        append(stringResource(id = R.string.space_manage_confirm_delete_desc_foot))
                    }

                    // The end padding here is 38dp and the start padding is 36dp, so this block
                    // sits slightly off center compared with the 20dp insets above.
                    Text(
                        text = spaceManageConfirmDeleteDescString,
                        modifier = Modifier.padding(start = 36.dp, top = 9.dp, end = 38.dp, bottom = 15.dp),
                        color = secondaryTextColor(),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.W400,
                        letterSpacing = 0.sp,
                        lineHeight = 24.sp
                    )

                    // A 0.5dp full-width line separates the body from the button row.
                    Spacer(
                        modifier
                            .fillMaxWidth()
                            .height(0.5.dp)
                            .background(dividerColor())
                    )

                    // Both buttons take weight 1f, so each fills half of the 54dp row, split by
                    // the divider.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(54.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // Clipping before clickable keeps the press ripple inside the rounded
                        // bottom-left corner of the card. The cancel button is always enabled,
                        // whatever the input holds.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .clip(RoundedCornerShape(bottomStart = 6.dp))
                                .clickable(onClick = ClearFocusCancelAction(focusManager, onCancelClicked)),
                            contentAlignment = Alignment.Center

                        ) {
                            Text(
                                text = stringResource(R.string.tag_dialog_cancel),
                                //text cancel  color and size
                                color = MaterialTheme.colors.primary,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                                textAlign = TextAlign.Center,
                            )

                        }
                        // The 14dp top and bottom padding makes this divider 26dp tall inside the
                        // 54dp row, so it does not touch the horizontal line above.
                        Spacer(
                            Modifier
                                .padding(top = 14.dp, bottom = 14.dp)
                                .width(0.5.dp)
                                .fillMaxHeight()
                                .background(dividerColor())
                        )
                        // This is the only button gated by the input match. Its bottom-right clip
                        // mirrors the cancel button's bottom-left clip.
                        Box(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxSize()
                                .clip(RoundedCornerShape(bottomEnd = 6.dp))
                                .clickable(
                                    enabled = animatedColor == MaterialTheme.colors.error,
                                    onClick = ClearFocusDeleteAction(focusManager, onDeleteClicked)
                                ),
                            contentAlignment = Alignment.Center
                        ) {
                            // The label color doubles as the enabled signal: it shows
                            // confirmTextColor, which defaults to the disabled text color, until
                            // the input matches and the color reaches the error color.
                            Text(
                                text = stringResource(R.string.space_manage_confirm_delete),
                                color = animatedColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.W400,
                            )
                        }

                    }





                }
            }
        }
    }

}
