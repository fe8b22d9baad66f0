package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.beans.Comment
import com.obnevio.verse.editor.ce.beans.CommentThread

/** A comment's more button opens the thread dialog on that comment. */
internal class CommentItemListener(private val fragment: SuperNoteFragment) : (Pair<Comment, CommentThread?>) -> Unit {
    override fun invoke(item: Pair<Comment, CommentThread?>) {
        fragment.superNoteViewModel.showComment(item.first)
        fragment.showSingleThreadDialog()
    }
}
