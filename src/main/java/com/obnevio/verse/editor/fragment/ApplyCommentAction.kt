/*
 * Wraps a possibly null comment as a no-argument callback that passes it to the fragment view
 * model's applyComment when invoked.
 */
package com.obnevio.verse.editor.fragment

import com.obnevio.verse.editor.ce.beans.Comment

internal class ApplyCommentAction(
    private val fragment: SuperNoteFragment,
    private val comment: Comment?,
) : () -> Unit {
    override fun invoke() {
        fragment.getSuperNoteViewModel().applyComment(comment)
    }
}
