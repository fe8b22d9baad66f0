/*
 * Forwards the title tag to the CE dispatcher, then clears the pending title-only add-tag flag; if
 * the suspending call throws, the flag stays set.
 */
package com.obnevio.verse.editor.comment.viewmodel

import com.obnevio.verse.editor.ce.CeCommandDispatcher

/**
 * 将 [itemTagGuid]、[tagName] 作为标题标签写入 CE，并清除待添加标记。
 */
internal suspend fun SuperNoteViewModel.addTitleTagToCe(
    dispatcher: CeCommandDispatcher,
    itemTagGuid: String,
    tagName: String
) {
    dispatcher.addTitleTag(itemTagGuid, tagName)
    setPendingTitleOnlyAddTagFlag(false)
}
