/*
 * A singleton function that calls showVersionNotSupportError; ReplyOrEditCommentCoroutine sends it
 * when an edit lacks version support.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal object VersionNotSupportErrorReference : Function1<SuperNoteViewModel.NoteActionListener, Unit> {

  override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
    listener.showVersionNotSupportError()
  }
}
