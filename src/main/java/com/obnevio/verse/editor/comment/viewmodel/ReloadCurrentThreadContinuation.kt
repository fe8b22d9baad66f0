/*
 * A suspend function that reloads the model's current thread, passing a null dispatcher.
 */
package com.obnevio.verse.editor.comment.viewmodel

private class ReloadCurrentThreadContinuation(val model: SuperNoteViewModel) : suspend () -> Unit {

  override suspend fun invoke() {
    model.reloadCurrentThread(null)
  }
}
