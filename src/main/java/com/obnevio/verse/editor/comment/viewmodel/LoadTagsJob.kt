/*
 * Publishes a note's tags by keeping only the supplied tags whose guid matches an id the
 * dispatcher reports for the note.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.editor.ce.CeCommandDispatcher
import com.obnevio.verse.editor.ce.beans.CeTag

internal class LoadTagsJob(private val model: SuperNoteViewModel, private val grpcTagList: List<ItemTag>?) :
    suspend (CeCommandDispatcher) -> Unit {

    override suspend operator fun invoke(dispatcher: CeCommandDispatcher) {
        val localList = dispatcher.getNoteTags()?.toMutableList()
        // Null or empty local tags clear the list and skip posting comment threads.
        if (localList.isNullOrEmpty()) {
            model.tags.value = arrayListOf()
            return
        }
        val localTagStringSet = localList.map { it.id }.toHashSet()
        model.postCommentThreads(grpcTagList ?: arrayListOf())
        // Duplicate guids keep their first entry, and a null supplied list yields null.
        model.tags.value =  grpcTagList?.filter { tag -> localTagStringSet.contains(tag.itemTagGuid) }
            ?.distinctBy { it.itemTagGuid }?.toMutableList()
    }
}
