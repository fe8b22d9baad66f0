/*
 * A stateless singleton function that calls showCommentLimitError on whatever NoteActionListener
 * it is given.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal object CommentLimitErrorReference : Function1<SuperNoteViewModel.NoteActionListener, Unit> {

  override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
    listener.showCommentLimitError()
  }
}
