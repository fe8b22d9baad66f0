/*
 * A singleton function that calls showThreadNotPrepareError on the NoteActionListener it receives.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal object ThreadNotPrepareErrorReference : Function1<SuperNoteViewModel.NoteActionListener, Unit> {

  override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
    listener.showThreadNotPrepareError()
  }
}
