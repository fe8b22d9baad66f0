package com.obnevio.verse.main.utils

import androidx.compose.runtime.mutableStateListOf
import com.obnevio.microservice.verse.meta.VerseSpace
import com.obnevio.verse.datalayer.model.event.FavoriteChangeSyncReqEvent
import com.obnevio.verse.datalayer.model.event.SpaceTransactionSyncReqEvent
import com.obnevio.verse.datalayer.model.note.NoteAuditStatus
import com.obnevio.verse.datalayer.model.note.Note
import com.obnevio.verse.main.model.DirectoryTreeItem
import com.obnevio.verse.main.model.DirectoryTreePage
import com.obnevio.verse.main.model.DirectoryTreeType
import com.obnevio.verse.main.model.NoteTreeNode
import com.obnevio.verse.main.viewmodel.DirectoryTreeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

/**
 * Flat list of the directory tree: pages, each followed by its visible nodes, an expanded node
 * followed by its children.
 */
class DirectoryTreeListHelper(internal val viewModel: DirectoryTreeViewModel) {

    val rawList = mutableStateListOf<DirectoryTreeItem>()

    /**
     * The default space shows the user's own page and the shared-to-me page, a team space its
     * shared and private pages; the root notes go under the page they belong to.
     */
    fun setTree(space: VerseSpace, role: Int, notes: List<Note>) {
        val types = if (space.isDefault) {
            listOf(DirectoryTreeType.DEFAULT_ME, DirectoryTreeType.DEFAULT_SHARE)
        } else {
            listOf(DirectoryTreeType.TEAM_SHARE, DirectoryTreeType.TEAM_PRIVATE)
        }
        val list = ArrayList<DirectoryTreeItem>()
        // The favorites page shows once its list holds a note (refreshFavoriteListSuspend).
        list.add(DirectoryTreePage(space.guid, role).also { it.type = DirectoryTreeType.FAVORITE; it.visible = false })
        types.forEach { type ->
            list.add(DirectoryTreePage(space.guid, role).also { it.type = type })
            if (type != DirectoryTreeType.DEFAULT_SHARE) {
                list.addAll(nodes(space.guid, role, type, notes, 1, null).filter { it.isAccessible })
            }
        }
        rawList.clear()
        rawList.addAll(list)
    }

    fun nodes(
        spaceGuid: String,
        role: Int,
        type: DirectoryTreeType,
        notes: List<Note>,
        level: Int,
        parent: NoteTreeNode?
    ): List<NoteTreeNode> = notes.map { note ->
        NoteTreeNode(note, level, spaceGuid, role, parent).also {
            it.type = type
            it.rootNode = parent?.rootNode ?: it
        }
    }

    suspend fun expandItem(item: NoteTreeNode) {
        val notes = viewModel.childNotes(item.name, item.note.noteGuid ?: return) ?: return
        val list = nodes(item.name, item.role, item.type, notes, item.level + 1, item)
        coroutineScope {
            ExpandDirectoryTreeCoroutine(this@DirectoryTreeListHelper, item, list).invoke(this)
        }
    }

    /**
     * Removes every item below [item] down to the next item of its level or above.
     */
    fun collapseItem(item: NoteTreeNode) {
        val position = rawList.indexOf(item)
        if (position == -1) return
        var end = position + 1
        while (end < rawList.size) {
            val next = rawList[end]
            if (next !is NoteTreeNode || next.level <= item.level) break
            end++
        }
        rawList.removeRange(position + 1, end)
        item.expanded = false
        item.refresh()
    }

    fun removeItem(item: NoteTreeNode) {
        collapseItem(item)
        rawList.remove(item)
    }

    fun expandSharedNote(page: DirectoryTreePage, list: List<NoteTreeNode>) {
        collapseSharedNote(page)
        val position = rawList.indexOf(page)
        if (position == -1) return
        rawList.addAll(position + 1, list)
        page.expanded = true
        page.refresh()
    }

    fun collapseSharedNote(page: DirectoryTreePage) {
        val position = rawList.indexOf(page)
        if (position == -1) return
        var end = position + 1
        while (end < rawList.size && rawList[end] !is DirectoryTreePage) end++
        rawList.removeRange(position + 1, end)
        page.expanded = false
        page.refresh()
    }

    /**
     * The favorite nodes by the guid of their note, one entry per top-level favorite.
     */
    val favoriteRelatedMap = HashMap<String?, NoteTreeNode>()

