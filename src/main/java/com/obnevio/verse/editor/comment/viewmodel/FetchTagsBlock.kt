/*
 * Fetches the tags attached to the current note through tagRepository, returning null when there
 * is no current note or no TAG session key can be obtained.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.microservice.tag.GetTagsByItemGuidResponse
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq

suspend fun SuperNoteViewModel.FetchTagsBlock(): GetTagsByItemGuidResponse? {
    val note = getCurrentNote() ?: return null
    val sessionKey = fetchSessionKey(note, SessionKeyParameterAsyncReq.SessionType.TAG)
        ?: return null
    return tagRepository.getTagsByItemGuid(sessionKey, note.noteGuid, note.spaceGuid)
}
