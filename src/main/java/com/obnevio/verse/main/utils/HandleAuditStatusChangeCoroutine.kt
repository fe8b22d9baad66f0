/*
 * Applies an audit status change for one note to the helper's rawList in a single pass. Every
 * NoteTreeNode for that note is collected, and every node for the parent note has its matching
 * child records updated and refreshed. Collected nodes then take the new status, are synced when
 * not PASSED, and are refreshed; the favorite status is updated once if any of them was a FAVORITE
 * node.
 */
package com.obnevio.verse.main.utils

import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import kotlinx.coroutines.CoroutineScope

internal class HandleAuditStatusChangeCoroutine(
    private val helper: DirectoryTreeListHelper,
    private val noteGuid: String,
    private val parentGuid: String,
    private val auditStatus: NoteAuditStatus,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // 筛选笔记
        val filter = mutableListOf<NoteTreeNode>()
        helper.rawList.forEach {
            if (it !is NoteTreeNode) {
                return@forEach
            }
            // Several nodes, including FAVORITE ones, can match the same note, so all are kept;
            // because of the else, a node matching the note itself is never also treated as the
            // parent.
            if (it.note.isCurrentNote(null, noteGuid)) {
                filter.add(it)
            } else if (it.note.isCurrentNote(null, parentGuid)) {
                // 更新父节点子节点的审核状态
                it.note.children.filter { child -> child.noteGuid == noteGuid }.forEach { child ->
                    child.auditStatus = auditStatus
                    it.refresh()
                }
            }
        }
        // 更新匹配的节点
        var refreshFavorite = false
        filter.forEach {
            it.note.auditStatus = auditStatus
            if (it.type == DirectoryTreeType.FAVORITE) {
                refreshFavorite = true
            }
            // Any status other than PASSED sends the node to syncNode before its refresh.
            if (it.note.auditStatus != NoteAuditStatus.PASSED) {
                helper.syncNode(it)
            }
            it.refresh()
        }
        // Runs at most once after the loop, even when several favorite nodes matched.
        if (refreshFavorite) {
            helper.updateFavoriteStatus()
        }
    }
}
