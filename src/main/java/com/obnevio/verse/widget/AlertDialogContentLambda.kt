/*
 * Composable body of a VerseAlertDialog, invoked with an AnimatedVisibilityScope so it can sit
 * inside animated visibility. It draws a full-width white card with medium rounded corners, a 0.5
 * dp border and a colored shadow. Inside the card it shows the title and the message from params,
 * each only when non-empty, and then the bottom option row, which receives both params and the
 * dialog. Trace start and end calls wrap the whole body, but only while a composition trace is
 * being recorded.
 */
package com.obnevio.verse.widget

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow

/**
 * Holds the dialog's parameters and the dialog itself; the animated-visibility scope argument is
 * never read inside the body.
 */
internal class AlertDialogContentLambda(
    private val params: VerseAlertDialog.AlertParams,
    private val dialog: VerseAlertDialog
) : @Composable (AnimatedVisibilityScope) -> Unit {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        // The key and label here only name the trace section; the matching traceEventEnd at the
        // end closes it under the same condition.
        if (isTraceInProgress()) {
            traceEventStart(
                -1288730573,
                0,
                -1,
                "com.obnevio.verse.widget.VerseAlertDialogContent.<anonymous>.<anonymous> (VerseAlertDialog.kt:218)"
            )
        }

        // Dialog 内容
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    0.5.dp, VerseColorPalette.borderColor, MaterialTheme.shapes.medium
                )
                .drawColoredShadow(
                    VerseColorPalette.backgroundColor,
                    0.1f,
                    6.dp,
                    0.dp,
                    10.dp,
                    40.dp,
                    0.dp
                )
                .background(Color.White, MaterialTheme.shapes.medium),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // 标题
            if (params.title.isNotEmpty()) {
                // The title is limited to one line with an ellipsis, and has 20 dp of padding at
                // the sides and top.
                Text(
                    text = params.title,
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = 20.dp,
                        end = 20.dp,
                        bottom = 0.dp
                    ),
                    color = VerseColorPalette.primary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }

            // 消息内容
            if (params.message.isNotEmpty()) {
                // The message is centered and cut to three lines with an ellipsis, so a long
                // message cannot stretch the card.
                Text(
                    text = params.message,
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = if (params.title.isEmpty()) {
                            // With no title, the message sits 15 dp below the card's top edge.
                            // Under a title the gap drops to 9 dp, because the title already has
                            // 20 dp of top padding.
                            15.dp
                        } else {
                            9.dp
                        },
                        end = 20.dp,
                        bottom = 0.dp
                    ),
                    color = VerseColorPalette.secondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W500,
                    letterSpacing = 0.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 24.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 3
                )
            }
            // Drawn even when both title and message are empty, so the card always shows its
            // options.
            VerseAlertDialogBottomOption(params, dialog)
        }

        // Closes the trace section opened at the start, whenever tracing is active.
        if (isTraceInProgress()) {
            traceEventEnd()
        }
    }
}
