/*
 * The second stage of duplication, called by DuplicateFindNearDup. It runs a version check through
 * VerseNoteRepository using the top note, the anchor, the position, the source guid and the
 * session key. Only when the check returns true does it load the source note and update the
 * duplicate's card. A false check, or a source note that cannot be found, leaves the card
 * unchanged.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.beans.UpdateCardInfo
import com.obnevio.verse.editor.ce.event.NeedDuplicateEvent
import com.obnevio.verse.editor.fragment.NoteStackItem
import com.obnevio.verse.main.repository.VerseNoteRepository
import java.util.concurrent.atomic.AtomicReference

/**
 * duplicate 的核心逻辑，在 DuplicateFindNearDup 中调用：
 * 先做版本检查，通过后取源笔记，把卡片更新为它的副本
 */
internal suspend fun SuperNoteViewModel.duplicateNoteJob(
        topNote: NoteStackItem,
        dupEvent: NeedDuplicateEvent,
        anchorNote: AtomicReference<String?>,
        position: AtomicReference<String?>,
        sessionKey: String
) {
    val mainRepository = mainRepository
    // The second argument joins slotGuid and guid into one string. A null anchor or position is
    // sent as an empty string. The space guid is passed twice.
    val result = VerseNoteRepository.checkDuplicateVersion(
            topNote.spaceGuid,
            dupEvent.slotGuid + dupEvent.guid,
            topNote.noteGuid, anchorNote.get().orEmpty(), position.get().orEmpty(), topNote.spaceGuid, dupEvent.dupSourceGuid, sessionKey
    )
    if (result) {
        // For this card, slotGuid and guid are both set to dupEvent.guid. The title is the source
        // title plus "的副本", the status is "loaded", and the icon is taken from the source note.
        mainRepository.getNoteByGuid(topNote.spaceGuid, dupEvent.dupSourceGuid)?.let { note ->
            updateCard(
                    UpdateCardInfo(
                            slotGuid = dupEvent.guid,
                            guid = dupEvent.guid,
                            title = note.title + "的副本",
                            status = "loaded",
                            icon = note.iconOrDefault
                    )
            )
        }
    }
}
