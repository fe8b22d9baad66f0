/*
 * Builds the Compose body of the share-notice dialog: a themed AnimatedVisibility wrapper around
 * ShareNoticeAnimatedContent, and a bottom button bar. The bar is a hairline divider followed by a
 * 54dp row holding either one full-width button or a cancel/confirm pair split by a vertical
 * divider. Whether params.singleButtonText is empty picks the layout. Every button clears focus,
 * then dismisses the dialog, then invokes its optional listener from params.
 */
package com.obnevio.verse.editor.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.compose.theme.VerseComposeTheme

@Composable
fun VerseShareNoteDialogContent(
        params: VerseNoteShareNoticeDialog.ShareNoticeDialogParams, dialog: VerseNoteShareNoticeDialog) {

    VerseComposeTheme {
        // visible is the constant true, so this call never toggles visibility itself; the fade
        // specs only apply if that changes.
        AnimatedVisibility(
                visible = true,
                enter = fadeIn(tween(easing = LinearEasing)),
                exit = fadeOut(tween(10)),
                content = { ShareNoticeAnimatedContent(params, dialog)(this) })
    }
}

@Composable
fun VerseShareNoticeDialogBottomOption(
        params: VerseNoteShareNoticeDialog.ShareNoticeDialogParams, dialog: VerseNoteShareNoticeDialog,
) {
    // Read during composition so the click handlers below can drop focus from any focused field
    // before the dialog goes away.
    val focusManager = LocalFocusManager.current
    // Full-width 0.5dp hairline, 16dp below the content above it, separating that content from the
    // buttons.
    Spacer(
            Modifier
                    .padding(top = 16.dp)
                    .fillMaxWidth()
                    .height(0.5.dp)
                    .background(VerseColorPalette.divider))
    // Fixed 54dp height; fillMaxSize and fillMaxHeight in the children resolve against it.
    Row(
            modifier = Modifier
                    .fillMaxWidth()
                    .height(54.dp),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
    ) {
        // Any non-empty single-button text wins, and cancel and confirm text and listeners are
        // then ignored; an empty string selects the two-button layout.
        if (params.singleButtonText.isNotEmpty()) {
            // Spans the whole row, so both bottom corners are rounded by 6dp; clip comes before
            // clickable so the ripple stays inside that shape.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .clip(shape = RoundedCornerShape(bottomEnd = 6.dp, bottomStart = 6.dp))
                    .clickable {
                        // Order is focus, dismiss, listener; dismissAllowingStateLoss avoids
                        // throwing if the host's state was already saved.
                        focusManager.clearFocus()
                        dialog.dismissAllowingStateLoss()
                        params.singleButtonListener?.invoke()
                    },
                contentAlignment = Alignment.Center) {
                Text(
                        text = params.singleButtonText,
                        color = VerseColorPalette.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                        textAlign = TextAlign.Center)
            }
        } else {
            // weight(1f) on both buttons splits the width left after the 0.5dp divider evenly;
            // only this outer bottom-start corner is rounded.
            Box(
                    modifier = Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .clip(shape = RoundedCornerShape(bottomStart = 6.dp))
                            .clickable {
                                focusManager.clearFocus()
                                dialog.dismissAllowingStateLoss()
                                params.cancelButtonListener?.invoke()
                            },
                    contentAlignment = Alignment.Center) {
                Text(
                        text = params.cancelButtonText,
                        color = VerseColorPalette.primary,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W400,
                        textAlign = TextAlign.Center)
            }

            // Inset 14dp top and bottom, so in the 54dp row the divider is 54 − 28 = 26dp tall.
            Spacer(
                    Modifier
                            .padding(top = 14.dp, bottom = 14.dp)
                            .width(0.5.dp)
                            .fillMaxHeight()
                            .background(VerseColorPalette.divider),
            )

            // Mirrors the cancel button but rounds the bottom-end corner; its text uses the accent
            // colour and W500 weight.
            Box(
                    modifier = Modifier
                            .weight(1f)
                            .fillMaxSize()
                            .clip(shape = RoundedCornerShape(bottomEnd = 6.dp))
                            .clickable {
                                focusManager.clearFocus()
                                dialog.dismissAllowingStateLoss()
                                params.confirmButtonListener?.invoke()
                            },
                    contentAlignment = Alignment.Center) {
                // No textAlign here, unlike the other labels; the Box's center alignment still
                // centers single-line text.
                Text(
                        text = params.confirmButtonText,
                        color = VerseColorPalette.accent,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.W500,
                )
            }
        }
    }
}
