/*
 * The first stage of duplicating a note. It asks CE for the neighbours of the source note, chooses
 * an anchor note and a side, and stores both in the shared AtomicReferences. It then runs
 * duplicateNoteJob, which reads those same references. When CE returns null, it returns early and
 * the job never runs.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.event.NeedDuplicateEvent
import com.obnevio.verse.editor.fragment.NoteStackItem
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * duplicate 前置逻辑的实现，
 * 用于从 CE 中寻找对应的 Note 的 guid 信息
 */
internal class DuplicateFindNearDup(
        private val dupEvent: NeedDuplicateEvent,
        private val anchorNote: AtomicReference<String?>,
        private val position: AtomicReference<String?>,
        private val model: SuperNoteViewModel,
        private val topNote: NoteStackItem,
        private val sessionKey: String
) : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        //fetch near dup
        dispatcher.findLinkNoteNearDupId(dupEvent.dupSourceGuid)?.let {
            // Example: with a dup, left = null and right = B, the anchor becomes B and the
            // position becomes "left".
            if (it.dup != null && it.left == null && it.right != null) {
                anchorNote.set(it.right.guid)
                position.set("left")
            } else if (it.dup != null && it.left != null) {
                // A left neighbour takes precedence even when a right one also exists. If neither
                // branch matches, the references keep their earlier values.
                anchorNote.set(it.left.guid)
                position.set("right")
            }
        } ?: return
        // Runs the job on Dispatchers.Default and suspends until it finishes.
        withContext(Dispatchers.Default) {
            model.duplicateNoteJob(topNote, dupEvent, anchorNote, position, sessionKey)
        }
    }
}
