/*
 * Tells CE to delete the item tag, passing an empty name when tagName is null, then clears the
 * model's pending flag.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher

/**
 * 在 CE 中删除项标签，完成后清除标记
 * deleteTagFromCE 的实现
 */
internal class DeleteTagFromCeRunner(
        private val itemTagGuid: String,
        private val tagName: String?,
        private val model: SuperNoteViewModel
) : suspend (CeCommandDispatcher) -> Unit {

    override suspend fun invoke(dispatcher: CeCommandDispatcher) {
        dispatcher.deleteTag(itemTagGuid, tagName.orEmpty())
        // This runs only after deleteTag returns normally. If deleteTag throws, the flag stays
        // set.
        model.setPendingFlag(false)
    }
}
