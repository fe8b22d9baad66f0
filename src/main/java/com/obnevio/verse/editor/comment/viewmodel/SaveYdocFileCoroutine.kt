/*
 * Writes the editor's ydoc content into a newly created note ydoc file and reports success through
 * a shared BooleanRef. SaveYdocOrNotCoroutine runs it on the IO dispatcher and reads the flag once
 * it returns.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.attachment.AttachmentFiles
import com.obnevio.verse.editor.ce.beans.YdocContent
import com.obnevio.verse.editor.fragment.NoteStackItem
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import logging.Logger

internal class SaveYdocFileCoroutine(
  val note: NoteStackItem,
  val model: SuperNoteViewModel,
  val contentFromCe: YdocContent,
  val saveResult: Ref.BooleanRef
) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    try {
      val newFile = AttachmentFiles.createNoteYdocFile(note.noteGuid, note.spaceGuid)
      // The `!!` relies on the caller's non-null check; a null here throws and is caught below.
      model.writeYdocFile(newFile, contentFromCe.yDoc!!)
      Logger.d(null) { "saveYdocOrNot save ydoc $newFile" }
      saveResult.element = true
    } catch (e: Exception) {
      Logger.e(null, e) { "saveYdocOrNot failed!" }
    }
  }
}
