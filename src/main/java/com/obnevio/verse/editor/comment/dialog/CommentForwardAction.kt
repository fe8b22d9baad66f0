/*
 * Wraps one comment as a no-argument callback that forwards it through the dialog's view model.
 */
package com.obnevio.verse.editor.comment.dialog

import com.obnevio.verse.editor.ce.beans.Comment

internal class CommentForwardAction(
    private val dialog: SingleThreadDialog,
    private val comment: Comment
) : (() -> Unit) {
    override fun invoke() {
        dialog.mSuperNoteViewModel.forwardComment(comment)
    }
}
