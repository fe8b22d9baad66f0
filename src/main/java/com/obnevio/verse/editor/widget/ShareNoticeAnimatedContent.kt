/*
 * Builds the share-notice dialog body as a composable that takes an AnimatedVisibilityScope: an
 * optional title, optional content, a "do not share notice" checkbox row, and then the bottom
 * options. Title and content are read from params each time it is invoked. The checkbox state is
 * remembered Compose state that starts unchecked. The same state goes to both the checkbox
 * callback and the label callback, along with params. The companion functions read and write a
 * MutableState<Boolean> such as that one.
 */
package com.obnevio.verse.editor.widget

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obnevio.verse.R
import com.obnevio.verse.compose.common.VerseCheckbox
import com.obnevio.verse.compose.common.verseCheckboxColors
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.extentions.drawColoredShadow

/**
 * Implements the composable function type itself, so an instance can be passed wherever a
 * composable taking an AnimatedVisibilityScope is expected, with params and dialog captured at
 * construction.
 */
internal class ShareNoticeAnimatedContent(
    private val params: VerseNoteShareNoticeDialog.ShareNoticeDialogParams,
    private val dialog: VerseNoteShareNoticeDialog
) : @Composable (AnimatedVisibilityScope) -> Unit {

    @Composable
    override fun invoke(scope: AnimatedVisibilityScope) {
        val title = params.title
        val content = params.content
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .border(
                    0.5.dp,
                    VerseColorPalette.borderColor(),
                    MaterialTheme.shapes.medium
                )
                .drawColoredShadow(
                    VerseColorPalette.shadowColor(),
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
            // An empty title emits no Text at all, so none of its 20dp top padding is reserved.
            if (title.isNotEmpty()) {
                Text(
                    modifier = Modifier.padding(start = 20.dp, top = 20.dp, end = 20.dp),
                    text = title,
                    color = VerseColorPalette.titleTextColor(),
                    fontSize = 18.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (content.isNotEmpty()) {
                // The top gap depends on the title: 15dp when there is no title, and 9dp when the
                // content sits under a title.
                Text(
                    modifier = Modifier.padding(
                        start = 20.dp,
                        top = if (title.isEmpty()) 15.dp else 9.dp,
                        end = 20.dp
                    ),
                    text = content,
                    color = VerseColorPalette.bodyTextColor(),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.W400,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = Int.MAX_VALUE,
                    letterSpacing = 0.sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Start
                )
            }
            Row(
                modifier = Modifier.padding(top = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Remembered state survives recomposition but starts as false again whenever this
                // Row enters composition anew.
                val isChecked = remember {
                    mutableStateOf(false)
                }
                // The change callback is a separate object built from params and the shared state,
                // rather than an inline lambda, so its handling lives outside this composable.
                VerseCheckbox(
                    checked = isChecked.value,
                    onCheckedChange = ShareNoticeCheckedLambda(params, isChecked),
                    colors = verseCheckboxColors(
                        MaterialTheme.colors.primary,
                        MaterialTheme.colors.primary,
                        Color.White,
                        MaterialTheme.colors.primary
                    )
                )
                // The label is clickable with its own callback over the same params and state, so
                // a tap on the text reaches the same checked value as the box.
                Text(
                    modifier = Modifier
                        .padding(start = 10.dp)
                        .clickable(onClick = ShareNoticeClickLambda(params, isChecked)),
                    text = stringResource(id = R.string.verse_note_share_do_not_share_notice),
                    color = VerseColorPalette.bodyTextColor(),
                    fontSize = 12.sp,
                    fontWeight = FontWeight.W400,
                    maxLines = 1,
                    letterSpacing = (-0.2).sp,
                    lineHeight = 24.sp,
                    textAlign = TextAlign.Start
                )
            }
            // The bottom options come last, below the checkbox row, and get both the params and
            // the dialog instance.
            VerseShareNoticeDialogBottomOption(params = params, dialog = dialog)
        }
    }

    companion object {
        /**
         * Returns the current value of the given state, for example the remembered checkbox state.
         */
        fun isChecked(state: MutableState<Boolean>): Boolean = state.value

        /**
         * Writing value on a Compose MutableState makes composables that read it recompose, so the
         * checkbox redraws with the new value.
         */
        fun setChecked(state: MutableState<Boolean>, checked: Boolean) {
            state.value = checked
        }
    }
}
