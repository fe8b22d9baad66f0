/*
 * A no-argument callback that hides the soft keyboard, waits for that to finish, then dismisses
 * the dialog.
 */
package com.obnevio.verse.editor.comment.dialog

import androidx.lifecycle.lifecycleScope
import com.obnevio.verse.extentions.hideSoftKeyboardAndAwait
import kotlinx.coroutines.launch

internal class CommitCommentAction(
    private val dialog: SingleThreadDialog
) : (() -> Unit) {
    override fun invoke() {
        dialog.lifecycleScope.launch {
            // With no input view, the wait is skipped and the dialog is still dismissed.
            dialog.commentInputView?.run {
                hideSoftKeyboardAndAwait(dialog.softHelper, commentLabel)
            }
            dialog.dismissAllowingStateLoss()
        }
    }
}
