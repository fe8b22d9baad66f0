/*
 * Reloads the current note's tags, optionally clearing the old ones first, and fetches them on
 * Dispatchers.IO. On success it posts comment threads and sends a LoadTagsJob event; any failure
 * leaves tags empty.
 */
package com.obnevio.verse.editor.comment.viewmodel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import logging.Logger

internal suspend fun SuperNoteViewModel.LoadTagsBlock(needClear: Boolean) {
    try {
        if (needClear) {
            clearItemTags()
        }
        val resp = withContext(Dispatchers.IO) {
            FetchTagsBlock()
        }

        // Null means FetchTagsBlock found no note or session key. Any other status, such as 404,
        // also empties tags.
        if (resp == null || resp.status?.code != 200) {
            tags.value = ArrayList()
            return
        }

        val tagList = resp.data.selectedTagsList
        postCommentThreads(tagList ?: ArrayList())
        sendEvent(eventChannel2, LoadTagsJob(this, tagList))
    } catch (e: Throwable) {
        tags.value = ArrayList()
        Logger.e { "getTagsByItemGuid exception $e" }
    }
}
