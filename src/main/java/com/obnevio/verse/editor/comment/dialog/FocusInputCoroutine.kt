/*
 * Suspendable call that focuses the dialog's comment field, or does nothing without an input view.
 */
package com.obnevio.verse.editor.comment.dialog

internal class FocusInputCoroutine(
    private val dialog: SingleThreadDialog
) {
    suspend operator fun invoke() {
        dialog.commentInputView?.commentLabel?.requestFocus()
    }
}