    fun addFavoriteNode(node: NoteTreeNode) {
        favoriteRelatedMap[node.note.noteGuid] = node
    }

    /**
     * A node that can no longer be opened stays in the list, hidden by its own accessibility, but
     * its shown children are taken away with it.
     */
    fun syncNode(node: NoteTreeNode) {
        if (node.expanded) {
            collapseItem(node)
        }
    }

    /**
     * The favorites page is shown while at least one of its top-level notes can be opened.
     */
    fun updateFavoriteStatus() {
        val page = rawList.find { it is DirectoryTreePage && it.type == DirectoryTreeType.FAVORITE } as? DirectoryTreePage
            ?: return
        page.visible = rawList.any {
            it is NoteTreeNode && it.type == DirectoryTreeType.FAVORITE && it.level == 1 && it.isAccessible
        }
        page.refresh()
    }

    /**
     * Adds [noteGuid] under the favorites [page], right after the page; the note is read from the
     * space of the page.
     */
    suspend fun collectNodeFromList(page: DirectoryTreePage, noteGuid: String) {
        val note = viewModel.noteRepository.getNoteByGuid(page.name, noteGuid) ?: return
        val position = rawList.indexOf(page)
        if (position == -1) return
        val node = nodes(page.name, page.role, DirectoryTreeType.FAVORITE, listOf(note), 1, null).first()
        rawList.add(position + 1, node)
        addFavoriteNode(node)
        updateFavoriteStatus()
    }

    /**
     * Removes the top-level favorite at [index], with its shown children.
     */
    fun cancelCollectNodeFromList(index: Int) {
        val node = rawList.getOrNull(index) as? NoteTreeNode ?: return
        removeItem(node)
        favoriteRelatedMap.remove(node.note.noteGuid)
        updateFavoriteStatus()
    }

    fun updateNoteTitle(noteGuid: String, title: String?, icon: String?, isPrivate: Boolean?) {
        rawList.forEach {
            if (it is NoteTreeNode && it.note.noteGuid == noteGuid) {
                title?.let { t -> it.note.title = t }
                icon?.let { i -> it.note.icon = i }
                isPrivate?.let { p -> it.note.isPrivate = p }
                it.refresh()
            }
        }
    }

    /** A favorite change of the shown space, applied to the favorites page on the main thread. */
    suspend fun handleFavoriteItem(info: FavoriteChangeSyncReqEvent.Info) = withContext(Dispatchers.Main) {
        HandleFavoriteChangeCoroutine(this@DirectoryTreeListHelper, info)(this)
    }

    suspend fun handleSpaceTransaction(space: VerseSpace, spaceGuid: String, infoList: List<SpaceTransactionSyncReqEvent.Info>) =
        handleSpaceChangeSuspend(infoList, space, spaceGuid)

    /** Notes were added, moved or deleted in the shown space: its tree is read again. */
    fun handleSpaceStructureChange(space: VerseSpace, change: SpaceTransactionSyncReqEvent.StructureChange) {
        viewModel.refreshTree()
    }

    /** Another space's structure changed: of it, only its notes shared to me show here. */
    fun handleSpaceStructureChangeByGuid(spaceGuid: String, change: SpaceTransactionSyncReqEvent.StructureChange) {
        viewModel.refreshSharedNoteListIfNeed()
    }

    suspend fun handleEnabledChange(noteGuid: String, parentGuid: String, enable: Boolean) = coroutineScope {
        HandleEnabledChangeCoroutine(this@DirectoryTreeListHelper, noteGuid, parentGuid, enable)(this)
    }

    suspend fun handleAuditStatusChange(noteGuid: String, parentGuid: String, auditStatus: NoteAuditStatus) = coroutineScope {
        HandleAuditStatusChangeCoroutine(this@DirectoryTreeListHelper, noteGuid, parentGuid, auditStatus)(this)
    }

    /** Redraws the favorite entry of [noteGuid] and the favorites page after its note changed. */
    fun updateFavoriteNodeEnable(noteGuid: String) {
        val node = favoriteRelatedMap[noteGuid] ?: return
        node.refresh()
        updateFavoriteStatus()
    }

    /** The notes shared to me are listed again (when their page is open) under the new role. */
    fun updateSharePageState() {
        viewModel.refreshSharedNoteListIfNeed()
    }
}
