/*
 * Fetches the ydoc from the editor, saves it to a file when it has content, and resumes a
 * suspended caller with the save outcome. The shared BooleanRef is set by SaveYdocFileCoroutine on
 * a successful write, and this class only reads it when resuming the CancellableContinuation.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.fragment.NoteStackItem
import kotlin.coroutines.resume
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SaveYdocOrNotCoroutine(
  val continuation: CancellableContinuation<Boolean>,
  val saveResult: Ref.BooleanRef,
  val model: SuperNoteViewModel,
  val note: NoteStackItem
) : suspend (CeCommandDispatcher) -> Unit {

  override suspend fun invoke(dispatcher: CeCommandDispatcher) {
    val content = dispatcher.getYdoc()
    // A null content or a null yDoc skips saving, but the continuation still resumes.
    if (content != null) {
      val yDoc = content.yDoc
      // an empty ydoc is not saved
      if (yDoc != null && yDoc != "AAAAAAAAAQAAAAAAAA==") {
        // switch to the IO dispatcher, not to block the interface.
        withContext(Dispatchers.IO, SaveYdocFileCoroutine(note, model, content, saveResult))
      }
    }
    // withContext returns only after the write attempt, so the resumed value includes its result.
    continuation.resume(saveResult.element)
  }
}
