/*
 * Function object that forwards a comment thread, or null, to the fragment for display.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.beans.CommentThread

internal class CommentThreadHandler(private val fragment: SuperNoteFragment) : (CommentThread?) -> Unit {
    override fun invoke(thread: CommentThread?) {
        fragment.showCommentThread(thread)
    }
}
