/*
 * Handles a delete-link-note event from the editor by disabling each listed linked note that is
 * still enabled. Each one it disables sets the shared deleted flag to true. The topNote and
 * deleted references are shared with the caller. Any exception is logged at level 6, and
 * DeleteLinkNoteCoroutine then runs on the main thread with the flag.
 */
package com.obnevio.verse.editor.fragment

import com.google.gson.Gson
import com.obnevio.verse.editor.ce.beans.DeleteLinkNoteInfo
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger
import org.json.JSONObject

internal class OnDeleteLinkNoteJob(
    private val eventData: JSONObject,
    private val fragment: SuperNoteFragment,
    private val topNote: AtomicReference<NoteStackItem?>,
    private val deleted: AtomicReference<Boolean?>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val data = Gson().fromJson(eventData.toString(), DeleteLinkNoteInfo::class.java)
            // These early returns still pass through the finally block, so the main-thread step
            // runs even when nothing is parsed.
            val rootNoteGuid = data.noteGuid ?: return
            if (rootNoteGuid.isEmpty()) return
            val spaceGuid = data.spaceGuid ?: return
            if (spaceGuid.isEmpty()) return
            // May be null; then no entry of the delete list matches a linked note
            val linkedNotes = fragment.directoryTreeViewModel.childNotes(spaceGuid, rootNoteGuid)
            data.deleteList?.forEach rec@{ rec ->
                if (rec == null) return@rec
                val slotGuid = rec.slotGuid
                if (slotGuid.isNullOrEmpty()) return@rec
                // Only the first linked note with a matching slot guid is checked, and it must be
                // enabled. The note guid falls back to the slot guid when the entry gives none.
                if (linkedNotes?.firstOrNull { it.slotGuid == slotGuid }?.enabled == true) {
                    val noteGuid = rec.noteGuid ?: slotGuid
                    fragment.directoryTreeViewModel.disableNote(spaceGuid, rootNoteGuid, noteGuid, topNote.get()?.shareFromGuid, false);
                    // The flag is only ever set to true here, never reset to false.
                    deleted.set(true)
                }
            }
        } catch (e: Throwable) {
            if (Logger.isLoggable(6, null)) {
                Logger.log(6, "onDeleteLinkNote exception :$e", null)
            }
        } finally {
            // Also runs after a failure, on the main thread
            withContext(Dispatchers.Main, DeleteLinkNoteCoroutine(deleted, fragment))
        }
    }

}
