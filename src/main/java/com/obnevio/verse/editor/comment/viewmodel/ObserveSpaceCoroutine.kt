/*
 * Starts space observation in the repository, keyed by the top note's space guid and share source
 * guid.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.fragment.NoteStackItem

/** 对当前笔记所属空间开始监听。 */
internal suspend fun SuperNoteViewModel.observeSpace(topNote: NoteStackItem) {
    spaceRepository.observeSpace(topNote.spaceGuid, topNote.shareFromGuid)
}
