package com.obnevio.verse.editor.comment.dialog

import android.content.DialogInterface

/**
 * Holds the menu but takes no action on cancel.
 */
class MoreMenuCancelListener(
    private val menu: CommentMoreMenu
) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface?) {
        // Cancelling the menu needs no further handling
    }
}
