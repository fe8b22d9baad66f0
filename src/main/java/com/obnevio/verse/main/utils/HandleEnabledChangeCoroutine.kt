/*
 * Applies an enabled flag change for one note to the helper's rawList in a single pass. Every
 * NoteTreeNode for that note is collected, while nodes for the parent note get their matching
 * child records set to the new flag and refreshed. Each collected node then takes the flag, is
 * synced if it is not accessible afterwards, and is refreshed; favorite status is updated once if
 * any was a FAVORITE node.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.CoroutineScope

internal class HandleEnabledChangeCoroutine(
    private val helper: DirectoryTreeListHelper,
    private val noteGuid: String,
    private val parentGuid: String,
    private val enable: Boolean,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 筛选笔记
        val filter = mutableListOf<NoteTreeNode>()
        helper.rawList.forEach {
            if (it !is NoteTreeNode) {
                return@forEach
            }
            // The else means a node matching the note itself is never also handled as the parent.
            if (it.note.isCurrentNote(null, noteGuid)) {
                filter.add(it)
            } else if (it.note.isCurrentNote(null, parentGuid)) {
                // 更新父节点子节点的状态
                it.note.children.filter { child -> child.noteGuid == noteGuid }.forEach { child ->
                    child.enabled = enable
                    it.refresh()
                }
            }
        }
        // 更新匹配的节点
        var refreshFavorite = false
        filter.forEach {
            it.note.enabled = enable
            if (it.type == DirectoryTreeType.FAVORITE) {
                refreshFavorite = true
            }
            // isAccessible is checked only after enabled has been set on the node.
            if (!it.isAccessible) {
                helper.syncNode(it)
            }
            it.refresh()
        }
        // Runs at most once, however many favorite nodes matched.
        if (refreshFavorite) {
            helper.updateFavoriteStatus()
        }
    }
}
