/*
 * Parameterless callback that flips the shared checked state through ShareNoticeAnimatedContent
 * and passes the new value on.
 */
package com.obnevio.verse.editor.widget

import androidx.compose.runtime.MutableState

internal class ShareNoticeClickLambda(
        private val params: VerseNoteShareNoticeDialog.ShareNoticeDialogParams,
        private val isChecked: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        ShareNoticeAnimatedContent.setChecked(isChecked, !ShareNoticeAnimatedContent.isChecked(isChecked))
        // Reads the state after the toggle, so the listener gets the flipped value; skipped when
        // null.
        params.onShareNoticeClicked?.invoke(ShareNoticeAnimatedContent.isChecked(isChecked))
    }
}
