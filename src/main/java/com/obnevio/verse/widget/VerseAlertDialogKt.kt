/*
 * Builds the Compose content of an alert dialog: a centred, rounded card that holds a title and
 * message above a row of buttons, with an extra cancel strip under the card in one case.
 * VerseAlertDialogContent lays out the card and calls DefaultContent for the text and
 * VerseAlertDialogBottomOption for the buttons; all three read the same AlertParams. Whether
 * singleText is empty picks between a one-button row and a cancel/confirm pair. Every button first
 * dismisses the dialog with dismissAllowingStateLoss and then invokes its nullable listener from
 * params, so a tap with no listener only closes the dialog.
 */
package com.obnevio.verse.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseComposeTheme

@Composable
fun VerseAlertDialogContent(params: VerseAlertDialog.AlertParams, dialog: VerseAlertDialog) {
    VerseComposeTheme {
        // Because visible is fixed at true, the linear fade-in plays once when the content first
        // enters composition.
        AnimatedVisibility(visible = true,
            enter = fadeIn(animationSpec = tween(easing = LinearEasing), initialAlpha = 0f),
            exit = fadeOut(animationSpec = tween(10), targetAlpha = 0f)) {
            // The 27 dp padding keeps the card away from the screen edges, and the centred
            // arrangement places the card in the middle of the available space.
            Column(modifier = Modifier
                .padding(27.dp)
                .fillMaxSize(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center) {
                // The 6 dp clip matches the corner radius used by the bottom buttons and the
                // cancel strip.
                Card(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp)),
                    backgroundColor = VerseColorPalette.bgPrimary
                ) {
                    BoxWithConstraints(
                        modifier = Modifier
                            .fillMaxWidth()
                    ) {
                        // This is true when at least 325 dp remain after taking 176 and 96 from
                        // the screen height. For example, 640 - 176 - 96 = 368, so it is true; 560
                        // gives 288, so it is false.
                        val cancelAvailable =
                            LocalConfiguration.current.screenHeightDp - 176 - 96 >= 325
                        // The scroll state is remembered so the scroll position survives
                        // recomposition, and it starts at the top.
                        val scrollState = remember {
                            ScrollState(0)
                        }
                        // The content height is held between 162 dp and a cap derived from the
                        // screen. With a 640 dp screen the cap is 640 - 176 - 36 = 428 dp, less 48
                        // because cancelAvailable is true, giving 380 dp. With a 560 dp screen the
                        // cap stays at 348 dp.
                        Column(
                            modifier = Modifier
                                .verticalScroll(scrollState)
                                .heightIn(
                                    min = 162.dp,
                                    max = (LocalConfiguration.current.screenHeightDp - 176 - 36).dp
                                        .let {
                                            if (cancelAvailable) {
                                                it - 48.dp
                                            } else {
                                                it
                                            }
                                        })
                        ) {
                            Column(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .padding(horizontal = 18.dp)
                            ) {
                                // This 6 dp adds to the 12 dp top padding on the title or message,
                                // so the first line of text starts 18 dp below the top of the
                                // card.
                                Spacer(modifier = Modifier.height(6.dp))
                                DefaultContent(params = params)
                            }
                            // The buttons sit inside the height-limited column, below the text.
                            VerseAlertDialogBottomOption(params = params, dialog = dialog)
                        }
                    }
                }
                // The strip is shown only when singleText is empty, which is the same case where
                // the row shows cancel and confirm. It is drawn outside the card, 15 dp below it,
                // and uses cancelColor instead of the palette colour.
                if (!params.singleText.isNotEmpty()) {
                    Spacer(modifier = Modifier.height(15.dp))
                    Text(
                        text = params.cancelText,
                        color = params.cancelColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Medium,
                        modifier = Modifier
                            .clip(RoundedCornerShape(6.dp))
                            .background(color = VerseColorPalette.bgPrimary)
                            .padding(15.dp)
                            .fillMaxWidth()
                            .clickable {
                                // Unlike the row buttons, this tap does not clear focus before
                                // dismissing.
                                dialog.dismissAllowingStateLoss()
                                params.cancelListener?.invoke()
                            },
                        textAlign = TextAlign.Center,
                        maxLines = 1
                    )
                }
            }
        }
    }
}

@Composable
fun VerseAlertDialogBottomOption(params: VerseAlertDialog.AlertParams, dialog: VerseAlertDialog) {
    // The focus manager is read here so each button can release focus before the dialog closes.
    val focusManager = LocalFocusManager.current
    // This hairline divider separates the text from the buttons, with a 15 dp gap above it.
    Spacer(
        modifier = Modifier
            .padding(top = 15.dp)
            .fillMaxWidth()
            .height(0.5.dp)
            .background(color = VerseColorPalette.divider)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(54.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // In the single-button layout one box spans the whole row, and both bottom corners are
        // rounded so the click ripple follows the card's shape.
        if (params.singleText.isNotEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(bottomStart = 6.dp, bottomEnd = 6.dp))
                    .clickable {
                        // The order is: clear focus, dismiss, then run the listener. The listener
                        // therefore runs after the dismissal has been requested.
                        focusManager.clearFocus()
                        dialog.dismissAllowingStateLoss()
                        params.singleListener?.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = params.singleText,
                    color = VerseColorPalette.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center
                )
            }
        } else {
            // Cancel and confirm each take weight 1f, so they split the row evenly. This left half
            // rounds only its bottom-start corner.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(bottomStart = 6.dp))
                    .clickable {
                        focusManager.clearFocus()
                        dialog.dismissAllowingStateLoss()
                        params.cancelListener?.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = params.cancelText,
                    color = VerseColorPalette.primary,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                    textAlign = TextAlign.Center
                )
            }
            // The 14 dp vertical padding inside the 54 dp row leaves a 26 dp tall vertical divider
            // between the two halves.
            Spacer(
                modifier = Modifier
                    .padding(vertical = 14.dp)
                    .width(0.5.dp)
                    .fillMaxHeight()
                    .background(color = VerseColorPalette.divider)
            )
            // The confirm half rounds only its bottom-end corner, and unlike cancel it takes its
            // text colour from params.confirmColor.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize()
                    .clip(RoundedCornerShape(bottomEnd = 6.dp))
                    .clickable {
                        focusManager.clearFocus()
                        dialog.dismissAllowingStateLoss()
                        params.confirmListener?.invoke()
                    },
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = params.confirmText,
                    color = params.confirmColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
            }
        }
    }
}

/**
 * Title and message of the dialog, centred; an empty one is left out.
 */
@Composable
fun DefaultContent(params: VerseAlertDialog.AlertParams) {
    if (params.title.isNotEmpty()) {
        Text(
            text = params.title,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            color = VerseColorPalette.primary,
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Center
        )
    }
    // The message gets the same 12 dp top padding as the title, so with both present they are
    // separated by 12 dp. It uses the subtitle colour at a smaller size to set it apart from the
    // title.
    if (params.message.isNotEmpty()) {
        Text(
            text = params.message,
            modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
            color = VerseColorPalette.subtitleText,
            fontSize = 15.sp,
            textAlign = TextAlign.Center
        )
    }
}
