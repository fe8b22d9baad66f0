/*
 * Click listener for the single-thread dialog: kind 0 cancels the comment through the view model,
 * and any other kind dismisses the dialog.
 */
package com.obnevio.verse.editor.comment.dialog

import android.view.View

class SingleThreadDialogClickListener(
    val dialog: SingleThreadDialog,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> dialog.mSuperNoteViewModel.cancelComment()
            else -> dialog.dismissAllowingStateLoss()
        }
    }
}
