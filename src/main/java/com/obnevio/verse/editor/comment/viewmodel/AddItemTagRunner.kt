/*
 * Adds tags to an item of a note in two steps, run as a suspend function given a CoroutineScope,
 * which it does not use. First it fetches a TAG-type session key for the note. Then it passes that
 * key to the tag repository with the note guid, the space guid, the item tag guid and the tags.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.microservice.tag.AddItemTagResponse
import com.obnevio.microservice.tag.UserTag
import com.obnevio.verse.datalayer.model.req.SessionKeyParameterAsyncReq
import com.obnevio.verse.editor.fragment.NoteStackItem
import kotlinx.coroutines.CoroutineScope

/**
 * 添加项标签的实现：先获取 TAG 类型的 sessionKey，再通过标签仓库添加，
 * 拿不到 sessionKey 时返回 null
 * addItemTag 的实现
 */
internal class AddItemTagRunner(
        private val model: SuperNoteViewModel,
        private val note: NoteStackItem,
        private val itemTagGuid: String,
        private val tags: List<UserTag>,
) : suspend (CoroutineScope) -> AddItemTagResponse? {

    override suspend fun invoke(scope: CoroutineScope): AddItemTagResponse? {
        // Without a session key the repository is never called and the caller gets null.
        val sessionKey = model.fetchSessionKey(note, SessionKeyParameterAsyncReq.SessionType.TAG) ?: return null
        return model.tagRepository.addItemTag(sessionKey, note.noteGuid, note.spaceGuid, itemTagGuid, tags)
    }
}
