/*
 * Opens the more-menu for a tapped comment. Delete goes through a confirmation dialog. Edit first
 * calls showComment on the view model and then opens the single-thread dialog, in that order.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.R
import com.obnevio.verse.compose.theme.VerseColorPalette
import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentThread
import com.obnevio.verse.editor.comment.dialog.CommentMoreMenu
import com.obnevio.verse.widget.VerseAlertDialog

/**
 * Shows the more-menu for a comment, with delete handlers for main comments and replies.
 */
class CommentMenuClickHandler(
    private val fragment: SuperNoteFragment,
) : (Pair<Comment, CommentThread>) -> Unit {

    override fun invoke(commentAndThread: Pair<Comment, CommentThread>) {
        val comment = commentAndThread.first
        val thread = commentAndThread.second
        CommentMoreMenu(fragment.requireActivity(), comment, deleteListener = {
            // Confirmation dialog; its confirm button runs ApplyCommentAction.
            val desc = if (it.mainComment) {
                // Deleting a main comment uses the text for deleting the whole thread, while a
                // reply uses the single-comment text.
                fragment.getString(R.string.comment_delete_thread_desc)
            } else {
                fragment.getString(R.string.comment_delete_desc)
            }
            VerseAlertDialog.AlertBuilder().run {
                setTitle(desc)
                // The confirm button uses the palette's error colour and runs ApplyCommentAction
                // for the chosen comment, so nothing is deleted until the user confirms.
                setConfirmButton(
                    buttonTextId = 0,
                    color = VerseColorPalette.error,
                    listener = ApplyCommentAction(fragment, it),
                )
                // The dialog is shown through the child fragment manager, which ties it to this
                // fragment.
                show(fragment.childFragmentManager)
            }
        }, editListener = {
            fragment.superNoteViewModel.showComment(it)
            fragment.showSingleThreadDialog()
        }, commentThread = thread).show()
    }
}
