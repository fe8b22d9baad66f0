/*
 * A file-private helper that passes the given tag list to the dispatcher's updateTags.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.microservice.tag.ItemTag
import com.obnevio.verse.editor.ce.CeCommandDispatcher

private suspend fun CeCommandDispatcher.UpdateTagsBlock(tagsArray: List<ItemTag>) {
    run {
        updateTags(tagsArray)
    }
}
