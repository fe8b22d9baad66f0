/*
 * A singleton function that calls quoteNotFoundError on the given listener; it is sent as an event
 * when a thread's quote is missing.
 */
package com.obnevio.verse.editor.comment.viewmodel

internal object QuoteNotFoundErrorReference : Function1<SuperNoteViewModel.NoteActionListener, Unit> {

  override fun invoke(listener: SuperNoteViewModel.NoteActionListener) {
    listener.quoteNotFoundError()
  }
}
