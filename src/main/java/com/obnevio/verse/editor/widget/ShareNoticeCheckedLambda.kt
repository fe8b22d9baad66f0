/*
 * Callback taking a Boolean: stores it into the shared state via ShareNoticeAnimatedContent, then
 * notifies the optional listener.
 */
package com.obnevio.verse.editor.widget

import androidx.compose.runtime.MutableState

internal class ShareNoticeCheckedLambda(
    private val params: VerseNoteShareNoticeDialog.ShareNoticeDialogParams,
    private val isChecked: MutableState<Boolean>) : (Boolean) -> Unit {

    override fun invoke(checked: Boolean) {
        ShareNoticeAnimatedContent.setChecked(isChecked, checked)
        // Passes the value read back after the update; does nothing when no listener is set.
        params.onShareNoticeClicked?.invoke(ShareNoticeAnimatedContent.isChecked(isChecked))
    }

}
